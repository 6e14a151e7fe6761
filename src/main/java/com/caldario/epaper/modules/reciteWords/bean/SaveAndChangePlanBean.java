/*
 * Carries five plan values, all set at once by the only constructor. The fields are
 * package-private, so classes in this package can read or write them without the accessors. days
 * and dayCount are separate ints, and nothing here ties them together.
 */
package com.caldario.epaper.modules.reciteWords.bean;

//保存&修改 计划 实体类

public class SaveAndChangePlanBean {

    int userId;
    int bookId;
    String planName;
    int dayCount;
    int days;

    public SaveAndChangePlanBean(int userId, int bookId, String planName, int dayCount, int days) {
        this.userId = userId;
        this.bookId = bookId;
        this.planName = planName;
        this.dayCount = dayCount;
        this.days = days;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
