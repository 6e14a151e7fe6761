/*
 * Holds reading requirements: how many times to read, the passing score, whether the content is an
 * exam point, and the speaking mode. Nested classes give named int constants for the mode and exam
 * values.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

public class RequirementContent extends BaseBean {

    /**
     * Named constants 1 to 3, one for each of the three modes listed on speekingtype.
     */
    public static class SpeakType {
        public static final int SPEEK_TYPE_REPEAT = 1;
        public static final int SPEEK_TYPE_THROUGH = 2;
        public static final int SPEEK_TYPE_RECITE = 3;
    }

    public static class ExamType {
        public static final int IS_EXAM_TYPE = 1;
        public static final int NOT_EXAM_TYPE = 0;
    }

    // 朗读次数
    private int readtimes;
    // 朗读合格
    private int passscorce;
    // 是否是考点
    public int IsExamBook;

    // 跟读，直读，背读
    public int speekingtype;

    /**
     * Reads the public IsExamBook field, which callers can also write directly without going
     * through setIsExamBook.
     */
    public int getIsExamBook() {
        return IsExamBook;
    }

    public int getPassscorce() {
        return passscorce;
    }

    public int getReadtimes() {
        return readtimes;
    }

    public int getSpeekingtype() {
        return speekingtype;
    }

    public void setIsExamBook(int isExamBook) {
        IsExamBook = isExamBook;
    }


    public void setPassscorce(int passscorce) {
        this.passscorce = passscorce;
    }

    public void setReadtimes(int readtimes) {
        this.readtimes = readtimes;
    }

    public void setSpeekingtype(int speekingtype) {
        this.speekingtype = speekingtype;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes all instance fields, public and private,
        // into a JSON string.
        return new Gson().toJson(this);
    }
}
