/*
 * Holds the data that QusetionBean reaches through ref_info: an answers array, attachments, a list
 * of Point values, related questions in sames and a solving_idea string, each with a plain getter
 * and setter.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class RefViedoInfo extends BaseBean {

    /**
     * A raw array: the getter hands out the stored array itself, so writes into it change this
     * object's contents.
     */
    private String[] answers;
    private List<Attachments> attachments;
    private List<Point> points;
    private List<QusetionBean> sames;
    private String solving_idea;

    public String[] getAnswers() {
        return answers;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }

    public List<Point> getPoints() {
        return points;
    }

    public List<QusetionBean> getSames() {
        return sames;
    }

    public String getSolving_idea() {
        return solving_idea;
    }

    public void setAnswers(String[] answers) {
        this.answers = answers;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setSames(List<QusetionBean> sames) {
        this.sames = sames;
    }

    public void setSolving_idea(String solving_idea) {
        this.solving_idea = solving_idea;
    }
}
