/*
 * Holds one medal for a user: icon, name, type, an int rarity, a remark and a show flag. It has
 * plain accessors only. The show flag's getter is named getIsShow rather than isShow, and its
 * setter is setIsShow.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * @function 勋章
 */
public class MedalsBean extends BaseBean {
	private String icon;
	private boolean isShow;
	private int medalId;
	private String medalName;
	private String medalType;
	private int rarity;
	private String remark;
	private int userId;

	public String getIcon() {
		return icon;
	}

	/**
	 * Returns the primitive flag, which is false until setIsShow(true) is called.
	 */
	public boolean getIsShow() {
		return isShow;
	}

	public int getMedalId() {
		return medalId;
	}

	public String getMedalName() {
		return medalName;
	}

	public String getMedalType() {
		return medalType;
	}

	public int getRarity() {
		return rarity;
	}

	public String getRemark() {
		return remark;
	}

	public int getUserId() {
		return userId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setMedalId(int medalId) {
		this.medalId = medalId;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public void setMedalType(String medalType) {
		this.medalType = medalType;
	}

	public void setRarity(int rarity) {
		this.rarity = rarity;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
