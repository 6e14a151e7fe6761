/*
 * Holds a phone-binding record: a user id, a mobile number, a business id and a creation time as
 * text, each set and read directly with no checks.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class BindPhoneInfo extends BaseBean {

	/**
	 * Stored as a long, so user ids beyond the int range are kept whole.
	 */
	private long user_id;
	private String mobile;
	private int business_id;
	private String createdAt;

	public int getBusiness_id() {
		return business_id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getMobile() {
		return mobile;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

}
