/*
 * Holds two int counts with plain accessors. Nothing here keeps completecount within wordsum; the
 * sample shows 0 of 3801.
 */
package com.caldario.epaper.modules.reciteWords.bean;

public class LearnBookDetail {

    /**
     * completecount : 0
     * wordsum : 3801
     */

    private int completecount;   //当前教材学习总数
    private int wordsum;   //当前教材单词总数

    public int getCompletecount() {
        return completecount;
    }

    public void setCompletecount(int completecount) {
        this.completecount = completecount;
    }

    public int getWordsum()
    {
        return wordsum;
    }

    public void setWordsum(int wordsum) {
        this.wordsum = wordsum;
    }
}
