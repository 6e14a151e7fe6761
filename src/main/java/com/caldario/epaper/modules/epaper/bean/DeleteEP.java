/*
 * Pairs a string product id with an int service id. The fields stay null and 0 until they are set.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class DeleteEP  extends BaseBean{
	private String productId;
	private int serviceId;
	public String getProductId() {
		return productId;
	}
	public int getServiceId() {
		return serviceId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	
}
