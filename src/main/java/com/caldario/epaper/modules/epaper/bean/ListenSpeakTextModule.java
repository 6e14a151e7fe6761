/*
 * Groups the text of one question module: stem, thinking, version, reference information, an id
 * and an int type. Every value is a plain string except the type, and each setter stores its
 * argument without checks.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ListenSpeakTextModule extends BaseBean {

    private String questionStem;
    private String questionThinking;
    private String questionVersion;
    /**
     * Held as one string rather than as a ListenSpeakRefInfo object, so any structure inside it
     * has to be parsed by whoever reads it.
     */
    private String refeInformation;
    private String textID;
    /**
     * Starts at zero until setTextType is called.
     */
    private int textType;


    public String getQuestionStem() {
        return questionStem;
    }

    public String getQuestionThinking() {
        return questionThinking;
    }

    public String getQuestionVersion() {
        return questionVersion;
    }

    public String getRefeInformation() {
        return refeInformation;
    }

    public String getTextID() {
        return textID;
    }

    public int getTextType() {
        return textType;
    }

    public void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }

    public void setQuestionThinking(String questionThinking) {
        this.questionThinking = questionThinking;
    }

    public void setQuestionVersion(String questionVersion) {
        this.questionVersion = questionVersion;
    }

    public void setRefeInformation(String refeInformation) {
        this.refeInformation = refeInformation;
    }

    public void setTextID(String textID) {
        this.textID = textID;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }
}
