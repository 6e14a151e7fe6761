/*
 * Holds one published work item for a selectable list: book and work names, publish and effective
 * dates, mode flags, publisher, totals and a list of WorkContents. It implements SelectObject
 * through two methods. getId turns the string workId into a long, and getName formats publishDate
 * as a date string. Identity depends only on workId: equals, hashCode and getId all read it.
 * Because workId and doWorkId start as "0", a new instance already has a usable id of 0. Several
 * fields are public and can be written directly, which skips the setters.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.epaper.bean.SelectObject;
import com.caldario.libs.utils.DateFormat;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * @function 我的自由练习
 */
public class MyWork extends BaseBean implements SelectObject{
	/**
	 * Used by Java serialization, if the class is serializable, to check that a stored form
	 * matches this class.
	 */
	private static final long serialVersionUID = 8995129117889246902L;
	private String bookName;
	/**
	 * Public, like contentId, sendDate, subjectId, workId and doWorkId, so other code may change
	 * it without going through its setter.
	 */
	public String classId;
	public int contentId;
	private String cover;

	private long effectiveDate;
	private int examMode;
	private int isDel;
	private int packageId;
	private long publishDate;
	private int publishUserId;
	private String publishUserName;
	private int seeWorkMode;
	public long sendDate;
	private int serviceType;
	public int subjectId;
	private int submitMode;
	private int totalNum;
	private List<WorkContents> workContents;
	/**
	 * Starts as "0", so getId returns 0 and equals does not throw on a new instance. Two fresh
	 * instances therefore compare equal.
	 */
	public String workId = "0";
	private String workMessage;
	private String workName;
	/**
	 * Starts as "0", like workId, until setDoWorkId is called or the public field is written.
	 */
	public String doWorkId = "0";

	/**
	 * Compares workId only, so works with equal workId are equal whatever else differs. A null o
	 * or another type is not equal; a null workId on this object throws.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MyWork)) return false;
		return getWorkId().equals(((MyWork) o).getWorkId());
	}

	/**
	 * Uses workId alone, matching equals, so equal objects share a hash code. A null workId gives
	 * 0 here instead of throwing.
	 */
	@Override
	public int hashCode() {
		return getWorkId() == null ? 0 : getWorkId().hashCode();
	}

	public String getBookName() {
		return bookName;
	}
	
	public String getClassId() {
		return classId;
	}

	public int getContentId() {
		return contentId;
	}

	public String getCover() {
		return cover;
	}

	public String getDoWorkId() {
		return doWorkId;
	}

	public long getEffectiveDate() {
		return effectiveDate;
	}

	public int getExamMode() {
		return examMode;
	}

	/**
	 * Long.valueOf parses workId. "42" gives 42, while a non-numeric value such as "abc" or a null
	 * workId throws NumberFormatException. That exception is caught, its stack trace is printed
	 * and 0 is returned, so a bad id and the default "0" both come out as 0.
	 */
	@Override
	public long getId() {
		long id = 0;
		try {
			id = Long.valueOf(getWorkId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public int getIsDel() {
		return isDel;
	}

	/**
	 * Gives the publish date formatted by DateFormat.getDateString rather than a work name.
	 */
	@Override
	public String getName() {
		// Multiplies publishDate by 1000 in long arithmetic before formatting, which treats the
		// stored value as seconds. For example, 1500000000 is passed on as 1500000000000.
		return DateFormat.getDateString(getPublishDate() * 1000);
	}

	public int getPackageId() {
		return packageId;
	}

	public long getPublishDate() {
		return publishDate;
	}

	public int getPublishUserId() {
		return publishUserId;
	}


	public String getPublishUserName() {
		return publishUserName;
	}
	
	public int getSeeWorkMode() {
		return seeWorkMode;
	}

	public long getSendDate() {
		return sendDate;
	}
	
	public int getServiceType() {
		return serviceType;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public int getSubmitMode() {
		return submitMode;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public List<WorkContents> getWorkContents() {
		return workContents;
	}

	public String getWorkId() {
		return workId;
	}

	public String getWorkMessage() {
		return workMessage;
	}

	public String getWorkName() {
		return workName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDoWorkId(String doWorkId) {
		this.doWorkId = doWorkId;
	}

	public void setEffectiveDate(long effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public void setExamMode(int examMode) {
		this.examMode = examMode;
	}


	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}


	public void setPublishDate(long publishDate) {
		this.publishDate = publishDate;
	}

	public void setPublishUserId(int publishUserId) {
		this.publishUserId = publishUserId;
	}

	public void setPublishUserName(String publishUserName) {
		this.publishUserName = publishUserName;
	}

	public void setSeeWorkMode(int seeWorkMode) {
		this.seeWorkMode = seeWorkMode;
	}

	/**
	 * Stores the value as given; the public sendDate field can also be written directly.
	 */
	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubmitMode(int submitMode) {
		this.submitMode = submitMode;
	}	

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * Keeps the caller's list reference without copying it.
	 */
	public void setWorkContents(List<WorkContents> workContents) {
		this.workContents = workContents;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setWorkMessage(String workMessage) {
		this.workMessage = workMessage;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}
}
