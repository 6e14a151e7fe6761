/*
 * Holds a month string, a day count, user display fields and two lists. dateArr keeps day numbers
 * as strings, so the sample's 06 keeps its leading zero; dateIndexArr holds ints. The sample
 * covers date, dayCount and the two lists. CountDay, userName, headUrl and dakaBaseUrl are extra
 * fields with the same plain accessors.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class LearnCountBean extends BaseBean {

    /**
     * date : 2018-04
     * dayCount : 1
     * dateArr : [06,07]
     * dateIndexArr : [1,2]
     */

    private int CountDay;
    private String date;
    private int dayCount;
    private String userName;
    private String headUrl;
    private String dakaBaseUrl;
    private List<String> dateArr;
    private List<Integer> dateIndexArr;

    /**
     * This pair reads and writes the capitalised field CountDay. dayCount is a separate field, and
     * this class does not link the two.
     */
    public int getCountDay() {
        return CountDay;
    }

    public void setCountDay(int CountDay) {
        this.CountDay = CountDay;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDakaBaseUrl() {
        return dakaBaseUrl;
    }

    public void setDakaBaseUrl(String dakaBaseUrl) {
        this.dakaBaseUrl = dakaBaseUrl;
    }

    public List<String> getDateArr() {
        return dateArr;
    }

    public void setDateArr(List<String> dateArr) {
        this.dateArr = dateArr;
    }

    public List<Integer> getDateIndexArr() {
        return dateIndexArr;
    }

    public void setDateIndexArr(List<Integer> dateIndexArr) {
        this.dateIndexArr = dateIndexArr;
    }
}
