/*
 * Holds seven values, each behind a plain getter and setter. Its types differ from
 * AddErrbookResponce, which carries similarly named fields: userId here is a long, and packageId
 * and doWorkId are Strings, so copying values across needs conversion.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Work extends BaseBean {
    private int brandId;
    /**
     * A long, so ids beyond the int range fit here but not in the int userId fields of
     * AddErrbookResponce and Soure.
     */
    private long userId;
    private String cId;
    private int typeId;
    private String packageId;
    private int moduleId;
    private String doWorkId;

    public int getBrandId() {
        return brandId;
    }

    public String getDoWorkId() {
        return doWorkId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getTypeId() {
        return typeId;
    }

    public long getUserId() {
        return userId;
    }

    public String getcId() {
        return cId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setDoWorkId(String doWorkId) {
        this.doWorkId = doWorkId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
