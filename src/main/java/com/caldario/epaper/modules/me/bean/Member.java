/*
 * Holds one member of a group: the admin flag, a mobile number, an int rote value, a long user id
 * and a name, through plain accessors.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * @function 成员
 */
public class Member extends BaseBean {
	private int isAdmin;// 是否管理员(是否是班主任)(0，不是，1是)
	private String mobile;
	private int rote;
	/**
	 * A long here, while IntegralsBean and MedalsBean keep userId as an int.
	 */
	private long userId;
	private String userName;

	public int getIsAdmin() {
		return isAdmin;
	}
	
	public String getMobile() {
		return mobile;
	}

	public int getRote() {
		return rote;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRote(int rote) {
		this.rote = rote;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
