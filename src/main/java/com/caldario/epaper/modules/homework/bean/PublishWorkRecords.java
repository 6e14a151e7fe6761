/*
 * Holds one published homework record: identifiers, the teacher, the book, publish, effective and
 * send times, grading and visibility modes, and the list of HomeWork items. Accessors store and
 * return values unchanged, with no validation or conversion.
 */
package com.caldario.epaper.modules.homework.bean;

import com.caldario.epaper.modules.me.bean.HomeWork;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class PublishWorkRecords extends BaseBean {

	// 评阅模式
	private int examMode;
	/**
	 * Like every int field here, it reads 0 until it is set.
	 */
	private int brandId;
	// 书ID
	private int bookId;
	private int batchId;
	// 老师Id
	private int publishUserId;
	// 作业名称
	private String workName;
	// 发布日期
	private long publishDate;
	// 有效日期
	private long effectiveDate;
	// 发送记录时间
	private long sendDate;
	// 适用类型
	private int serviceType;
	// 作业具体内容
	private List<HomeWork> workList;
	// 作业所属课本
	private String bookName;
	// 老师姓名
	private String publishUserName;
	// 自动拒阅开关
	private int autoRefuseMode;
	// 最大拒阅率
	private int autoRefusePercent;
	// 提交自动批改模式
	private int submitMode;
	// 成绩可见模式
	private int seeWorkMode;
	/**
	 * The mode fields are raw ints with no range checks in the setters; for example,
	 * autoRefusePercent accepts values outside 0 to 100.
	 */
	private int abMode;

	public int getAbMode() {
		return abMode;
	}

	public int getAutoRefuseMode() {
		return autoRefuseMode;
	}

	public int getAutoRefusePercent() {
		return autoRefusePercent;
	}

	public int getBatchId() {
		return batchId;
	}

	public int getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public int getBrandId() {
		return brandId;
	}

	public long getEffectiveDate() {
		return effectiveDate;
	}

	public int getExamMode() {
		return examMode;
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

	public int getSubmitMode() {
		return submitMode;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it affect this record.
	 */
	public List<HomeWork> getWorkList() {
		return workList;
	}

	public String getWorkName() {
		return workName;
	}

	public void setAbMode(int abMode) {
		this.abMode = abMode;
	}

	public void setAutoRefuseMode(int autoRefuseMode) {
		this.autoRefuseMode = autoRefuseMode;
	}

	public void setAutoRefusePercent(int autoRefusePercent) {
		this.autoRefusePercent = autoRefusePercent;
	}

	public void setBatchId(int batchId) {
		this.batchId = batchId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setEffectiveDate(long effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public void setExamMode(int examMode) {
		this.examMode = examMode;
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

	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setSubmitMode(int submitMode) {
		this.submitMode = submitMode;
	}

	/**
	 * The caller's list is kept as-is, not copied, and may be null.
	 */
	public void setWorkList(List<HomeWork> workList) {
		this.workList = workList;
	}

	public void setWorkName(String workName) {
		this.workName = workName;

	}

}
