/*
 * Records one request statistic: a time value, the URL, a flow type, an int success flag and a
 * remark; toString renders the whole object as JSON with Gson.
 */
package com.caldario.mobilelib.bean;

import com.google.gson.Gson;

public class StatInfo {
	private long userTime;
	private String url;
	private int flowType;
	private int isSuccess;
	private String remark;

	public int getFlowType() {
		return flowType;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public String getRemark() {
		return remark;
	}

	public String getUrl() {
		return url;
	}

	public long getUserTime() {
		return userTime;
	}

	public void setFlowType(int flowType) {
		this.flowType = flowType;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserTime(long userTime) {
		this.userTime = userTime;
	}

	/**
	 * A new Gson is built on each call; field names become keys and, by Gson's default, null
	 * fields are left out, e.g. {"userTime":120,"flowType":0,"isSuccess":1}.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
