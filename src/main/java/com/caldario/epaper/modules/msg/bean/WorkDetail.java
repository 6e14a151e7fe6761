/*
 * Describes one published work: its id, name and message, publisher id and name, effective and
 * publish times, a service type, a total count, an isDel code and a list of WorkContents entries.
 * Accessors copy fields directly without validation.
 */
package com.caldario.epaper.modules.msg.bean;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class WorkDetail extends BaseBean {

	private long effectiveDate;
	private int isDel;
	private long publishDate;
	private int publishUserId;
	private String publishUserName;
	private int serviceType;
	/**
	 * totalNum is stored on its own and is not derived from the size of workContents. The two can
	 * differ unless the code that fills them keeps them equal.
	 */
	private int totalNum;
	/**
	 * The elements are WorkContents from another package, not the WorkContent class in this
	 * package. getWorkContents returns this same list and setWorkContents stores the caller's
	 * reference, so edits made through either side are shared.
	 */
	private List<WorkContents> workContents;
	private String workId;
	private String workMessage;
	private String workName;

	public long getEffectiveDate() {
		return effectiveDate;
	}

	public int getIsDel() {
		return isDel;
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

	public int getServiceType() {
		return serviceType;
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

	public void setEffectiveDate(long effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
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

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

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
