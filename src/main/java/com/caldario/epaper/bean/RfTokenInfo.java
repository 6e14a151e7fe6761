package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * The data of a token refresh answer: the new access token and the new refresh token.
 */
public class RfTokenInfo extends BaseBean {

	private String accessToken;
	private String refreshToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
