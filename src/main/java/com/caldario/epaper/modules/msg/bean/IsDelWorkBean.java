package com.caldario.epaper.modules.msg.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * Answer of the withdrawn-work check (MsgRequest.isDelWork): isDel is true when the work that a
 * message names has been withdrawn.
 */
public class IsDelWorkBean extends BaseBean {
	public boolean isDel;
}
