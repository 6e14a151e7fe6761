/*
 * Holds the payment endpoint URLs and serves as the request layer's action resolver. HOST is
 * resolved once, when the class loads, from the PAY_HOST entry of the local host configuration or
 * else from a built-in default. Most endpoints are HOST plus a path, while the two UnionPay URLs
 * are fixed. getActionUrl accepts only these endpoint strings and maps each one to itself.
 */
package com.caldario.mobilepay.util;

import com.caldario.libs.utils.LocalConfigUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.utils.WorkModePopup;

public class MPAction implements BaseRequest.CWAction {

    /**
     * The pay gateway: PAY_HOST of the host setting (WorkModePopup.configPath), read as HostConfig
     * reads its hosts, else the pay gateway's own address.
     */
    public static final String HOST = payHost("https://api.paygate.example/gateway");

    /**
     * 查询用户余额
     */
    public static final String USER_BALANCE = HOST + "/v6/pay/epapepay/balance";
    /**
     * 校验支付密码
     */
    public static final String PASSWORD_VERIFY = HOST + "/v5/pay/service/VerifyUserPayPassword";
    /**
     * 银联支付URL
     */
    public static final String CW_TN_URL = "http://mobilepay.paygate.example/UnionPay/purchase";

    /**
     * 银联查询URL
     */
    public static final String UNION_PAY_QUERY = "http://mobilepay.paygate.example/UnionPay/query";

    /**
     * 获取微信支付预订单信息
     */
    public static final String GET_WEIXIN_UNIFIED_ORDER = HOST + "/v5/pay/PayRecharge/GetWeixinUnifiedOrder";

    /**
     * 获取支付宝预订单信息
     */
    public static final String GET_ALIPAY_MOBILE_SIGN = HOST + "/v6/pay/epapepay/getalipaymobilesign";

    /**
     * 设置记录用户充值信息
     */
    public static final String GET_INSERT_USER_PAY_IN_RECORD = HOST + "/v5/pay/PayRecharge/InsertUserPayInRecord";

    /**
     * 充值成功之后刷新资产
     */
    public static final String GET_GET_RECHARGE_INFO = HOST + "/v6/pay/epapepay/getrechargeinfo";

    /**
     * 获取统一预定单
     */
    public static final String GET_UNIFIED_ORDER = HOST + "/v6/pay/epapepay/bealone";

    /**
     * 购买西币服务
     */
    public static final String BUY_SERVICE_XIBI = HOST + "/v5/pay/xibimobile/XIBI/BuyService";

    /**
     * 设置服务订单
     */
    public static final String SET_EPAGE_SERVICE_ORDER = HOST + "/v5/service/v2/set_epage_service_order";

    /**
     * A missing or empty PAY_HOST falls back to the default, and any other value replaces the
     * whole base address including its scheme. HOST is computed by a call, so it must stay
     * declared above the constants that concatenate it; declared below them, they would start with
     * "null".
     */
    private static String payHost(String defaultHost) {
        String host = LocalConfigUtils.getUrl("PAY_HOST", WorkModePopup.configPath);
        return host == null || host.isEmpty() ? defaultHost : host;
    }

    @Override
    public String getActionUrl(String action) {
        // Compares ignoring case and returns the argument unchanged, not the constant, so a
        // differently cased URL passes through as given; a null action throws
        // NullPointerException.
        if (action.equalsIgnoreCase(USER_BALANCE)) {
            return action;
        }
        if (action.equalsIgnoreCase(PASSWORD_VERIFY)) {
            return action;
        }
        if (action.equalsIgnoreCase(CW_TN_URL)) {
            return action;
        }
        if (action.equalsIgnoreCase(UNION_PAY_QUERY)) {
            return action;
        }
        if (action.equalsIgnoreCase(GET_WEIXIN_UNIFIED_ORDER)) {
            return action;
        }
        if (action.equalsIgnoreCase(GET_INSERT_USER_PAY_IN_RECORD)) {
            return action;
        }
        if (action.equalsIgnoreCase(GET_ALIPAY_MOBILE_SIGN)) {
            return action;
        }
        if (action.equalsIgnoreCase(GET_GET_RECHARGE_INFO)) {
            return action;
        }
        if (action.equalsIgnoreCase(GET_UNIFIED_ORDER)) {
            return action;
        }
        if (action.equalsIgnoreCase(SET_EPAGE_SERVICE_ORDER)) {
            return action;
        }
        if (action.equalsIgnoreCase(BUY_SERVICE_XIBI)) {
            return action;
        }
        // Any other action yields null, including HOST itself or a known endpoint with a query
        // string appended.
        return null;
    }

}
