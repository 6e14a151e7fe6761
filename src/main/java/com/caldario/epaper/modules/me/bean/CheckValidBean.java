package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * Answer of the resource validity check (ServiceUrls.CHECK_VALID): isValid (1 usable), the
 * message to show, and the services that would unlock the resource.
 */
public class CheckValidBean extends BaseBean {
	public int isValid;
	public String msg;
	public List<CheckValidServiceBean> services;
}
