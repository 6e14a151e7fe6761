/*
 * Receives WeChat payment callbacks and hands them to the WxPayHelper singleton, which keeps the
 * result until onResumeResultData runs. If handling the intent throws, the trace is printed and
 * the activity closes.
 */
package com.caldario.newspaperteacher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldario.mobilepay.weixin.WxPayHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private WxPayHelper payHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            payHelper = WxPayHelper.getInstance();
            if (getIntent() != null || payHelper != null) {
                payHelper.getIWXAPI().handleIntent(getIntent(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        payHelper.getIWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Goes to the BaseReq overload, which only reads the type.
        payHelper.dealWithWeixinOnResp(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The helper stores the result; finishing returns the paying screen to the front, where
        // onResumeResultData can deliver it.
        payHelper.dealWithWeixinOnResp(resp);
        finish();
    }
}
