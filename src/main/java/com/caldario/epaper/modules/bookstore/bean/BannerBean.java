/*
 * Holds one banner entry as plain properties with getters and setters and no logic.
 * BannerAdActivity reads an instance from its intent and loads the page at linkAddress.
 */
package com.caldario.epaper.modules.bookstore.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class BannerBean extends BaseBean{
	private int advertiseId;
	private String bannerName;
	private String linkAddress;
	/**
	 * linkType and salesType are stored as raw ints, and nothing in this class checks or
	 * interprets their values.
	 */
	private int linkType;
	private String photo;
	private int salesType;
	private int serviceId;
	public int getAdvertiseId() {
		return advertiseId;
	}
	public String getBannerName() {
		return bannerName;
	}
	public String getLinkAddress() {
		return linkAddress;
	}
	public int getLinkType() {
		return linkType;
	}
	public String getPhoto() {
		return photo;
	}
	public int getSalesType() {
		return salesType;
	}
	public int getServiceId() {
		return serviceId;
	}
	public void setAdvertiseId(int advertiseId) {
		this.advertiseId = advertiseId;
	}
	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}
	/**
	 * Any string is accepted here, and BannerAdActivity passes it to setStartURL unchanged, with
	 * no null or empty check of its own.
	 */
	public void setLinkAddress(String linkAddress) {
		this.linkAddress = linkAddress;
	}
	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setSalesType(int salesType) {
		this.salesType = salesType;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	
	
}
