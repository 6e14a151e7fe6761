/*
 * Holds thirteen fields, each behind a plain getter and setter with no checks. Its fields largely
 * match AddErrbookResponce, but it has datetime where that class has createtime, has no serviceId,
 * and stores cId as an int rather than a String. Unset ints read as 0 and Strings as null.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Soure extends BaseBean{

    /**
     * The field name is capitalised, yet its accessors are getId and setId; the setter needs no
     * this because its parameter id differs in case.
     */
    private int Id;
    private int brandId;
    private int userId;
    private int typeId;
    private String datetime;
    private String userName;
    private int moduleId;
    private int packageId;
    /**
     * An int, so a textual id held in AddErrbookResponce's String cId must be parsed before it
     * fits here; the accessors are spelled getcId and setcId.
     */
    private int cId;
    private String versionId;
    private int state;
    private String resourceName;
    private int doWorkId;

    public int getBrandId() {
        return brandId;
    }

    public String getDatetime() {
        return datetime;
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

    public int getcId() {
        return cId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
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

    public void setcId(int cId) {
        this.cId = cId;
    }
}
