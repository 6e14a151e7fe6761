/*
 * Carries the descriptive fields of one book product. These cover ids and names for grade,
 * service, team and province, plus period, cover, timestamps, package data, sort order and several
 * int flags. Every accessor reads or writes one field directly. There is no validation, conversion
 * or default beyond Java's zero and null. Id and name pairs are kept apart, so setting one never
 * updates its partner.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class BooksPage extends BaseBean {

    private int productId;
    private String productName;
    /**
     * bookType and subject are bare ints, and nothing in this class maps them to names.
     */
    private int bookType;
    /**
     * grade and gradeName are independent fields. Changing the numeric grade leaves the stored
     * name untouched.
     */
    private int grade;
    private String gradeName;
    private int appId;
    private int period;
    /**
     * Raw cover string. No URL parsing or query handling happens in this class.
     */
    private String cover;
    /**
     * createAt and updateAt stay raw strings, and no date parsing or time-zone handling happens
     * here.
     */
    private String createAt;
    private String updateAt;
    /**
     * serviceId is a String here, while FavoritesBook stores serviceId as an int, so moving values
     * between the two needs an explicit conversion.
     */
    private String serviceId;
    private String serviceName;
    private String teamName;
    private int teamId;
    private int subject;
    /**
     * provId is an int here, while FavoritesBook stores it as a String.
     */
    private int provId;
    private String provName;
    private int sort;
    /**
     * packageId is a String here, while FavoritesBook keeps it as an int.
     */
    private String packageId;
    private int packageType;
    /**
     * isFree, istop, required and isPwd are ints rather than booleans, so any value can be stored.
     * Code reading them must compare against the exact values it expects.
     */
    private int isFree;
    private String bookIntro;
    private int istop;
    private int required;
    private int isPwd;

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

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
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

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getProvId() {
        return provId;
    }

    public void setProvId(int provId) {
        this.provId = provId;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }
}
