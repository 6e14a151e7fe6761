package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * One paragraph of text with its sentences. sentences is null until set.
 */
public class GalrorelTextParagraph extends BaseBean {


    /**
     * This is boxed, so it can be null. The accessors are getChecked and setChecked, not
     * getIsChecked as in GalroRelWordDetails, so the derived property names differ between the
     * two beans.
     */
    private Boolean isChecked;
    private String content;
    private List<Sentences> sentences;
    public Boolean getChecked() {
        return isChecked;
    }
    public String getContent() {
        return content;
    }
    public List<Sentences> getSentences() {
        return sentences;
    }
    public void setChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setSentences(List<Sentences> sentences) {
        this.sentences = sentences;
    }
}
