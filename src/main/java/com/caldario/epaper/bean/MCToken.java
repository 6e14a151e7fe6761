/*
 * Holds an issued token together with the MCTokenApplyInfo used to request it, plus server
 * addresses, a result code and a time offset. Access token, expiry, refresh token, open id and
 * token type each exist twice, once in underscore fields and once in camelCase fields. The getters
 * return the underscore value when it is set and fall back to the camelCase one. The setters write
 * only the camelCase fields, and equality is decided by the apply info.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class MCToken extends BaseBean {

	/**
	 * The underscore fields have no setters here; when non-null, or nonzero for expires_in, they
	 * override their camelCase twins in the getters.
	 */
	private String access_token;
	private long expires_in;
	private String openid;
	private String token_type;
	private String refresh_token;
	private String MessageStoreHttpServer;
	private String MessageStoreTcpServer;
	private String TcpMessageServer;
	
	private String accessToken;
	private long expiresIn;
	private String refreshToken;
	private String openId;
	private String tokenType;
	
	private MCTokenApplyInfo applyInfo;
	
	private int iResult;

	private long timeDistance;
	
	public MCToken(String accessToken, long expiresIn, String refreshToken,
			String openId, String tokenType, MCTokenApplyInfo applyInfo) {
		super();
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
		this.refreshToken = refreshToken;
		this.openId = openId;
		this.tokenType = tokenType;
		this.applyInfo = applyInfo;
	}

	/**
	 * Two tokens are equal when both lack apply info, or when both have it with the same appId and
	 * the same userName, with null matching null; the token strings themselves are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof MCToken) {
			MCToken token = (MCToken) o;
			if (token.getApplyInfo() == null || this.getApplyInfo() == null) {
				return token.getApplyInfo() == this.getApplyInfo();
			}
			String userName = token.getApplyInfo().getUserName();
			return token != null
					&& token.getApplyInfo().getAppId() == this.getApplyInfo() .getAppId()
					&& (userName == null ? this.getApplyInfo().getUserName() == null
							: userName.equals(this.getApplyInfo().getUserName()));
		}
		return false;
	}

	public String getAccessToken() {
		return this.access_token == null ? this.accessToken : this.access_token;
	}

	public MCTokenApplyInfo getApplyInfo() {
		return applyInfo;
	}

	public long getExpiresIn() {
		// Zero marks the underscore value as unset, so expires_in 0 with expiresIn 7200 returns
		// 7200, while expires_in 3600 returns 3600 whatever expiresIn holds.
		return this.expires_in == 0 ? this.expiresIn : this.expires_in;
	}

	public String getMessageStoreHttpServer() {
		return MessageStoreHttpServer;
	}

	public String getMessageStoreTcpServer() {
		return MessageStoreTcpServer;
	}

	public String getOpenId() {
		return this.openid == null ? this.openId : this.openid;
	}

	/**
	 * A non-null refresh_token wins over refreshToken.
	 */
	public String getRefreshToken() {
		return this.refresh_token == null ? this.refreshToken : this.refresh_token;
	}

	public String getTcpMessageServer() {
		return TcpMessageServer;
	}

	public long getTimeDistance() {
		return timeDistance;
	}

	public String getTokenType() {
		return this.token_type == null ? this.tokenType : this.token_type;
	}

	public int getiResult() {
		return iResult;
	}

	/**
	 * Has no effect on getAccessToken while access_token is non-null.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setApplyInfo(MCTokenApplyInfo applyInfo) {
		this.applyInfo = applyInfo;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setMessageStoreHttpServer(String messageStoreHttpServer) {
		MessageStoreHttpServer = messageStoreHttpServer;
	}

	public void setMessageStoreTcpServer(String messageStoreTcpServer) {
		MessageStoreTcpServer = messageStoreTcpServer;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setTcpMessageServer(String tcpMessageServer) {
		TcpMessageServer = tcpMessageServer;
	}

	public void setTimeDistance(long timeDistance) {
		this.timeDistance = timeDistance;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public void setiResult(int iResult) {
		this.iResult = iResult;
	}
}
