/*
 * Holds one submitted-work record: the work id, user id and name, package and version ids,
 * resource name and type, a package url, an int duration, submit status and date, a work status
 * and a float actual score. It extends BaseBean and adds only plain accessors, with no checks, so
 * every value is read back exactly as it was set. Fields that are never set read 0 or null.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class MySubmitWork extends BaseBean {

    private String workId;//作业表id

    private String cld; // 册数 cld
    private int moduleld;
    private int userId;
    private String userName;
    /**
     * A String here, while HomeWorkContents and MyWork keep packageId as an int, so values moved
     * between these beans must be converted.
     */
    private String packageId;

    /**
     * An int with no unit stated in the code; nothing here checks its range.
     */
    private int workLong;
    private int submitStatus;
    /**
     * An int, while MyWork keeps its publish, effective and send dates as long values.
     */
    private int submitDate;

    private int workStatus;
    /**
     * A float, so fractional scores such as 92.5 are kept as set.
     */
    private float actualScore;
    private String versionId;
    private String doWordId;

    private String parentVersionId;
    private String resourceType;
    private String resourceName;
    /**
     * Stored as whatever string was set; nothing here checks its form.
     */
    private String doWorkPackageUrl;

    public float getActualScore() {
        return actualScore;
    }

    public String getCld() {
        return cld;
    }

    public String getDoWordId() {
        return doWordId;
    }

    public String getDoWorkPackageUrl() {
        return doWorkPackageUrl;
    }

    public int getModuleld() {
        return moduleld;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getParentVersionId() {
        return parentVersionId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public int getSubmitDate() {
        return submitDate;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getWorkId() {
        return workId;
    }

    public int getWorkLong() {
        return workLong;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setActualScore(float actualScore) {
        this.actualScore = actualScore;
    }

    public void setCld(String cld) {
        this.cld = cld;
    }

    public void setDoWordId(String doWordId) {
        this.doWordId = doWordId;
    }

    public void setDoWorkPackageUrl(String doWorkPackageUrl) {
        this.doWorkPackageUrl = doWorkPackageUrl;
    }

    public void setModuleld(int moduleld) {
        this.moduleld = moduleld;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setParentVersionId(String parentVersionId) {
        this.parentVersionId = parentVersionId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSubmitDate(int submitDate) {
        this.submitDate = submitDate;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkLong(int workLong) {
        this.workLong = workLong;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
