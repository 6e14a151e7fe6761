package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One hot search word of the book shop.
 */
public class SearchBookKeyNameBean extends BaseBean {
	public String keyName;
}
