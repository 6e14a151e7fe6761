package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * One user's service states: the user id and the services that user holds.
 */
public class ServiceInfo extends BaseBean {

	private long userId;
	private List<ServiceDetail> service;

	public long getUserId() {
		return userId;
	}

	public List<ServiceDetail> getService() {
		return service;
	}
}
