/*
 * Records one answer to a listening-and-speaking item: its score, the kind of answer, the answer
 * content and an assess value. The nested AnswerType class names the three answer kinds that
 * answerType is meant to hold, though setAnswerType accepts any int.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ListenspeakAnswerInfo extends BaseBean {
    private float score;
    private int answerType ;  // 1 录音 2 客观题 3 填空题
    private String content ;
    /**
     * Starts at 4, not zero, so a fresh instance already reports 4 from getAssess until setAssess
     * changes it.
     */
    private int assess = 4 ;
    public int getAssess() {
        return assess;
    }

    public void setAssess(int assess) {
        this.assess = assess;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public   static class AnswerType{
         public static final int AUDIO_URL = 1;
         public static final int OPTION_ID = 2;
         public static final int COMPLETION_ANSER = 3;
    }
}
