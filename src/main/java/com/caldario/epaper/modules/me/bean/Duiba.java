/*
 * Holds a single URL string, duiBaUrl, with a plain getter and setter.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Duiba extends BaseBean {
	private String duiBaUrl;

	public String getDuiBaUrl() {
		return duiBaUrl;
	}

	public void setDuiBaUrl(String duiBaUrl) {
		this.duiBaUrl = duiBaUrl;
	}

}
