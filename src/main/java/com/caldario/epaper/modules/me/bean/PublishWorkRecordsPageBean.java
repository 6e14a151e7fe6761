/*
 * Carries one page of published work records together with its paging figures as the server
 * returns them. Every field has a plain getter and setter, and no value is checked, derived or
 * kept consistent with another.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;

import java.util.List;

/**
 * One page of published work records.
 */
public class PublishWorkRecordsPageBean extends BaseBean {
	private int pageIndex;
	private int pageSize;
	private int pageCount;
	private int totalCount;
	private List<PublishWorkRecords> pageList;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this bean.
	 */
	public List<PublishWorkRecords> getPageList() {
		return pageList;
	}

	public void setPageList(List<PublishWorkRecords> pageList) {
		this.pageList = pageList;
	}
}
