/*
 * Serializable base user record with id, avatar, real and nick names, an int sex, a mobile number
 * and a flag for a verified mobile. The nested UserSex class holds the int codes for the sex
 * field. toString lists most fields for logging.
 */
package com.caldario.mobilelib.bean;

public class UserInfoBase extends BaseBean {
	/**
	 * Fixed explicitly, so serialized user records stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = 1911960505695110079L;
	private long userId;
	private String avatar;
	private String realName;
	private String nickName;
	/**
	 * Starts at 0, the value both USERSEX_WOMAN and USERSEX_NORMAL use.
	 */
	private int sex;
	private String mobile;
	/** 是否验证手机 */
	private boolean isMobile;

	public String getAvatar() {
		return avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRealName() {
		return realName;
	}

	public int getSex() {
		return sex;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * The getter is isMobile but the setter is setIsMobile, so the two names differ.
	 */
	public boolean isMobile() {
		return isMobile;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIsMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * USERSEX_WOMAN and USERSEX_NORMAL share the value 0, so a stored 0 cannot tell them apart.
	 */
	public static class UserSex {
		public static final int USERSEX_MAN = 1;
		public static final int USERSEX_WOMAN = 0;
		public static final int USERSEX_OTHER = 2;
		public static final int USERSEX_NORMAL = 0;
	}

	/**
	 * Leaves out isMobile and the inherited _id, so two objects that differ only in those print
	 * alike.
	 */
	@Override
	public String toString() {
		return "UserInfoBase{" +
				"userId=" + userId +
				", avatar='" + avatar + '\'' +
				", realName='" + realName + '\'' +
				", nickName='" + nickName + '\'' +
				", sex=" + sex +
				", mobile='" + mobile + '\'' +
				'}';
	}
}
