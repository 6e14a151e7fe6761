/*
 * Carries one homework submission record: ids for user, class, work, package and version, the
 * answer text, timing, scores, and the local and remote paths of the work package. Two answers are
 * equal when their inherited get_id() values match under ==, and AnswerComparator orders them by
 * submitStatus ascending. The nested WorkStatus and SubmitStatus classes hold the integer codes
 * stored in workStatus and submitStatus. toString renders the whole object as JSON through Gson.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

import java.util.Comparator;

public class Answer extends BaseBean {

    private static final long serialVersionUID = -4971291002290284772L;

    /**
     * The int, long and float fields default to 0, and String fields without an initialiser
     * default to null, until set.
     */
    private int moduleId;

    private String classId;

    private int workType;

    private String workAnswers;

    private int workLong;

    private long submitDate;

    private long userId;

    private String userName;

    private String sessionId;

    /**
     * The id strings versionId, parentVersionId, packageId, workId and cId all start as "0" rather
     * than null, so their getters return "0" until set.
     */
    private String versionId = "0";

    private String parentVersionId = "0";

    private String packageId = "0";

    private String workId = "0";

    private int workStatus;

    /**
     * submitStatus, actualScore, workScore, hasNoAnswers, remainNum and errorWorkId are public and
     * can be written directly as well as through setters. remainNum has no accessor at all.
     */
    public int submitStatus;

    private String checkedResource;

    /**
     * Starts as the empty string, not null.
     */
    private String logInfo = "";

    private String cId = "0";

    public float actualScore;

    public float workScore;

    private String comment;

    private int contentId;

    private String userAnswer;

    private int progress;

    private int brandId;

    private String resourceType;

    private String refAnswer;

    private String doWorkId;

    private String doWorkLocalPath;

    private String doWorkPackageUrl;

    private String jsonVersion;

    private long createTime;

    private long codeId;

    private String resourceName;

    /**
     * Public flag, false by default; it is also reachable through isHasNoAnswers and
     * setHasNoAnswers.
     */
    public boolean hasNoAnswers;

    public String remainNum;

    public String errorWorkId;

    private String oldDoWorkId;

    /**
     * Identity is the inherited get_id() compared with ==, not any field declared here. Null and
     * non-Answer arguments return false.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Answer) {
            if (get_id() == ((Answer) o).get_id()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts by submitStatus ascending via subtraction. A failed submission (2) against a succeeded
     * one (101) gives 2 - 101 = -99, so failures come first. A null on either side counts as
     * equal.
     */
    public static class AnswerComparator implements Comparator<Answer> {

        @Override
        public int compare(Answer lhs, Answer rhs) {
            if (lhs != null && rhs != null) {
                int status = lhs.getSubmitStatus() - rhs.getSubmitStatus();
                return status;
            }
            return 0;
        }
    }

    /**
     * WorkStatus and SubmitStatus are inner, non-static classes, but their members are
     * compile-time constants. Code therefore reads them as Answer.WorkStatus.X or
     * Answer.SubmitStatus.X without any instance.
     */
    public class WorkStatus {
        /**
         * 回收状态
         */
        public static final int WORK_STATUS_BACK = 2;
        /**
         * 已提交状态
         */
        public static final int WORK_STATUS_SUMBITED = 1;
        /**
         * 检查状态
         */
        public static final int WORK_STATUS_CHECK = 4;
        /**
         * 非授权
         */
        public static final int WORK_STATUS_UNKNOWN_CARD = 8;
    }

    /**
     * These are the values stored in submitStatus: 100 and 101 for submitting and submitted, 1 to
     * 4 for failure kinds, and 5152 and 5158 as further codes. Under AnswerComparator, codes 1 to
     * 4 sort before 100 and 101, and 5152 and 5158 sort after them.
     */
    public class SubmitStatus {
        /**
         * 作业提交成功
         */
        public static final int WORK_SUBMIT_SUCCUED = 101;
        /**
         * 作业提交中
         */
        public static final int WORK_SUBMITING = 100;
        /**
         * 作业提交失败
         */
        public static final int WORK_SUBMIT_FAILE = 2;
        /**
         * 作业文件提交失败
         */
        public static final int WORK_FILE_SUBMIT_FAILE = 1;
        public static final int WORK_NO_ADD_CLASS_SUBMIT_FAILE = 3;
        /**
         * 作业尚未评分
         */
        public static final int WORK_NO_SCORE_FAILE = 4;

        /**
         * 作业尚未申请班级
         */
        public static final int SUBMIT_WORK_NO_CLASS_ERROR = 5152;
        public static final int SUBMIT_WORK_CARD_NOT_EXIST = 5158;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getWorkAnswers() {
        return workAnswers;
    }

    /**
     * Stores the answer text as given; nothing here parses or checks it.
     */
    public void setWorkAnswers(String workAnswers) {
        this.workAnswers = workAnswers;
    }

    public int getWorkLong() {
        return workLong;
    }

    public void setWorkLong(int workLong) {
        this.workLong = workLong;
    }

    public long getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(long submitDate) {
        this.submitDate = submitDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    /**
     * Accepts any int; the values listed in WorkStatus are 1, 2, 4 and 8.
     */
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    /**
     * Accepts any int without checking it against SubmitStatus.
     */
    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public String getCheckedResource() {
        return checkedResource;
    }

    public void setCheckedResource(String checkedResource) {
        this.checkedResource = checkedResource;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public float getActualScore() {
        return actualScore;
    }

    /**
     * Writes the same public field that callers may also assign directly.
     */
    public void setActualScore(float actualScore) {
        this.actualScore = actualScore;
    }

    public float getWorkScore() {
        return workScore;
    }

    public void setWorkScore(float workScore) {
        this.workScore = workScore;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getRefAnswer() {
        return refAnswer;
    }

    public void setRefAnswer(String refAnswer) {
        this.refAnswer = refAnswer;
    }

    public String getDoWorkId() {
        return doWorkId;
    }

    public void setDoWorkId(String doWorkId) {
        this.doWorkId = doWorkId;
    }

    public String getDoWorkLocalPath() {
        return doWorkLocalPath;
    }

    public void setDoWorkLocalPath(String doWorkLocalPath) {
        this.doWorkLocalPath = doWorkLocalPath;
    }

    public String getDoWorkPackageUrl() {
        return doWorkPackageUrl;
    }

    public void setDoWorkPackageUrl(String doWorkPackageUrl) {
        this.doWorkPackageUrl = doWorkPackageUrl;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }

    public void setJsonVersion(String jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCodeId() {
        return codeId;
    }

    public void setCodeId(long codeId) {
        this.codeId = codeId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public boolean isHasNoAnswers() {
        return hasNoAnswers;
    }

    public void setHasNoAnswers(boolean hasNoAnswers) {
        this.hasNoAnswers = hasNoAnswers;
    }

    public String getErrorWorkId() {
        return errorWorkId;
    }

    public void setErrorWorkId(String errorWorkId) {
        this.errorWorkId = errorWorkId;
    }

    public String getOldDoWorkId() {
        return oldDoWorkId;
    }

    public void setOldDoWorkId(String oldDoWorkId) {
        this.oldDoWorkId = oldDoWorkId;
    }

    public String getParentVersionId() {

        return parentVersionId;
    }

    public void setParentVersionId(String parentVersionId) {
        this.parentVersionId = parentVersionId;
    }

    /**
     * Gson serializes every non-static, non-transient field, public and private alike, including
     * inherited ones, so the output grows whenever a field is added. A new Gson instance is built
     * on each call.
     */
    @Override
    public String toString() {

        return new Gson().toJson(this);
    }
}
