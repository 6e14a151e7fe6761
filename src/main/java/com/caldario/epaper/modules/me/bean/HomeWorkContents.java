/*
 * Holds one item inside a homework assignment: resource name and type, version ids, module and
 * package ids, finish and submit counts, a float score and a nested RequirementContent object.
 * Like HomeWork it extends BaseBean and has only accessors. The one extra is a second setWorkScore
 * overload that takes an int, so both whole and fractional scores end up in the same float field.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class HomeWorkContents extends BaseBean {
	private String checkedResource;
	private int contentId;
	private int finishCount;
	private int moduleId;
	private int packageId;
	private String parentVersionId;
	/**
	 * Held by reference; the bean never creates one itself, so it reads null until
	 * setRequirementContent is called.
	 */
	private RequirementContent requirementContent;
	private String resourceName;
	private String resourceType;
	private String reviceObject;
	private int subjectId;
	private int submitCount;

	private String versionId;
	private String workId;
	/**
	 * Set through either setWorkScore overload; both write this field.
	 */
	private float workScore;
	private int workTag;
	
	/**
	 * Its accessors are named getcId and setcId, with a lowercase c after get and set.
	 */
	private String cId;

	public String getCheckedResource() {
		return checkedResource;
	}

	public int getContentId() {
		return contentId;
	}

	public int getFinishCount() {
		return finishCount;
	}

	public int getModuleId() {
		return moduleId;
	}

	public int getPackageId() {
		return packageId;
	}

	public String getParentVersionId() {
		return parentVersionId;
	}

	public RequirementContent getRequirementContent() {
		return requirementContent;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getReviceObject() {
		return reviceObject;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public int getSubmitCount() {
		return submitCount;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getWorkId() {
		return workId;
	}

	/**
	 * Returns the score as a float even when it was set through the int overload, so 85 comes back
	 * as 85.0f.
	 */
	public float getWorkScore() {
		return workScore;
	}

	public int getWorkTag() {
		return workTag;
	}
	
	public String getcId() {
		return cId;
	}

	public void setCheckedResource(String checkedResource) {
		this.checkedResource = checkedResource;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setFinishCount(int finishCount) {
		this.finishCount = finishCount;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setParentVersionId(String parentVersionId) {
		this.parentVersionId = parentVersionId;
	}

	public void setRequirementContent(RequirementContent requirementContent) {
		this.requirementContent = requirementContent;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setReviceObject(String reviceObject) {
		this.reviceObject = reviceObject;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setWorkScore(float workScore) {
		this.workScore = workScore;
	}

	public void setWorkTag(int workTag) {
		this.workTag = workTag;
	}
	
	public void setcId(String cId) {
		this.cId = cId;
	}
	/**
	 * An int argument selects this overload over the float one; the value is widened to float, so
	 * setWorkScore(85) stores 85.0f. Whole numbers up to about 16 million convert exactly.
	 */
	public void setWorkScore(int workScore){
		this.workScore = workScore;
	}
}
