/*
 * Collects everything sent when a listening-and-speaking work is committed: ids for brand, class,
 * content, module, package and versions, the resource name and type, session and user, the work
 * id, duration, score and type, the text answers, an audio answer count and a cId. Each setter
 * stores its argument and each getter returns it, with no checks or derived values. Ids mix ints,
 * which default to zero, and strings, which default to null, so an unset id looks different
 * depending on its type.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class LswCommitAnswer extends BaseBean {

    private int audioAnswerSize;
    private int brandId;
    private int classId;
    private int contentId;
    /**
     * Public as well as having accessors, so other code can assign it directly; it also sits apart
     * from the alphabetical run of the other fields.
     */
    public String errorWorkId;
    public String getErrorWorkId() {
        return errorWorkId;
    }

    public void setErrorWorkId(String errorWorkId) {
        this.errorWorkId = errorWorkId;
    }
    private int moduleId;
    private String packageId;
    private String parentVersionId;
    private String resourceName;
    private String resourceType;
    private String sessionId;
    /**
     * All text answers travel as one string rather than a list, so callers must build and parse
     * its contents themselves.
     */
    private String textWorkAnswers;
    private String userName;
    private String versionId;
    private String workId;
    private int workLong;
    /**
     * A float, so a score such as 92.5 keeps its fraction, unlike the int fields around it.
     */
    private float workScore;
    private int workType;
    /**
     * The accessors use a lowercase c after get and set, as in getcId, following the field name
     * rather than the usual capitalised form.
     */
    private String cId;

    public int getAudioAnswerSize() {
        return audioAnswerSize;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getClassId() {
        return classId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getModuleId() {
        return moduleId;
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

    public String getSessionId() {
        return sessionId;
    }

    public String getTextWorkAnswers() {
        return textWorkAnswers;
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

    public float getWorkScore() {
        return workScore;
    }

    public int getWorkType() {
        return workType;
    }

    public String getcId() {
        return cId;
    }

    public void setAudioAnswerSize(int audioAnswerSize) {
        this.audioAnswerSize = audioAnswerSize;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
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

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTextWorkAnswers(String textWorkAnswers) {
        this.textWorkAnswers = textWorkAnswers;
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

    public void setWorkScore(float workScore) {
        this.workScore = workScore;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
