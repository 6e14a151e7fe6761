/*
 * Wraps one boxed Boolean, isCheckEd, which reads null until set, so unboxing it directly can
 * throw NullPointerException.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class PublishWorkCheckStatus extends BaseBean{
	public Boolean isCheckEd ;

	public Boolean getCheckEd() {
		return isCheckEd;
	}

	public void setCheckEd(Boolean checkEd) {
		isCheckEd = checkEd;
	}
	 
}
