/*
 * Pairs a period name with a version name; the only constructor requires both. Both stay
 * changeable through setters, and nothing checks them for null.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class PeriodVersionBean extends BaseBean {

    private String periodName,versionName;

    public PeriodVersionBean(String periodName, String versionName) {
        this.periodName = periodName;
        this.versionName = versionName;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
