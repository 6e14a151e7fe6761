package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One member of a class, as listed by the class members request.
 */
public class ClassMember extends BaseBean {

	private String userName;
	private String avatar;

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}
}
