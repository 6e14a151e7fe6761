/*
 * Connects the app's payment flow to the WeChat OpenSDK through one lazily created, process-wide
 * instance. initPay must run first: it creates and registers the IWXAPI that sendReq,
 * isWXAppInstalled and getIWXAPI use. A payment response reaches dealWithWeixinOnResp, which only
 * stores it and raises a flag. onResumeResultData later clears that flag and passes the result to
 * the listener. release unregisters the API, drops the listener and response, and clears the
 * singleton so the next getInstance builds a new one.
 */
package com.caldario.mobilepay.weixin;

import android.content.Context;

import com.caldario.mobilepay.bean.OrderInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {
    private Context mContext;
    private IWXAPI mPayIWXAPI;
    private WxPayListener mListener;

    private PayResp resp;

    /**
     * Set when a response is stored and cleared on first read, so each response reaches the
     * listener at most once, however many times onResumeResultData runs.
     */
    private boolean isNeedDealWithResult = false;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile WxPayHelper instance = null;

    public static WxPayHelper getInstance() {
        if (instance == null) {
            synchronized (WxPayHelper.class) {
                if (instance == null) {
                    instance = new WxPayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * initPay must have run, because the private sendReq uses mPayIWXAPI without a null check.
     */
    public void sendReq(OrderInfo orderInfo) {

        PayReq req = new PayReq();

        req.appId = orderInfo.getAppid();
        req.nonceStr = orderInfo.getNoncestr();
        // Fixed package value that WeChat app payment expects, unlike the other fields, which come
        // from the order.
        req.packageValue = "Sign=WXPay";
        req.partnerId = orderInfo.getPartnerid();
        req.prepayId = orderInfo.getPrepayid();
        req.timeStamp = orderInfo.getTimestamp();
        req.sign = orderInfo.getSign();

        sendReq(req);
    }

    private void sendReq(PayReq req) {
        mPayIWXAPI.sendReq(req);
    }

    /**
     * 微信支付获取的resp，在onResumeResultData中处理
     */
    public void dealWithWeixinOnResp(BaseResp baseResp) {
        if (baseResp != null) {
            // The cast assumes a payment response; it is held here rather than dispatched, and is
            // read in onResumeResultData.
            resp = (PayResp) baseResp;
            isNeedDealWithResult = true;
        }
    }

    public void dealWithWeixinOnResp(BaseReq baseResp) {
        int type = baseResp.getType();
    }

    public IWXAPI getIWXAPI() {
        return mPayIWXAPI;
    }

    public void initPay(Context mContext, WxPayListener listener, String appId) {
        this.mContext = mContext;
        this.mListener = listener;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mPayIWXAPI = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        mPayIWXAPI.registerApp(appId);
    }

    /**
     * 判断手机是否安装微信
     */
    public boolean isWXAppInstalled() {
        return mPayIWXAPI != null && mPayIWXAPI.isWXAppInstalled();
    }

    public void onResumeResultData() {
        if (this.isNeedDealWithResult) {
            isNeedDealWithResult = false;
            // Only payment-type responses reach the listener: 0 is success, -1 failure with a
            // prefixed message, -2 cancel, and any other code is dropped.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                switch (resp.errCode) {
                    case 0:
                        mListener.onWXPaySucc(this.resp.errStr);
                        break;

                    case -1:
                        mListener.onWXPayFailure(this.resp.errCode, "支付错误:" + this.resp.errStr);
                        break;

                    case -2:
                        mListener.onWXPayCencel();
                        break;

                    default:
                        break;
                }

            }
        }
    }

    public void release() {
        if (mPayIWXAPI != null) {
            mPayIWXAPI.unregisterApp();
            mPayIWXAPI = null;
        }

        resp = null;
        mListener = null;

        // Clearing the singleton means callers must call initPay again on the next instance.
        instance = null;
    }
}
