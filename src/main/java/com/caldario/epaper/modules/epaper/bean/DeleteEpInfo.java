/*
 * Carries an int brand id and a string delete parameter. Unlike the other beans here, it does not
 * extend BaseBean.
 */
package com.caldario.epaper.modules.epaper.bean;

public class DeleteEpInfo {
     private int brandId;
     private String delParam;
     
	public int getBrandId() {
		return brandId;
	}
	public String getDelParam() {
		return delParam;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public void setDelParam(String delParam) {
		this.delParam = delParam;
	}
     
}
