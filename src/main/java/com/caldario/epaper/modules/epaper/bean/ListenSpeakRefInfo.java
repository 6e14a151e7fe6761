/*
 * Carries the reference material for a question: model answers as strings, attachments, key points
 * typed as ListenSpeakOptions, a sames string and a solving idea. Each setter replaces the stored
 * reference and each getter hands it back unchanged.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ListenSpeakRefInfo extends BaseBean{

    private List<String> answers;
    private List<ListenSpeakAttachMents> attachments;
    /**
     * Reuses ListenSpeakOptions, so each point has the same id, sort, stem and attachments shape
     * as an answer option.
     */
    private List<ListenSpeakOptions> points;
    private String sames;
    private String solving_idea;

    public List<String> getAnswers() {
        return answers;
    }

    public List<ListenSpeakAttachMents> getAttachments() {
        return attachments;
    }

    public List<ListenSpeakOptions> getPoints() {
        return points;
    }

    public String getSames() {
        return sames;
    }

    public String getSolving_idea() {
        return solving_idea;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setAttachments(List<ListenSpeakAttachMents> attachments) {
        this.attachments = attachments;
    }

    public void setPoints(List<ListenSpeakOptions> points) {
        this.points = points;
    }

    public void setSames(String sames) {
        this.sames = sames;
    }

    public void setSolving_idea(String solving_idea) {
        this.solving_idea = solving_idea;
    }

}
