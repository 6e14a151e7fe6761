/*
 * Builds the PayDetail object handed to the payment module. buildPayDetail fills the display
 * fields, a SignParms block and a BuyMsg, whose fields toSignStrings flattens into key=value lines
 * stored with setBuyMsgs. buyType 1 is treated apart: the quantity shown is 1, the service id is
 * itemId, and the BuyMsg notify URL is empty. getInstance returns a lazily created single
 * instance.
 */
package com.caldario.epaper.util;

import com.caldario.epaper.application.EApplication;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.bean.BuyMsg;
import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.bean.SignParms;

import app.util.FormatUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PayDetailBuilder {
    private static PayDetailBuilder instance;

    /**
     * Keys are listed in ascending character order, from "_input_charset" through "total_fee",
     * with service fixed to create_direct_pay_by_user. Values are added as they are, with no
     * escaping.
     */
    private List<String> toSignStrings(BuyMsg buyMsg) {
        List<String> list = new ArrayList<String>();
        list.add("_input_charset=utf-8");
        list.add("app_id=" + buyMsg.getApp_id());
        list.add("appenv=" + buyMsg.getAppenv());
        list.add("body=" + buyMsg.getBody());
        list.add("goods_num=" + buyMsg.getGoods_num());
        list.add("goods_number=" + buyMsg.getGoods_number());
        list.add("goods_type=" + buyMsg.getGoods_type());
        list.add("goods_version=" + buyMsg.getGoods_version());
        list.add("notify_url=" + buyMsg.getNotify_url());
        list.add("out_trade_no=" + buyMsg.getOut_trade_no());
        list.add("pay_source=" + buyMsg.getPay_source());
        list.add("payment_type=" + buyMsg.getPayment_type());
        list.add("service=create_direct_pay_by_user");
        list.add("subject=" + buyMsg.getSubject());
        // total_fee was stored as price + "", so 12.5 becomes "12.5". Here it is parsed back and
        // passed to FormatUtils.formatWithDecimals with 2 decimals; a non-numeric value throws
        // NumberFormatException.
        double fee = Double.valueOf(buyMsg.getTotal_fee());
        list.add("total_fee=" + FormatUtils.formatWithDecimals(fee, 2));

        return list;
    }

    /**
     * The first check skips the lock once the instance exists. createInstance repeats the check
     * under the class lock, so two racing callers create only one instance.
     */
    public static PayDetailBuilder getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new PayDetailBuilder();
        }
    }

    private PayDetailBuilder() {

    }

    public PayDetail buildPayDetail(long userId, String userName, String name,
                                    String icon, double price, String desc, int number,
                                    int buyType, String notifyUrl, String outTradeNo, String goodsNumber,
                                    String goodsType, String goodsVersion, String paySource,
                                    String titleRight, String secondText, String itemId,
                                    String buyMsgStr) {
        PayDetail payDetail = new PayDetail();
        payDetail.setVerifyInfo(BaseRequest.getVerifyInfo());
        payDetail.setUserId(userId);
        try {
            // The encoded name, for example "a b" becoming "a+b", goes to both PayDetail and
            // SignParms. If UTF-8 were unsupported, the raw name would be kept.
            userName = URLEncoder.encode(userName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        payDetail.setBuymsg(buyMsgStr);
        payDetail.setUsername(userName);
        payDetail.setName(name);
        payDetail.setIcon(icon);
        payDetail.setPrice(price);
        payDetail.setDesc(desc);
        // buyType 1 always shows quantity 1 here, while SignParms and BuyMsg still carry number.
        if (1 == buyType) {
            payDetail.setNumber(1);
        } else {
            payDetail.setNumber(number);
        }
        payDetail.setNotifyUrl(notifyUrl);
        payDetail.setBuyType(buyType);
        payDetail.setTitleRight(titleRight);
        payDetail.setSecondText(secondText);
        SignParms signParms = new SignParms();
        signParms.setBrandId(EApplication.clientId);
        signParms.setUserName(userName);
        signParms.setUserId(userId);
        if (1 == buyType) {
            signParms.setGoods_num(number);
        } else {
            signParms.setGoods_num(number);
        }
        signParms.setTotal_fee(price);
        // Only buyType 1 sends itemId as the service id; other types send an empty string.
        if (1 == buyType) {
            signParms.setServiceId(itemId);
        } else {
            signParms.setServiceId("");
        }
        payDetail.setSingParms(signParms);
        BuyMsg buyMsg = new BuyMsg();
        // buyType 1 puts an empty notify URL in BuyMsg, while PayDetail keeps notifyUrl in both
        // cases.
        if (1 == buyType) {
            buyMsg.setNotify_url("");
        } else {
            buyMsg.setNotify_url(notifyUrl);
        }
        buyMsg.setApp_id("external");
        buyMsg.setAppenv("3");
        buyMsg.setOut_trade_no(outTradeNo);
        buyMsg.setSubject(name);
        buyMsg.setPayment_type("1");
        buyMsg.setTotal_fee(price + "");
        buyMsg.setBody(desc);
        buyMsg.setGoods_num(number + "");
        buyMsg.setGoods_number(goodsNumber);
        buyMsg.setGoods_type(goodsType);
        buyMsg.setGoods_version(goodsVersion);
        buyMsg.setPay_source(paySource);

        // toSignStrings reads the BuyMsg built above, so every setter on it must run before this
        // call.
        payDetail.setBuyMsgs(toSignStrings(buyMsg));
        payDetail.setTypeId(EApplication.platformId);
        payDetail.setIsBuy(1);
        return payDetail;
    }
}
