/*
 * Stores an account's user id, password and avatar, and bases equality and hashing on the user id
 * alone.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class LoginAccountInfo extends BaseBean {
	private long userId;
	private String userPwd;
	private String avatar;
	@Override
	public boolean equals(Object o) {
		return this.getUserId() == ((LoginAccountInfo)o).getUserId();
	}
	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its halves, so id 4294967297 (high half 1,
		// low half 1) hashes to 0.
		long id = getUserId();
		return (int) (id ^ (id >>> 32));
	}
	public String getAvatar() {
		return avatar;
	}
	public long getUserId() {
		return userId;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
