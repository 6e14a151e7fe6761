/*
 * Holds fourteen fields, each read and overwritten by one plain getter and setter with no checks.
 * QusetionBean keeps one instance in its soure field. Until a setter runs, int fields read as 0
 * and String fields as null.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class AddErrbookResponce extends BaseBean {
    /**
     * The field name starts with a capital letter, yet its accessors are getId and setId; the
     * setter needs no this because its parameter id differs in case.
     */
    private int Id;
    private int brandId;
    private int userId;
    private int typeId;
    private String createtime;
    private String userName;
    private int moduleId;
    private int packageId;
    /**
     * Stored as a String here, while Soure keeps a field of the same name as an int, so values
     * moved between the two need conversion.
     */
    private String cId;
    private int state;
    private String resourceName;
    private String serviceId;
    private String versionId;
    private int doWorkId;

    public int getBrandId() {
        return brandId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getDoWorkId() {
        return doWorkId;
    }

    public int getId() {
        return Id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getState() {
        return state;
    }

    public int getTypeId() {
        return typeId;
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

    /**
     * The accessors for cId are spelled getcId and setcId, with a lowercase c, so callers must use
     * that exact spelling.
     */
    public String getcId() {
        return cId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDoWorkId(int doWorkId) {
        this.doWorkId = doWorkId;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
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

    public void setcId(String cId) {
        this.cId = cId;
    }
}
