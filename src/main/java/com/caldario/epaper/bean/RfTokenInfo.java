package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * The data of a token refresh answer: the new access token, the new refresh token and how long
 * the access token lasts.
 */
public class RfTokenInfo extends BaseBean {

	private String accessToken;
	private String refreshToken;
	private String expiresIn;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}
}
