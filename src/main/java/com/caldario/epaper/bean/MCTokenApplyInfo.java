/*
 * Describes a token request: user name, password bytes, client id and secret, terminal type and
 * app id, with grant type and scope preset. Two requests count as equal when their appId and
 * userName match, and MCToken compares its tokens the same way.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class MCTokenApplyInfo extends BaseBean {
	public MCTokenApplyInfo() {
	}
	/**
	 * Neither constructor sets this, so it stays 0 until setUserId is called.
	 */
	private int userId;
	/*
	 * 客户端ID
	 */
	private int clientId;

	/**
	 * The constructor keeps the caller's array reference, so later changes to that array show
	 * through getPassword.
	 */
	private byte[] password;

	private String userName;
	/*
	 * 认证类型，默认为password
	 */
	private String grantType = "password";
	/*
	 * 权限范围
	 */
	private String scope = "all";
	/*
	 * 客户端密钥
	 */
	private String clientSecret;
	/*
	 * 应用的终端类型
	 */
	private int termType;
	/*
	 * 应用ID
	 */
	private int appId;

	/**
	 * grantType and scope keep their defaults of password and all unless changed through the
	 * setters.
	 */
	public MCTokenApplyInfo(String userName, byte[] password, int clientId, String clientSecret, int termType, int appId) {
		this.userName = userName;
		this.password = password;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.termType = termType;
		this.appId = appId;
	}

	/**
	 * Ignores password, client id, secret, scope and terminal type; userName is compared
	 * null-safely.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof MCTokenApplyInfo) {
			MCTokenApplyInfo info = (MCTokenApplyInfo) o;
			return info != null && info.getAppId() == this.getAppId()
					&& (info.getUserName() == null ? this.getUserName() == null
							: info.getUserName().equals(this.getUserName()));
		}
		return false;
	}

	public int getAppId() {
		return appId;
	}

	public int getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getGrantType() {
		return grantType;
	}

	public byte[] getPassword() {
		return password;
	}

	public String getScope() {
		return scope;
	}

	public int getTermType() {
		return termType;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public void setPassword(byte[] password) {
		this.password = password;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setTermType(int termType) {
		this.termType = termType;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
