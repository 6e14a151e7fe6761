/*
 * Wraps a list of GalroRelWordDetailBean items together with a CheckGroupCount int.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetailBean;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class GalroRelWordDetailBeans extends BaseBean {

	/**
	 * Stored apart from the list and never derived from it, so replacing the list does not update
	 * this count.
	 */
	private int CheckGroupCount;
	private List<GalroRelWordDetailBean> galroRelWordDetailBeanList;
	public int getCheckGroupCount() {
		return CheckGroupCount;
	}
	public void setCheckGroupCount(int checkGroupCount) {
		CheckGroupCount = checkGroupCount;
	}
	public List<GalroRelWordDetailBean> getGalroRelWordDetailBeanList() {
		return galroRelWordDetailBeanList;
	}
	/**
	 * Stores the list reference as given, so the caller and this bean share the same list.
	 */
	public void setGalroRelWordDetailBeanList(
			List<GalroRelWordDetailBean> galroRelWordDetailBeanList) {
		this.galroRelWordDetailBeanList = galroRelWordDetailBeanList;
	}

	
}
