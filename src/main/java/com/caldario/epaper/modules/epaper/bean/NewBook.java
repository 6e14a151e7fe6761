/*
 * Describes one book offering: a service id and name, grade and period labels, a logo string, a
 * purchase count and an int salesType. All seven fields are plain properties; ints read 0 and
 * strings null until set, so check the text fields for null before display.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class NewBook  extends BaseBean {
	/**
	 * Unset, this reads 0, which cannot be told apart from a real count of zero.
	 */
	private int buyNum;
	private String gradeName;
	private String logo;
	private String period;
	private int serviceId;
	private String serviceName;
	private int salesType;
	
	public int getBuyNum() {
		return buyNum;
	}
	public String getGradeName() {
		return gradeName;
	}
	public String getLogo() {
		return logo;
	}
	public String getPeriod() {
		return period;
	}
	public int getSalesType() {
		return salesType;
	}
	public int getServiceId() {
		return serviceId;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public void setSalesType(int salesType) {
		this.salesType = salesType;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	
	
}
