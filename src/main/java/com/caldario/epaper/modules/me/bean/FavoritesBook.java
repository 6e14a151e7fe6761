/*
 * Describes one favourited book for the favourites list adapter. The adapter builds each row from
 * the cover, name, isPwd, required and isFree values. When isLast is true, the adapter draws a
 * search entry in place of the book. The other fields are carried as plain values behind direct
 * accessors.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class FavoritesBook extends BaseBean {

    private int productId;
    private String productName;
    private int bookType;
    private int grade;
    private String gradeName;
    private int appId;
    private int period;
    /**
     * Raw cover URL. The adapter appends an image-processing query to it before loading, and falls
     * back to a placeholder when it is null or empty.
     */
    private String cover;
    private String createdate;
    /**
     * provId is a String here, while BooksPage stores it as an int.
     */
    private String provId;
    private String provName;
    private int sort;
    /**
     * serviceId and packageId are ints here, while BooksPage keeps both as strings.
     */
    private int serviceId;
    private String serviceName;
    private int packageId;
    private int packageType;
    /**
     * Separate from isFree, and the adapter's free badge reads only isFree.
     */
    private int packageIsFree;
    /**
     * The adapter shows its free badge only when this is 0.
     */
    private int isFree;
    private int teamId;
    private String bookIntro;
    /**
     * A value of 1 shows the adapter's required badge, and any other value hides it.
     */
    private int required;
    private String teamName;
    /**
     * A value of 1 shows the lock icon in the adapter, and any other value hides it.
     */
    private int isPwd;
    private int subject;
    private int istop;
    /**
     * Starts as false, so getLast is non-null unless setLast(null) is called. The adapter still
     * checks for null before unboxing.
     */
    private Boolean isLast = false;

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

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getProvId() {
        return provId;
    }

    public void setProvId(String provId) {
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

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getPackageIsFree() {
        return packageIsFree;
    }

    public void setPackageIsFree(int packageIsFree) {
        this.packageIsFree = packageIsFree;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    /**
     * The accessors drop the "is" prefix, so getLast and setLast map to the isLast field.
     */
    public Boolean getLast() {
        return isLast;
    }

    /**
     * Accepts null, which the adapter treats the same as false.
     */
    public void setLast(Boolean last) {
        isLast = last;
    }
}
