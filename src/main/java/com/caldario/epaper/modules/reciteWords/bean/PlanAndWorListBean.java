/*
 * Holds one plan's numbers for a book, two TodayAndReviewWordBean lists (today and review) and a
 * packageUrl string. In the sample the plan name text repeats the dayCount and lastday figures, 20
 * and 41. Nothing here keeps planName in step, so changing those counts means updating planName
 * separately. packageUrl, today and review are not in the sample and stay null unless set.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class PlanAndWorListBean extends BaseBean {

    /**
     * bookId : 286
     * completecount : 840
     * dayCount : 20
     * lastcount : 20
     * lastday : 41
     * planName : 20&nbsp;单词/天，<br>41&nbsp;天 | 结束计划
     * wordsum : 840
     */

    private int bookId;
    /**
     * Counts are stored as given. In the sample completecount and wordsum are both 840, and
     * nothing here keeps one within the other.
     */
    private int completecount;
    private int dayCount;
    private int lastcount;
    private int lastday;
    /**
     * As the sample shows, planName carries HTML such as &nbsp; and <br>, so shown as plain text
     * the tags appear literally.
     */
    private String planName;
    private int wordsum;
    private String packageUrl;
    /**
     * Both lists stay null, not empty, until set, so check them before iterating.
     */
    private List<TodayAndReviewWordBean> today;
    private List<TodayAndReviewWordBean> review;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getCompletecount() {
        return completecount;
    }

    public void setCompletecount(int completecount) {
        this.completecount = completecount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getLastcount() {
        return lastcount;
    }

    public void setLastcount(int lastcount) {
        this.lastcount = lastcount;
    }

    public int getLastday() {
        return lastday;
    }

    public void setLastday(int lastday) {
        this.lastday = lastday;
    }


    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getWordsum() {
        return wordsum;
    }

    public void setWordsum(int wordsum) {
        this.wordsum = wordsum;
    }

    public List<TodayAndReviewWordBean> getToday() {
        return today;
    }

    public void setToday(List<TodayAndReviewWordBean> today) {
        this.today = today;
    }

    public List<TodayAndReviewWordBean> getReview() {
        return review;
    }

    public void setReview(List<TodayAndReviewWordBean> review) {
        this.review = review;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
}
