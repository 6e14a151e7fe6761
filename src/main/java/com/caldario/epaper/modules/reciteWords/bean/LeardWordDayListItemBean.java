/*
 * Holds one learned word with its interpretation and the ids from the sample above. It also has
 * two values outside that sample: a date string and a local isSelect flag that starts false.
 * LearnedWordDayListBean keeps a list of these under each submit date. The date here stays null
 * unless setDate is called, and nothing fills it from that parent.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class LeardWordDayListItemBean extends BaseBean {


    /**
     * bookId : 0
     * interpretation : 毅力
     * interpretationId : 0
     * wordName : perseverance
     */

    private int bookId;
    private String interpretation;
    private int interpretationId;
    private String wordName;
    private String date;
    private boolean isSelect = false;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getInterpretation() {
        return interpretation;
    }

    public void setInterpretation(String interpretation) {
        this.interpretation = interpretation;
    }

    public int getInterpretationId() {
        return interpretationId;
    }

    public void setInterpretationId(int interpretationId) {
        this.interpretationId = interpretationId;
    }

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
