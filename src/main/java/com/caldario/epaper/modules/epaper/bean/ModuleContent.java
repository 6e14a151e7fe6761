/*
 * Describes one resource inside a module: its URL, name, reference answer file, size, type, file,
 * version ids, a done flag, checked and password markers and a deleted marker. Two resources count
 * as equal when both their versionId and parentVersionId strings match, and toString prints just
 * those two ids. The nested ResourceType class gathers the fixed id strings for resource types.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ModuleContent extends BaseBean{
    private String parentVersionId;
    private String resourceUrl;
    private String resourceName;
    private String refAnswerFile;
    private String fileSize;
    private String versionId;
    private String resourceType;
    private String resourceFile;
    /**
     * Boxed but initialised to false, so getHasDo returns false rather than null for a new
     * instance unless setHasDo is later passed null.
     */
    private Boolean isHasDo = false;
    /**
     * An int rather than a boolean, and this class does not limit it to 0 and 1.
     */
    private int isChecked;
    private int isPwd;
    /**
     * Public with no accessors, so it is read and written directly, and it is a string rather than
     * a flag.
     */
    public String isDeleted;

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getRefAnswerFile() {
        return refAnswerFile;
    }

    public void setRefAnswerFile(String refAnswerFile) {
        this.refAnswerFile = refAnswerFile;
    }

    @Override
    public boolean equals(Object obj) {
        // Casts the argument straight to ModuleContent and calls equals on this object's ids, so
        // the argument must be a non-null ModuleContent and this object's versionId and
        // parentVersionId must be set, or a ClassCastException or NullPointerException is thrown.
        // Example: versionId "a" with parentVersionId "p" equals another resource with "a" and
        // "p", but not one with "a" and "q".
        return (this.getVersionId().equals(((ModuleContent)obj).getVersionId()) && this.getParentVersionId().equals(((ModuleContent)obj).getParentVersionId()));
    }

    @Override
    public String toString() {
        return "ModuleContent{" +
                "parentVersionId='" + parentVersionId + '\'' +
                ", versionId='" + versionId + '\'' +
                '}';
    }

    public String getParentVersionId() {
        return parentVersionId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceFile() {
        return resourceFile;
    }

    public void setParentVersionId(String parentVersionId) {
        this.parentVersionId = parentVersionId;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceFile(String resourceFile) {
        this.resourceFile = resourceFile;
    }

    public Boolean getHasDo() {
        return this.isHasDo;
    }

    public void setHasDo(Boolean isHasDo) {
        this.isHasDo = isHasDo;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    /**
     * The values are fixed id strings matched by content, so compare them with equals rather than
     * ==.
     */
    public static class ResourceType{
        public static final String RESOURCE_TYPE_LESSON = "992a5055-e9d0-453f-ab40-666b4d7030bb";// 课文跟读
        public static final String RESOURCE_TYPE_WORD = "a7527f97-14e6-44ef-bf73-3039033f128e";
        public static final String RESOURCE_TYPE_TEXT = "f0833ebe-6a8b-4cc1-a6b5-f4d47d93df35";
        public static final String RESOURCE_TYPE_DICTATION = "3ac07125-31ac-11e5-a511-782bcb066f05";//听写能手
        public static final String RESOURCE_TYPE_VIDEO_EXPLAIN = "eb5d05a2-d604-4879-8f9a-be5a45ae414e";//视频讲解
        public static final String RESOURCE_TYPE_VIDEO_EXPLAIN_NEW = "803ef46d-e0cc-4f97-b1eb-b3ef411d058e";//视频讲解//新
        public static final String RESOURCE_TYPE_SENTENCES = "6ed8a021-8cd1-45b1-8ec1-a6369dfb19ae";//句能手
        public static final String RESOURCE_TYPE_ESSAY = "05a3bf23-b65b-4d7f-956c-5db2b76b9c11";//作文
        public static final String RESOURCE_TYPE_LISTEN_SPEAK = "fcfd6131-cdb6-4eb8-9cb9-031f710a8f15";//听说
        public static final String RESOURCE_TYPE_TEST = "1f693f76-02f5-4a40-861d-a8503df5183f";//随堂测
        public static final String RESOURCE_TYPE_TRAIN = "2bea5300-972e-494f-b730-6cbc05f0a717";
        /**
         * Holds the same string as RESOURCE_TYPE_TEST, so any check against either constant
         * matches exactly the same resources.
         */
        public static final String RESOURCE_TYPE_MICRO_SKILLS="1f693f76-02f5-4a40-861d-a8503df5183f";//微技能
        public static final String RESOURCE_TYPE_LISTEN_SPEAK_HTML="e9430760-9f2e-4256-af76-3bd8980a9de4";
        public static final String RESOURCE_TYPE_ONLINE_ANSWER = "c458a8d4-e3ca-403c-b6b2-ae166e955590";// 在线答疑

    }
}
