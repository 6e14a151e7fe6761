/*
 * Holds the result of a login: access and refresh tokens with their expiry values, plus the user's
 * id, mobile number, names and avatar. Every field is a String, including the expiry values and
 * the user id, so callers parse them as needed; toString prints all nine fields.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class LoginInfo extends BaseBean {

	private static final long serialVersionUID = -8390920391882111404L;
	
	private String accessToken;
	/**
	 * Kept as text, unlike the long expiry in MCToken, so no numeric range is checked here.
	 */
	private String expiresIn;
	private String refreshToken;
	private String refreshTokenExpiresIn;
	/**
	 * A String here, while LoginAccountInfo and UserAccountInfo keep user ids as long.
	 */
	private String userId;
	private String mobile;
	private String realName;
	private String nickName;
	private String avatar;

	/**
	 * Wraps each value in single quotes and prints a null as 'null', e.g.
	 * LoginInfo{accessToken='abc', expiresIn='null', ...}.
	 */
	@Override
	public String toString() {
		return "LoginInfo{" +
				"accessToken='" + accessToken + '\'' +
				", expiresIn='" + expiresIn + '\'' +
				", refreshToken='" + refreshToken + '\'' +
				", refreshTokenExpiresIn='" + refreshTokenExpiresIn + '\'' +
				", userId='" + userId + '\'' +
				", mobile='" + mobile + '\'' +
				", realName='" + realName + '\'' +
				", nickName='" + nickName + '\'' +
				", avatar='" + avatar + '\'' +
				'}';
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getExpiresIn() {
		return expiresIn;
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

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getRefreshTokenExpiresIn() {
		return refreshTokenExpiresIn;
	}

	public String getUserId() {
		return userId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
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

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setRefreshTokenExpiresIn(String refreshTokenExpiresIn) {
		this.refreshTokenExpiresIn = refreshTokenExpiresIn;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
