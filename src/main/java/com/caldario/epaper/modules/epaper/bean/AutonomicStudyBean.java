/*
 * Plain data holder for one study product. It stores the name, cover, introduction, grade, period,
 * subject and server, each numeric id beside its display name, plus the integer isFree, required
 * and salesType fields.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * Each setter stores its argument as is, and nothing keeps an id and its name in step. Setting
 * grade leaves gradeName unchanged, and the same holds for period, subject and server.
 */
public class AutonomicStudyBean extends BaseBean {


    /**
     * Until set, every String field is null and every int field is 0, so a fresh instance reports
     * isFree and required as 0.
     */
    private String bookIntro;
    private String cover;
    private int grade;
    private String gradeName;
    private int isFree;
    private int period;
    private String periodName;
    private int productId;
    private String productName;
    private int required;
    private int salesType;
    private int serverId;
    private String serverName;
    private int subjectId;
    private String subjectName;

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    /**
     * Returns the stored string unchanged, which may be null or empty.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getIsFree() {
        return isFree;
    }

    /**
     * Accepts any int; no range is enforced here.
     */
    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getSalesType() {
        return salesType;
    }

    /**
     * salesType is a bare int, with no constants for it declared in this class.
     */
    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
