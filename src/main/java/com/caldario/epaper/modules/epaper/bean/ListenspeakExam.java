/*
 * Describes one exam module to be answered: its ResourceDetail items, a time limit, a module id, a
 * total score and a version id. The accessors only store and return values, and the item list is
 * kept by reference.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ListenspeakExam extends BaseBean {
    private List<ResourceDetail> items;
    private int limitTime;
    private String moduleId;
    /**
     * A float, so a total with a fraction such as 7.5 is kept as given; this class never sums the
     * items to check it.
     */
    private float totalScore;
    private String versionId;

    public List<ResourceDetail> getItems() {
        return items;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public String getModuleId() {
        return moduleId;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setItems(List<ResourceDetail> items) {
        this.items = items;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
