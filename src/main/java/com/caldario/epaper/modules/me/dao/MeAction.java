/*
 * Defines endpoint URLs as string constants, each built by appending a path to one of the host
 * prefixes inherited from HostConfig, plus two fixed absolute URLs. The constants are static
 * final, so they are computed once, when the class initializes, from whatever HOST, HOST2 and
 * BASE_HOST hold at that moment. getActionUrl compares a requested URL against these constants in
 * a fixed order and returns the first equal one. Any other string goes to the base class's own
 * lookup.
 */
package com.caldario.epaper.modules.me.dao;

import com.caldario.mobilelib.utils.HostConfig;

/**
 * Extending HostConfig lets the constants use HOST, HOST2 and BASE_HOST unqualified, and lets
 * getActionUrl extend the base class lookup rather than replace it.
 */
public class MeAction extends HostConfig {

	/**
	 * A complete URL with its query string already percent-encoded and no host prefix, so changing
	 * the host constants never alters it.
	 */
	public static final String Test = "http://pay.service.example/cash/AlipayMobileNotify&service=mobile.securitypay.pay&payment_type=1&_input_charset=utf-8&it_b_pay=30m&sign=D5%2bGH100xa9qlPzfvMDjBq22o1NDY6fzwkvighktUho85WQTGsAB8ScLbRchShLMLBZRd9GI9pMk3%2bw3PKWB%2f8wOkyNPPFZZJbWJPNLY5x2b0I3uoCexjS%2bdqFJQwSq7eCpXAGpuGqYcDAPHEx7qb5sibnsbAZIBlKfoZW6ttw8%3d&sign_type=RSA";

	/**
	 * Paths are joined to prefixes by plain concatenation, so a prefix ending in a slash would
	 * give a double slash before the path.
	 */
	public static final String ACTION_REGIST_USER = HOST + "/v1/user/v2/register";
	/**
	 * The only constant here built on HOST2; all the others use HOST or BASE_HOST or are absolute.
	 */
	public static final String update_status = HOST2 + "/v1/user/update_status";
	/**
	 * Token endpoints use BASE_HOST rather than HOST; the split only matters when the two prefixes
	 * hold different text.
	 */
	public static final String ACTION_GET_USER_TOKEN = BASE_HOST + "/oauth/v3/token";
	public static final String ACTION_GET_ISSUED = BASE_HOST + "/v1/brand/issued";
	
	public static final String ACTION_UPDATE_USER_TOKEN = BASE_HOST + "/oauth/v2/refreshToken";
	public static final String ACTION_GET_USER_INFO_BASE = HOST + "/v1/user/get_info_base";
	public static final String ACTION_GET_DETAIL_USER_INFO = HOST + "/v1/user/info";
	/**
	 * Same path as ACTION_GET_USER_INFO_BASE on BASE_HOST; the two strings differ only when HOST
	 * and BASE_HOST differ.
	 */
	public static final String ACTION_GET_USER_INFO_BASE_CALDARIO = BASE_HOST + "/v1/user/get_info_base";
	public static final String ACTION_GET_SCHOOL_INFO = HOST + "/v1/relation/school/get_my_school";
	public static final String ACTION_GET_ONE_SCHOOL = HOST + "/v1/relation/school/get_my_one_school";
	public static final String ACTION_GET_MY_STUDY_RECORD = HOST + "/v1/epaperwork/submit_work_records";
	public static final String ACTION_GET_LISTEN_WORK_CORRECT = HOST + "/v1/epaperwork/examination/listen_work_correct_contents";
	public static final String ACTION_OPEN_EXPERIMENT = HOST + "/v1/user/v2/set_service_trial";
	public static final String ACTION_GET_MYPARENT= HOST + "/v1/wechat/getMyParent";
	public static final String ACTION_SEN_BUY_SERVICE= HOST + "/v1/wechat/senBuyService";
	public static final String ACTION_SERVICE_STATE= HOST + "/v1/user/v2/get_service_state";
	public static final String ACTION_DOWORK_REPORT= HOST + "/v1/epaperwork/dowork_report";
	public static final String ACTION_GET_TOKEN_BY_CODE = HOST + "/v1/oauth/get_token_by_code";
	public static final String ACTION_GET_TOKEN_BY_OPENID = HOST + "/v1/oauth/get_token_by_openid";
	public static final String ACTION_POST_UPDATE_USER_INFO = HOST + "/v1/user/update_avatar";
	public static final String ACTION_POST_UPDATE_USER_BG_INFO = HOST + "/v1/user/background";
	public static final String ACTION_POST_UPDATE_USER_INFO_CALDARIO = BASE_HOST + "/v1/user/set_info";
	public static final String ACTION_JOIN_CLASS = HOST + "/v1/relation/class/join_by_code";
	public static final String ACTION_JOIN_CLASS_BY_ID = HOST + "/v1/class/join_class_by_Id";
	public static final String ACTION_GET_CLASS_LIST = HOST + "/v1/relation/class/get_my_classes";
	public static final String ACTION_GET_CLASS_MEMBERS = HOST + "/v1/relation/class/get_members";
	public static final String ACTION_GET_CLASS_LIST_BY_MOBILE = HOST + "/v1/class/get_my_classes_by_mobile";
	public static final String ACTION_GET_CLASS_DETAIL = HOST + "/v1/class/get_class_by_classId";
	/**
	 * Holds exactly the same text as ACTION_JOIN_CLASS, so in getActionUrl the earlier
	 * ACTION_JOIN_CLASS check always matches first; the returned text is identical either way.
	 */
	public static final String ACTION_GET_CLASS_INFO = HOST + "/v1/relation/class/join_by_code";
	public static final String ACTION_GET_SMS_VERITY_CODE = HOST + "/v1/user/sendVerifyCode";
	public static final String ACTION_BIND_PHONE = HOST + "/v1/user/bindMobile";
	public static final String ACTION_RESET_PSW = HOST + "/v1/user/v2/setPassword";
	public static final String ACTION_CHECK_SMS_VERITY_CODE = HOST + "/v1/user/checkVerifyCode";
	
	
	public static final String ACTION_GET_WRONG_QUESTON = HOST + "/v1/epaperwork/paper_analytical";
	public static final String ACTION_GET_USER_ID_BY_PHONE = HOST + "/v1/service/get_user_by_mobile";
	
	public static final String ACTION_VERIFY_PWD = BASE_HOST + "/v1/user/verify_pwd";
	public static final String ACTION_MODIFY_PWD = BASE_HOST + "/v1/user/new/v2/updatePwd";
	public static final String ACTION_GET_SERVICE_LIST = HOST + "/v1/service/v2/get_epage_service";
	public static final String ACTION_IS_BUY_SERVICE = BASE_HOST + "/v1/pay/Epape/BuyService";
	public static final String GET_GET_SERVICE_PIRCE = HOST + "/v1/relation/user/get_Service_Pirce";
	public static final String GET_BIND_PHONE_INFO = HOST + "/v1/user/bindInfo";
	
	public static final String ACTION_ADD_FEEDBACK_LOG = HOST + "/v1/userlogs/addLog";
	
	
	//充值获取订单信息
	public static final String ACTION_REF_PLAY_STATE = "http://api.recharge.example/v2/pay/User/GetRechargeInfo";
	
	/**
	 * Unlike ACTION_REF_PLAY_STATE just above, which is fixed, this one follows BASE_HOST and sits
	 * under a v51 path rather than v1.
	 */
	public static final String ACTION_REF_PLAY_GET_ORDER = BASE_HOST + "/v51/service/v2/set_epage_service_order";
	public static final String ACTION_GET_SUBJECT_LIST = BASE_HOST + "/v1/shop/v2/get_shop_headsubjects";
	
	//积分
	public static final String ACTION_GET_POINT = BASE_HOST + "/v1/integral/getnewintegral";
	/**
	 * Every points endpoint in this group, including ACTION_GET_POINT above, is built on
	 * BASE_HOST.
	 */
	public static final String ACTION_ADD_POINT = BASE_HOST + "/v1/integral/addintegral";
	public static final String ACTION_USER_POINT_RANK = BASE_HOST + "/v1/integral/userintegral";
	public static final String ACTION_USER_GET_USERINFOR_DETAIL = BASE_HOST + "/v1/gather/user/getuserintegral";
	public static final String ACTION_USER_GET_DUIBAURL = BASE_HOST + "/v1/integral/getduibaisignactivity";
	public static final String ACTION_USER_GET_DUIBA_LOGIN = BASE_HOST + "/v1/integral/getduibailoginurl";
	
	
	
	
	
	// Returns the matching known action URL, otherwise defers to the base class
	@Override
	public String getActionUrl(String url) {
		// url must not be null, because this first url.equals call would throw
		// NullPointerException before any lookup. Each branch returns a constant equal to its
		// argument, so a known URL comes back as the same text; what the chain really decides is
		// whether the base class is consulted at all.
		if (url.equals(ACTION_REGIST_USER)) {
			return ACTION_REGIST_USER;
		}
		if (url.equals(ACTION_GET_USER_TOKEN)) {
			return ACTION_GET_USER_TOKEN;
		}
		// If HOST and BASE_HOST are equal, this check and the ACTION_GET_USER_INFO_BASE_CALDARIO
		// check accept the same input; this earlier one wins and returns identical text.
		if (url.equals(ACTION_GET_USER_INFO_BASE)) {
			return ACTION_GET_USER_INFO_BASE;
		}
		if (url.equals(ACTION_GET_DETAIL_USER_INFO)) {
			return ACTION_GET_DETAIL_USER_INFO;
		}
		if (url.equals(ACTION_GET_USER_INFO_BASE_CALDARIO)) {
			return ACTION_GET_USER_INFO_BASE_CALDARIO;
		}
		if (url.equals(ACTION_GET_SCHOOL_INFO)) {
			return ACTION_GET_SCHOOL_INFO;
		}
		if (url.equals(ACTION_GET_MY_STUDY_RECORD)) {
			return ACTION_GET_MY_STUDY_RECORD;
		}
		if (url.equals(ACTION_GET_LISTEN_WORK_CORRECT)) {
			return ACTION_GET_LISTEN_WORK_CORRECT;
		}
		if (url.equals(ACTION_OPEN_EXPERIMENT)) {
			return ACTION_OPEN_EXPERIMENT;
		}
		if (url.equals(ACTION_SERVICE_STATE)) {
			return ACTION_SERVICE_STATE;
		}
		if (url.equals(ACTION_DOWORK_REPORT)) {
			return ACTION_DOWORK_REPORT;
		}
		if (url.equals(ACTION_GET_TOKEN_BY_CODE)) {
			return ACTION_GET_TOKEN_BY_CODE;
		}
		if (url.equals(ACTION_GET_TOKEN_BY_OPENID)) {
			return ACTION_GET_TOKEN_BY_OPENID;
		}
		if (url.equals(ACTION_POST_UPDATE_USER_INFO)) {
			return ACTION_POST_UPDATE_USER_INFO;
		}
		if (url.equals(ACTION_POST_UPDATE_USER_BG_INFO)) {
			return ACTION_POST_UPDATE_USER_BG_INFO;
		}
		if (url.equals(ACTION_POST_UPDATE_USER_INFO_CALDARIO)) {
			return ACTION_POST_UPDATE_USER_INFO_CALDARIO;
		}
		if (url.equals(ACTION_JOIN_CLASS)) {
			return ACTION_JOIN_CLASS;
		}
		if (url.equals(ACTION_JOIN_CLASS_BY_ID)) {
			return ACTION_JOIN_CLASS_BY_ID;
		}
		if (url.equals(ACTION_GET_CLASS_LIST)) {
			return ACTION_GET_CLASS_LIST;
		}
		if (url.equals(ACTION_GET_CLASS_MEMBERS)) {
			return ACTION_GET_CLASS_MEMBERS;
		}
		if (url.equals(ACTION_GET_CLASS_LIST_BY_MOBILE)) {
			return ACTION_GET_CLASS_LIST_BY_MOBILE;
		}
		if (url.equals(ACTION_GET_CLASS_DETAIL)) {
			return ACTION_GET_CLASS_DETAIL;
		}
		if (url.equals(ACTION_GET_CLASS_INFO)) {
			return ACTION_GET_CLASS_INFO;
		}
		if (url.equals(ACTION_GET_WRONG_QUESTON)) {
			return ACTION_GET_WRONG_QUESTON;
		}
		if (url.equals(ACTION_VERIFY_PWD)) {
			return ACTION_VERIFY_PWD;
		}
		if (url.equals(ACTION_MODIFY_PWD)) {
			return ACTION_MODIFY_PWD;
		}
		if (url.equals(ACTION_GET_SERVICE_LIST)) {
			return ACTION_GET_SERVICE_LIST;
		}
		if (url.equals(ACTION_IS_BUY_SERVICE)) {
			return ACTION_IS_BUY_SERVICE;
		}
		if (url.equals(GET_GET_SERVICE_PIRCE)) {
			return GET_GET_SERVICE_PIRCE;
		}
		if (url.equals(GET_BIND_PHONE_INFO)) {
			return GET_BIND_PHONE_INFO;
		}
		if (url.equals(ACTION_GET_SMS_VERITY_CODE)) {
			return ACTION_GET_SMS_VERITY_CODE;
		}
		if (url.equals(ACTION_BIND_PHONE)) {
			return ACTION_BIND_PHONE;
		}
		if (url.equals(ACTION_CHECK_SMS_VERITY_CODE)) {
			return ACTION_CHECK_SMS_VERITY_CODE;
		}
		if (url.equals(ACTION_RESET_PSW)) {
			return ACTION_RESET_PSW;
		}
		if (url.equals(ACTION_GET_USER_ID_BY_PHONE)) {
			return ACTION_GET_USER_ID_BY_PHONE;
		}
		// Test is matched like any other endpoint, so passing its full query-string URL returns it
		// here instead of deferring to the base class.
		if (url.equals(Test)) {
			return Test;
		}
		
		if (url.equals(ACTION_ADD_FEEDBACK_LOG)) {
			return ACTION_ADD_FEEDBACK_LOG;
		}
		
		// An absolute URL, so only that exact text matches, regardless of the host prefixes.
		if (url.equals(ACTION_REF_PLAY_STATE)) {
			return ACTION_REF_PLAY_STATE;
		}
		if (url.equals(ACTION_UPDATE_USER_TOKEN)) {
			return ACTION_UPDATE_USER_TOKEN;
		}
		if (url.equals(ACTION_GET_ISSUED)) {
			return ACTION_GET_ISSUED;
		}
		
		if (url.equals(ACTION_REF_PLAY_GET_ORDER)) {
			return ACTION_REF_PLAY_GET_ORDER;
		}
		if (url.equals(ACTION_GET_SUBJECT_LIST)) {
			return ACTION_GET_SUBJECT_LIST;
		}
		
		if (url.equals(ACTION_ADD_POINT)) {
			return ACTION_ADD_POINT;
		}
		if (url.equals(ACTION_GET_POINT)) {
			return ACTION_GET_POINT;
		}
		if (url.equals(ACTION_USER_POINT_RANK)) {
			return ACTION_USER_POINT_RANK;
		}
		if (url.equals(ACTION_USER_GET_USERINFOR_DETAIL)) {
			return ACTION_USER_GET_USERINFOR_DETAIL;
		}
		if (url.equals(ACTION_USER_GET_DUIBAURL)) {
			return ACTION_USER_GET_DUIBAURL;
		}
		if (url.equals(ACTION_USER_GET_DUIBA_LOGIN)) {
			return ACTION_USER_GET_DUIBA_LOGIN;
		}
		
		// Because every match returns text equal to its input, the order of these checks changes
		// only how many comparisons run, never the result.
		if (url.equals(ACTION_GET_MYPARENT)) {
			return ACTION_GET_MYPARENT;
		}
		if (url.equals(ACTION_SEN_BUY_SERVICE)) {
			return ACTION_SEN_BUY_SERVICE;
		}
		if (url.equals(ACTION_GET_ONE_SCHOOL)) {
			return ACTION_GET_ONE_SCHOOL;
		}
		
		// Any string equal to none of the checked constants reaches the base class, and the result
		// for it is decided there.
		return super.getActionUrl(url);
	}
}
