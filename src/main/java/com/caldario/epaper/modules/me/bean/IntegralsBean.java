/*
 * Holds one points entry for a user: a float amount, a type label and an int user id, read and
 * written only through plain accessors.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * @function 积分
 */
public class IntegralsBean extends BaseBean {

	/**
	 * A float, so fractional amounts such as 2.5 are kept.
	 */
	private float integral;
	private String typeName;
	private int userId;

	public float getIntegral() {
		return integral;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getUserId() {
		return userId;
	}

	public void setIntegral(float integral) {
		this.integral = integral;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
