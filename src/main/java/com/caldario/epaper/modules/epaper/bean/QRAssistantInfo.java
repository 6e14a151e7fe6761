/*
 * Holds the code's name, the package name and id, a key, and the list of QRAssistantDetail
 * resources that belong to that package. The setter stores the given list reference as is, so an
 * absent list stays null and later changes to the caller's list show through here.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * 功能：二维码扫描后服务器返回的信息
 */
public class QRAssistantInfo extends BaseBean {
    private String codeName;
    private String packageName;
    private String packageId;
    private String key;
    private List<QRAssistantDetail> resourceList;

    public String getCodeName() {
        return codeName;
    }

    public String getKey() {
        return key;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<QRAssistantDetail> getResourceList() {
        return resourceList;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResourceList(List<QRAssistantDetail> resourceList) {
        this.resourceList = resourceList;
    }
}
