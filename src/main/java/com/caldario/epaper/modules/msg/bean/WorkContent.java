/*
 * Holds the data for one work item: a score, resource, version and package identifiers, media
 * URLs, text fields, counts, status codes and a list of SentencesDetail entries. It implements
 * Serializable rather than extending BaseBean, and every accessor reads or writes its field
 * directly with no checks. Most fields have package access, so classes in this package can also
 * change them without going through the setters.
 */
package com.caldario.epaper.modules.msg.bean;

import com.caldario.epaper.modules.evaluate.bean.SentencesDetail;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Any change
 * to the fields alters that value, which affects previously serialized copies.
 */
public class WorkContent implements Serializable {
	
	/**
	 * Every field from here through workType lacks a modifier and is package-private, except
	 * sentences; only sentences, downloadStatus and isCheck are private.
	 */
	float actualScore;
	String bgAudioUrl;
	String cId;
	String checkedResource;
	String commentContent;
	String cover;
	String details;
	String doWorkId;
	String doWorkPackageUrl;
	int moduleId;
	String packageId;
	String parentVersionId;
	String requirementContent;
	String resourceName;
	String resourceType;
	/**
	 * Java serialization of this object succeeds only if the stored List and each SentencesDetail
	 * in it are serializable. The getter returns and the setter stores the same list reference, so
	 * outside changes to that list show here.
	 */
	private List<SentencesDetail> sentences;
	int submitCount;
	String versionId;
	String videoUrl;
	int workLong;
	int workStatus;
	int workType;
	private int downloadStatus;
	/**
	 * Exposed through isCheck and setCheck, so under JavaBeans naming the property is check, not
	 * isCheck.
	 */
	private boolean isCheck;

	/**
	 * actualScore is the only floating-point field in the class.
	 */
	public float getActualScore() {
		return actualScore;
	}

	public String getBgAudioUrl() {
		return bgAudioUrl;
	}

	public String getCheckedResource() {
		return checkedResource;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCover() {
		return cover;
	}

	public String getDetails() {
		return details;
	}

	public String getDoWorkId() {
		return doWorkId;
	}

	public String getDoWorkPackageUrl() {
		return doWorkPackageUrl;
	}

	public int getDownloadStatus() {
		return downloadStatus;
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

	public String getRequirementContent() {
		return requirementContent;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public List<SentencesDetail> getSentences() {
		return sentences;
	}

	public int getSubmitCount() {
		return submitCount;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getWorkLong() {
		return workLong;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public int getWorkType() {
		return workType;
	}

	/**
	 * The cId accessors keep a lower-case c after get and set, matching the field name as written.
	 */
	public String getcId() {
		return cId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setActualScore(float actualScore) {
		this.actualScore = actualScore;
	}

	public void setBgAudioUrl(String bgAudioUrl) {
		this.bgAudioUrl = bgAudioUrl;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setCheckedResource(String checkedResource) {
		this.checkedResource = checkedResource;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setDoWorkId(String doWorkId) {
		this.doWorkId = doWorkId;
	}

	public void setDoWorkPackageUrl(String doWorkPackageUrl) {
		this.doWorkPackageUrl = doWorkPackageUrl;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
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

	public void setRequirementContent(String requirementContent) {
		this.requirementContent = requirementContent;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setSentences(List<SentencesDetail> sentences) {
		this.sentences = sentences;
	}

	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWorkLong(int workLong) {
		this.workLong = workLong;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}
}
