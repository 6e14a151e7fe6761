/*
 * Carries one period-and-version selection together with the list of per-period textbook entries
 * shown for it. It is a plain holder extending BaseBean, and the no-argument constructor leaves
 * both fields null until the setters fill them.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class SelectedJiaoCaiVersionBean extends BaseBean{
	private PeriodVersionBean periodVersionBean;//期
	private List<ShowJiaoCaiInfo> showJiaoCaiInfoList;

	public SelectedJiaoCaiVersionBean() {
	}

	public PeriodVersionBean getPeriodVersionBean() {
		return periodVersionBean;
	}

	public List<ShowJiaoCaiInfo> getShowJiaoCaiInfoList() {
		return showJiaoCaiInfoList;
	}

	public void setPeriodVersionBean(PeriodVersionBean periodVersionBean) {
		this.periodVersionBean = periodVersionBean;
	}

	public void setShowJiaoCaiInfoList(List<ShowJiaoCaiInfo> showJiaoCaiInfoList) {
		this.showJiaoCaiInfoList = showJiaoCaiInfoList;
	}

}
