/*
 * Describes one piece of work as a mutable bean. It holds resource identifiers and a URL, names,
 * durations, type and tag, completion and score, plus optional nested beans for a listen-speak
 * examination, a text paragraph and word details. Each accessor reads or writes a single field
 * with no checks, so callers must keep related fields consistent themselves.
 */
package com.caldario.epaper.modules.bookstore.bean;

import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraphBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.mobilelib.bean.BaseBean;

public class PublishWorkContent extends BaseBean {
	private String cId;
	private String versionId; // 资源ID
	private String parentVersionId; // 课本ID
	/**
	 * Neither setPackageId nor setParentVersionId updates the other, so a caller that wants both
	 * equal must set each one.
	 */
	private String packageId; // 课本ID （和parentVersionId一样）
	private String workName; // 作业名称
	private String resourceName; // 作业名称
	private String resourceUrl; // 作业url
	private String resourceType;//作业资源类型
	/**
	 * refLong and totalWorkLong are separate values, and no code here sums or compares them.
	 */
	private int refLong; // 作业时长
	private int totalWorkLong; // 作业总时长
	private int workType; //作业类型
	private int workTag=1; //以下内容不用特殊处理 0是单项在批改预览要特殊处理,默认是1
	private String checkedResource; //读背部分只传MP3
	/**
	 * This is a boxed Boolean, so it starts as null, and unboxing getFinish() into a boolean
	 * before setFinish has been called throws NullPointerException.
	 */
	private Boolean isFinish;
	private int totalQuesNum;
	/**
	 * This is a boxed Float that stays null until setWorkScore is called, so callers must check it
	 * before doing arithmetic.
	 */
	private Float workScore;
	/**
	 * The field shares its name with its type, and inside this class a bare ListenSpeakExaminBean
	 * refers to the field.
	 */
	private ListenSpeakExaminBean ListenSpeakExaminBean;
	private GalrorelTextParagraphBean galrorelTextParagraphBean;
	private GalroRelWordDetailBeans galroRelWordDetailBeans ;
	private String requirementContent;//老师的文字内容
	private int moduleId;//课程ID
	public String getCheckedResource() {
		return checkedResource;
	}
	/**
	 * Reads isFinish, although the accessor pair is named getFinish/setFinish rather than after
	 * the field.
	 */
	public Boolean getFinish() {
		return isFinish;
	}
	public GalroRelWordDetailBeans getGalroRelWordDetailBeans() {
		return galroRelWordDetailBeans;
	}
	public GalrorelTextParagraphBean getGalrorelTextParagraphBean() {
		return galrorelTextParagraphBean;
	}
	public ListenSpeakExaminBean getListenSpeakExaminBean() {
		return ListenSpeakExaminBean;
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
	public int getRefLong() {
		return refLong;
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
	public String getResourceUrl() {
		return resourceUrl;
	}
	public int getTotalQuesNum() {
		return totalQuesNum;
	}
	public int getTotalWorkLong() {
		return totalWorkLong;
	}
	public String getVersionId() {
		return versionId;
	}
	public String getWorkName() {
		return workName;
	}
	public Float getWorkScore() {
		return workScore;
	}
	public int getWorkTag() {
		return workTag;
	}
	public int getWorkType() {
		return workType;
	}
	public String getcId() {
		return cId;
	}
	public void setCheckedResource(String checkedResource) {
		this.checkedResource = checkedResource;
	}
	public void setFinish(Boolean isFinish) {
		this.isFinish = isFinish;
	}
	public void setGalroRelWordDetailBeans(
			GalroRelWordDetailBeans galroRelWordDetailBeans) {
		this.galroRelWordDetailBeans = galroRelWordDetailBeans;
	}
	public void setGalrorelTextParagraphBean(
			GalrorelTextParagraphBean galrorelTextParagraphBean) {
		this.galrorelTextParagraphBean = galrorelTextParagraphBean;
	}
	/**
	 * The assignment has no this prefix but still targets the field, because the parameter name
	 * differs from it in case.
	 */
	public void setListenSpeakExaminBean(
			ListenSpeakExaminBean listenSpeakExaminBean) {
		ListenSpeakExaminBean = listenSpeakExaminBean;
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
	public void setRefLong(int refLong) {
		this.refLong = refLong;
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
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public void setTotalQuesNum(int totalQuesNum) {
		this.totalQuesNum = totalQuesNum;
	}
	public void setTotalWorkLong(int totalWorkLong) {
		this.totalWorkLong = totalWorkLong;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public void setWorkName(String workName) {
		this.workName = workName;
	}
	public void setWorkScore(Float workScore) {
		this.workScore = workScore;
	}
	/**
	 * Overrides the default of 1 set at the field, and any int is accepted.
	 */
	public void setWorkTag(int workTag) {
		this.workTag = workTag;
	}
	public void setWorkType(int workType) {
		this.workType = workType;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}




}
