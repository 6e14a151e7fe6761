/*
 * Holds one homework record: ids, type codes, scores, submission details, a separate set of
 * correction (error-prefixed) values, download state and feedback counts. Most fields have plain
 * getters and setters with no checks. Many of them are also public, so callers can change them
 * directly and the setters are not the only write path. Identity rests only on four string ids:
 * packageId, cId, versionId and parentVersionId. equals, hashCode and toString all use these four,
 * so records with matching ids count as the same even when their scores or status differ.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class WorkContents extends BaseBean
{
    private static final long serialVersionUID = -9173800156162543689L;
    private long userId;
    private String userName;
    /**
     * The identity ids start as "0" rather than null, so equals and hashCode work on a freshly
     * built record before any id is set. equals expects these ids to stay non-null.
     */
    private String packageId = "0";
    private String cId = "0";

    public int moduleId;// 内容类型
    public int workType; // 练习类型
    private int workLong;// 作业时长

    /**
     * versionId and parentVersionId both take part in identity. Two records with the same
     * versionId but different parentVersionId values are therefore distinct in sets and maps.
     */
    private String versionId = "0";
    public String parentVersionId = "0"; // 订正作业的父版本ID

    public int workStatus;// 练习状态
    private String resourceType;
    private String resourceName;

    private String doWorkPackageUrl;// 学生接收到的作业包路径
    /**
     * resourceUrl has no getter or setter and is reached only as a public field, unlike
     * doWorkPackageUrl above.
     */
    public String resourceUrl; // 资源路径

    private int submitCount;
    /**
     * The three date fields (submitDate, errorSubmitDate and nowDate) are plain longs copied in
     * and out unchanged. This class never converts or compares them.
     */
    private long submitDate;
    /**
     * The original scores and the correction scores (errorWorkScore, errorActualScore) sit in
     * separate fields. Nothing here derives one from another.
     */
    public float workScore;

    public String requirementContent;// 作业要求
    public float actualScore;// 实际分数
    public int workTag; // 评分是否合格的标记
    private String comment;
    public int contentId; // 内容ID
    private int classId;
    private String commentContent; // 评语
    private int seeWorkMode;
    private int submitMode;
    private String doWorkId; // 做题ID
    private String errorResource;// 错题的资源地址
    private String errorWorkId; // 订正的做题ID
    private String checkedResource; // 订正检查作业的资源地址
    private long errorSubmitDate;
    public float errorActualScore;// 订正的实际分数
    public float errorWorkScore; // 订正的总分
    private int errorNum; // 错题数量
    private boolean isCheck;

    private int downloadStatus;

    public String fileSize; // 文件大小的描述
    private long nowDate; // 当前的时间
    public int feedback; // 是否有反馈
    private int feedbackCount; // 反馈数目

    private int examMode; // 作业类型
    /**
     * downLoadProgress, like fileSize and workTag, has no accessor and is used only as a public
     * field. downloadStatus goes through a getter and setter instead.
     */
    public int downLoadProgress; // 下载进度
    /**
     * Both positions start at -1 rather than 0, so a record whose positions were never assigned
     * can be told apart from one at index 0.
     */
    public int groupPosition = -1;
    public int childPosition = -1;

    public int getExamMode()
    {
        return examMode;
    }

    public void setExamMode(int examMode)
    {
        this.examMode = examMode;
    }

    public float getErrorActualScore()
    {
        return errorActualScore;
    }

    public void setErrorActualScore(float errorActualScore)
    {
        this.errorActualScore = errorActualScore;
    }

    public float getErrorWorkScore()
    {
        return errorWorkScore;
    }

    public void setErrorWorkScore(float errorWorkScore)
    {
        this.errorWorkScore = errorWorkScore;
    }

    public int getErrorNum()
    {
        return errorNum;
    }

    public void setErrorNum(int errorNum)
    {
        this.errorNum = errorNum;
    }

    public String getDoWorkId()
    {
        return doWorkId;
    }

    public void setDoWorkId(String doWorkId)
    {
        this.doWorkId = doWorkId;
    }

    public String getErrorResource()
    {
        return errorResource;
    }

    public void setErrorResource(String errorResource)
    {
        this.errorResource = errorResource;
    }

    public String getErrorWorkId()
    {
        return errorWorkId;
    }

    public void setErrorWorkId(String errorWorkId)
    {
        this.errorWorkId = errorWorkId;
    }

    public String getCheckedResource()
    {
        return checkedResource;
    }

    public void setCheckedResource(String checkedResource)
    {
        this.checkedResource = checkedResource;
    }

    public long getErrorSubmitDate()
    {
        return errorSubmitDate;
    }

    public void setErrorSubmitDate(long errorSubmitDate)
    {
        this.errorSubmitDate = errorSubmitDate;
    }

    public int getSubmitMode()
    {
        return submitMode;
    }

    public void setSubmitMode(int submitMode)
    {
        this.submitMode = submitMode;
    }

    public int getDownloadStatus()
    {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    public String getDoWorkPackageUrl()
    {
        return doWorkPackageUrl;
    }

    public void setDoWorkPackageUrl(String doWorkPackageUrl)
    {
        this.doWorkPackageUrl = doWorkPackageUrl;
    }

    public int getContentId()
    {
        return contentId;
    }

    public void setContentId(int contentId)
    {
        this.contentId = contentId;
    }

    public long getNowDate()
    {
        return nowDate;
    }

    public void setNowDate(long nowDate)
    {
        this.nowDate = nowDate;
    }

    public int getFeedbackCount()
    {
        return feedbackCount;
    }

    public void setFeedbackCount(int feedbackCount)
    {
        this.feedbackCount = feedbackCount;
    }

    public int getFeedback()
    {
        return feedback;
    }

    public void setFeedback(int feedback)
    {
        this.feedback = feedback;
    }

    public boolean isCheck()
    {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck)
    {
        this.isCheck = isCheck;
    }

    public float getActualScore()
    {
        return actualScore;
    }

    public void setActualScore(float actualScore)
    {
        this.actualScore = actualScore;
    }

    public int getSeeWorkMode()
    {
        return seeWorkMode;
    }

    public void setSeeWorkMode(int seeWorkMode)
    {
        this.seeWorkMode = seeWorkMode;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getRequirementContent()
    {
        return requirementContent;
    }

    public void setRequirementContent(String requirementContent)
    {
        this.requirementContent = requirementContent;
    }

    public float getWorkScore()
    {
        return workScore;
    }

    public void setWorkScore(float workScore)
    {
        this.workScore = workScore;
    }

    public String getResourceName()
    {
        return resourceName;
    }

    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }

    public String getResourceType()
    {
        return resourceType;
    }

    public void setResourceType(String resourceType)
    {
        this.resourceType = resourceType;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public String getcId()
    {
        return cId;
    }

    public void setcId(String cId)
    {
        this.cId = cId;
    }

    public String getVersionId()
    {
        return versionId;
    }

    public void setVersionId(String versionId)
    {
        this.versionId = versionId;
    }

    public String getParentVersionId()
    {
        return parentVersionId;
    }

    public void setParentVersionId(String parentVersionId)
    {
        this.parentVersionId = parentVersionId;
    }

    public int getWorkStatus()
    {
        return workStatus;
    }

    public void setWorkStatus(int workStatus)
    {
        this.workStatus = workStatus;
    }

    public int getSubmitCount()
    {
        return submitCount;
    }

    public void setSubmitCount(int submitCount)
    {
        this.submitCount = submitCount;
    }

    public long getSubmitDate()
    {
        return submitDate;
    }

    public void setSubmitDate(long submitDate)
    {
        this.submitDate = submitDate;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public int getClassId()
    {
        return classId;
    }

    public void setClassId(int classId)
    {
        this.classId = classId;
    }

    public String getCommentContent()
    {
        return commentContent;
    }

    public void setCommentContent(String commentContent)
    {
        this.commentContent = commentContent;
    }

    public int getWorkLong()
    {
        return workLong;
    }

    public void setWorkLong(int workLong)
    {
        this.workLong = workLong;
    }

    public int getModuleId()
    {
        return moduleId;
    }

    public void setModuleId(int moduleId)
    {
        this.moduleId = moduleId;
    }

    public int getWorkType()
    {
        return workType;
    }

    public void setWorkType(int workType)
    {
        this.workType = workType;
    }

    @Override
    public String toString()
    {
        // Prints only the four ids plus userId, userName, moduleId and workType, so scores, URLs
        // and status never appear in the output. String values are quoted, and a null one prints
        // as 'null'. A default record shows packageId='0'.
        StringBuilder sb = new StringBuilder();
        sb.append("WorkContents{");
        sb.append("userId=").append(userId);
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", packageId='").append(packageId).append('\'');
        sb.append(", cId='").append(cId).append('\'');
        sb.append(", moduleId=").append(moduleId);
        sb.append(", workType=").append(workType);
        sb.append(", versionId='").append(versionId).append('\'');
        sb.append(", parentVersionId='").append(parentVersionId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object object)
    {
        // instanceof also rejects null, so equals(null) returns false before the cast.
        if (!(object instanceof WorkContents))
        {
            return false;
        }
        WorkContents work = (WorkContents) object;
        // Compares only the four ids and ignores userId, scores and status. Two records with
        // packageId "5", cId "0", versionId "2" and parentVersionId "0" are equal even if one has
        // workStatus 1 and the other 3. The calls go through the other record's getters, so its
        // ids must be non-null.
        return work.getPackageId().equals(getPackageId()) && work.getcId().equals(getcId())
                && work.getVersionId().equals(getVersionId()) && work.getParentVersionId().equals(getParentVersionId());
    }

    @Override
    public int hashCode()
    {
        // Combines the same four ids as equals, in the same order, so equal records get equal hash
        // codes; a null id counts as 0. With every id at "0" (hash 48) the steps are 48, then
        // 31*48+48=1536, then 31*1536+48=47664, then 31*47664+48=1477632.
        int result = packageId != null ? packageId.hashCode() : 0;
        result = 31 * result + (cId != null ? cId.hashCode() : 0);
        result = 31 * result + (versionId != null ? versionId.hashCode() : 0);
        result = 31 * result + (parentVersionId != null ? parentVersionId.hashCode() : 0);
        return result;
    }
}
