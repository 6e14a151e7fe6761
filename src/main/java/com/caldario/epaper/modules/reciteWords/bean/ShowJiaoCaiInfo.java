/*
 * Holds one period's entry in the textbook list: its id, its display name, the selected version's
 * short name and the textbooks for that period. Each field is package-private and is exposed
 * through a plain getter and setter.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * 单词列表左手侧教材信息列表
 */
public class ShowJiaoCaiInfo extends BaseBean {
	int periodId;//学期
	String periodName;//学期名称
	String selectedVersionName;//教材简称，不需要给接口使用
	/**
	 * The textbooks under this period. It stays null until setJiaoCaiDetailBeanList is called,
	 * because the constructor initialises nothing.
	 */
	List<JiaoCaiDetailBean> jiaoCaiDetailBeanList;
	public ShowJiaoCaiInfo() {
	}
	public List<JiaoCaiDetailBean> getJiaoCaiDetailBeanList() {
		return jiaoCaiDetailBeanList;
	}
	public int getPeriodId() {
		return periodId;
	}
	public String getPeriodName() {
		return periodName;
	}
	public String getSelectedVersionName() {
		return selectedVersionName;
	}
	public void setJiaoCaiDetailBeanList(
			List<JiaoCaiDetailBean> jiaoCaiDetailBeanList) {
		this.jiaoCaiDetailBeanList = jiaoCaiDetailBeanList;
	}
	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}
	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}
	public void setSelectedVersionName(String selectedVersionName) {
		this.selectedVersionName = selectedVersionName;
	}
	 
	 
}
