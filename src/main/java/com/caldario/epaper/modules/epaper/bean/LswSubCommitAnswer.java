/*
 * Describes one sub-answer in a commit: a list of answers, the answer type, a reference score and
 * a version id. The list accessors are singular, getAnswer and setAnswer, while the field is
 * answers, and its elements are plain Object, so callers must cast them.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class LswSubCommitAnswer extends BaseBean {

    private List<Object> answers;
    private int answerType;
    private float refScore;
    private String versionId;

    public List<Object> getAnswer() {
        return answers;
    }

    public int getAnswerType() {
        return answerType;
    }

    public float getRefScore() {
        return refScore;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setAnswer(List<Object> answers) {
        this.answers = answers;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setRefScore(float refScore) {
        this.refScore = refScore;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
