package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * One page of a book case search: the books found and the total count of matches.
 */
public class BookCaseBean extends BaseBean {
	public int pageCount;
	public List<EpaperInfo> product;
}
