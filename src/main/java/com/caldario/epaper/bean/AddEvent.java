/*
 * Carries an event code plus an optional product id, EpaperInfo and selection flag as one object;
 * only the code is set on construction, and the rest come through setters.
 */
package com.caldario.epaper.bean;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;

public class AddEvent {
	private int event;
	private String productId;
	private EpaperInfo epaperInfo;
	private boolean isSelect;

	/**
	 * productId and epaperInfo stay null and isSelect stays false until their setters are called.
	 */
	public AddEvent(int event) {
		this.event = event;
	}

	public EpaperInfo getEpaperInfo() {
		return epaperInfo;
	}

	public int getEvent() {
		return event;
	}

	public String getProductId() {
		return productId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setEpaperInfo(EpaperInfo epaperInfo) {
		this.epaperInfo = epaperInfo;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
