/*
 * Carries one sentence upload: version, resource and parent version ids, a resource type, an int
 * content id and a float score. It is filled either through the no-arg constructor and setters or
 * in one step through the six-argument constructor.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class SentenceUploadBean extends BaseBean {

    private String versionId;
    private String resourceName;
    private String parentVersionId;
    private String resourceType;
    private int contentId;
    private float workScore;

    /**
     * Leaves every string null, contentId at 0 and workScore at 0.0 until setters run.
     */
    public SentenceUploadBean() {
    }

    public int getContentId() {
        return contentId;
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

    public String getVersionId() {
        return versionId;
    }

    public float getWorkScore() {
        return workScore;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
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

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setWorkScore(float workScore) {
        this.workScore = workScore;
    }

    /**
     * Takes four strings in a row, so swapping two of them still compiles; the order is versionId,
     * resourceName, parentVersionId, resourceType, then contentId and workScore.
     */
    public SentenceUploadBean(String versionId, String resourceName, String parentVersionId, String resourceType, int contentId, float workScore) {
        this.versionId = versionId;
        this.resourceName = resourceName;
        this.parentVersionId = parentVersionId;
        this.resourceType = resourceType;
        this.contentId = contentId;
        this.workScore = workScore;
    }
}
