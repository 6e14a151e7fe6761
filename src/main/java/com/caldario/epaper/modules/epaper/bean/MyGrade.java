/*
 * Groups a resource type string with two int counters, workCount and workLong, each behind a
 * getter and setter with no validation; unset counters read 0.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class MyGrade extends BaseBean{
	private String resourceType;
	private int workCount;
	private int workLong;
	
	public String getResourceType() {
		return resourceType;
	}
	public int getWorkCount() {
		return workCount;
	}
	public int getWorkLong() {
		return workLong;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public void setWorkCount(int workCount) {
		this.workCount = workCount;
	}
	public void setWorkLong(int workLong) {
		this.workLong = workLong;
	}
	
	

}
