/*
 * Holds one wrongly answered question as plain data: the reference and user answers, a score, a
 * solving idea, knowledge points, a doodle url and ids. Each field is reached only through an
 * unchecked getter and setter pair.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class WrongQuestion extends BaseBean {
    private String doodleUrl;
    private String knowledgePoints;
    private int qtype;
    private String refAnswer;
    private float score;
    /**
     * The question carries both showId, a string, and sid, an int. The class keeps them apart and
     * never derives one from the other.
     */
    private String showId;
    private int sid;
    private String solvingIdea;
    private String userAnswer;
    /**
     * Unlike versionId in WorkContents, this one has no "0" default, so it stays null until
     * setVersionId is called.
     */
    private String versionId;

    public String getDoodleUrl() {
        return doodleUrl;
    }

    public String getKnowledgePoints() {
        return knowledgePoints;
    }

    public int getQtype() {
        return qtype;
    }

    public String getRefAnswer() {
        return refAnswer;
    }

    public float getScore() {
        return score;
    }

    public String getShowId() {
        return showId;
    }

    public int getSid() {
        return sid;
    }

    public String getSolvingIdea() {
        return solvingIdea;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setDoodleUrl(String doodleUrl) {
        this.doodleUrl = doodleUrl;
    }

    public void setKnowledgePoints(String knowledgePoints) {
        this.knowledgePoints = knowledgePoints;
    }

    public void setQtype(int qtype) {
        this.qtype = qtype;
    }

    public void setRefAnswer(String refAnswer) {
        this.refAnswer = refAnswer;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSolvingIdea(String solvingIdea) {
        this.solvingIdea = solvingIdea;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
