/*
 * Holds a user record with int id and business_id, a String user_id, a mobile number, and
 * createdAt and updatedAt timestamps, through plain accessors. The snake_case field names are kept
 * in the accessor names, as in getBusiness_id and getUser_id.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class NewUserInfo extends BaseBean {
	private int business_id;
	/**
	 * Kept as strings exactly as set; nothing here parses or compares them.
	 */
	private String createdAt;
	private int id;
	private String mobile;
	private String updatedAt;
	/**
	 * A String, while id and business_id are int, so a numeric user id is handled as text here.
	 */
	private String user_id;

	public int getBusiness_id() {
		return business_id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
