/*
 * Receives WeChat login and share callbacks and relays each request and response to ShareManager,
 * whose IWXAPI parses the launching intent and calls back onReq or onResp here.
 */
package com.caldario.newspaperteacher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import share.ShareManager;

/**
 * 第三方登陆或者分享的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareManager = ShareManager.getInstance();
        if (getIntent() != null || shareManager != null) {
            shareManager.getIWXAPI().handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so the getIntent call on the next line returns the new
        // callback.
        setIntent(intent);
        shareManager.getIWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println("Share==>> WXEntryActivity onReq：" + baseReq.openId + baseReq.getType());

        shareManager.handleReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("Share==>> WXEntryActivity onResp：" + baseResp.errStr
                + "\n" + baseResp.openId
                + "\n" + baseResp.errCode
                + "\n" + baseResp.transaction
                + "\n" + baseResp.getType());

        shareManager.handleResp(baseResp);
        // Closes once the response is relayed, since the screen only exists to receive it.
        finish();
    }

}
