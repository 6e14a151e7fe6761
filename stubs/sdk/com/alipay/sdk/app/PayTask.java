package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), which no package registry serves. Only
 * the members that the app calls. No payment is ever made: pay() answers that the order was not
 * paid (status 4000) and checkAccountIfExist() that there is no Alipay account on the device.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return "resultStatus={4000};memo={支付宝不可用，订单未支付};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
