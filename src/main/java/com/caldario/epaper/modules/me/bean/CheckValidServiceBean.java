package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One service that unlocks a resource, as listed by the validity check (CheckValidBean.services).
 */
public class CheckValidServiceBean extends BaseBean {
	public int id;
	public String name;
	public String logo;
}
