package com.caldario.mobilepay.alipay;

/**
 * What became of an Alipay payment (AlipayHelper reads it from the SDK's result status).
 */
public interface AlipayListener {
	void onAliPaySucc(String result);

	void onAliPaying(String msg);

	void onAliPayFailure(String msg);

	void onAliPayErr(int errCode, String msg);
}
