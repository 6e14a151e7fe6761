/*
 * Carries a service id and a url as a plain pair; unlike most beans here it does not extend
 * BaseBean.
 */
package com.caldario.epaper.modules.me.bean;

public class JumpServiceParamBean {
	private int serviceId;
	private String url;

	public int getServiceId() {
		return serviceId;
	}

	public String getUrl() {
		return url;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
