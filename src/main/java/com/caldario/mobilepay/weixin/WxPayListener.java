package com.caldario.mobilepay.weixin;

/**
 * What became of a WeChat payment (WxPayHelper reads it from WeChat's pay response).
 */
public interface WxPayListener {
    void onWXPaySucc(String msg);

    void onWXPayFailure(int errCode, String msg);

    void onWXPayCencel();
}
