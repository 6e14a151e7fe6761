/*
 * Holds one word entry: the word and its type code, symbol, syllable, pretations and sentences
 * texts, file references for the word, the sentence and a picture, an id, and a checked flag. The
 * class only holds data. Nothing here links its flag to the wrapping bean's checkCount.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class GalroRelWordDetails extends BaseBean {


    /**
     * This is boxed, so getIsChecked returns null until setIsChecked is called. Unboxing it in a
     * condition before then throws NullPointerException.
     */
    private Boolean isChecked;
    private String pretations;
    private String sentFile;
    private String sentences;
    private String symbol;
    private String syllable;
    private String wId;
    private String wordFile;
    private String wordPic;
    private int wordType;
    private String words;
    public Boolean getIsChecked() {
        return isChecked;
    }
    public String getPretations() {
        return pretations;
    }
    public String getSentFile() {
        return sentFile;
    }
    public String getSentences() {
        return sentences;
    }
    public String getSyllable() {
        return syllable;
    }
    public String getSymbol() {
        return symbol;
    }
    public String getWordFile() {
        return wordFile;
    }
    public String getWordPic() {
        return wordPic;
    }
    public int getWordType() {
        return wordType;
    }
    public String getWords() {
        return words;
    }
    public String getwId() {
        return wId;
    }
    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void setPretations(String pretations) {
        this.pretations = pretations;
    }
    public void setSentFile(String sentFile) {
        this.sentFile = sentFile;
    }
    public void setSentences(String sentences) {
        this.sentences = sentences;
    }
    public void setSyllable(String syllable) {
        this.syllable = syllable;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public void setWordFile(String wordFile) {
        this.wordFile = wordFile;
    }
    public void setWordPic(String wordPic) {
        this.wordPic = wordPic;
    }
    public void setWordType(int wordType) {
        this.wordType = wordType;
    }
    public void setWords(String words) {
        this.words = words;
    }
    public void setwId(String wId) {
        this.wId = wId;
    }
    
    
    
}
