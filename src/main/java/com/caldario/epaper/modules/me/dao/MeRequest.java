/*
 * Builds and queues the network calls behind the "me" area: login and token exchange, SMS codes,
 * phone binding, registration, passwords, classes, services and orders, points, study records and
 * feedback logs, plus one time-formatting helper. Each request method fills a string map whose
 * REQUEST_MODULES entry names MeAction and whose REQUEST_ACTION entry selects the call. It wraps
 * that map in a DefaultHttpRequest or JsonRequest with a Volley error listener and a BaseRequest
 * response callback, usually says how the reply is typed, and queues it on the RequestManager
 * singleton. Results arrive later through the caller's RequestCallback. Most methods also hand the
 * request URL to that callback, and a few return it as a String.
 */
package com.caldario.epaper.modules.me.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.LoginErrorLog;
import com.caldario.epaper.bean.LoginInfo;
import com.caldario.epaper.bean.LoginTokenInfo;
import com.caldario.epaper.bean.NewRegistUser;
import com.caldario.epaper.bean.RfTokenInfo;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.Subject;
import com.caldario.epaper.modules.me.bean.BindInfo;
import com.caldario.epaper.modules.me.bean.BindPhoneInfo;
import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.epaper.modules.me.bean.Duiba;
import com.caldario.epaper.modules.me.bean.ExperimentService;
import com.caldario.epaper.modules.me.bean.Issued;
import com.caldario.epaper.modules.me.bean.NewUserInfo;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceInfo;
import com.caldario.epaper.modules.me.bean.ServicePriceInfo;
import com.caldario.epaper.modules.me.bean.UserBg;
import com.caldario.epaper.modules.me.bean.UserInforDetailBean;
import com.caldario.epaper.modules.me.bean.UserPointMedalsBean;
import com.caldario.epaper.modules.me.bean.UserPointRankBean;
import com.caldario.epaper.modules.me.bean.WrongQuestion;
import com.caldario.epaper.modules.me.bean.WxOrder;
import com.caldario.epaper.modules.me.bean.WxParent;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.ConfigUtils;
import com.caldario.epaper.util.DefaultHttpRequest;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.bean.DetailUserInfo;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.RequestManager;
import com.google.gson.reflect.TypeToken;

import app.res2.StringIds;

import app.api.JsonRequest;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one constant, so it is never instantiated for state. Most requests
 * share one success rule: the parsed object goes to callBack.success only when resultCode and
 * errorCode are both 0, and otherwise the caller gets failed(errorCode, msg). For example a reply
 * with resultCode 0 and errorCode 2001 reaches failed(2001, msg), not success. Volley-level errors
 * go separately to failed(VolleyError) through the ErrorListener.
 */
class MeRequest {

	/**
	 * Tag passed to addRequestWithTag by getUserToken, updateToken and getUserIdByPhone, so the
	 * queue can address these three login-related calls as one group under this value.
	 */
	public static final String TAG_REQUEST_LOGIN = "TAG_REQUEST_LOGIN";

	/**
	 * 获取用户KEY值
	 * 
	 * @param userName
	 * @param passWord
	 * @param callBack
	 */
	public static void getUserToken(Context context, String userName,
			String passWord, RequestCallback callBack) {
		// Logs in with a user name and password; the map also carries the client id, the app
		// version name, phone and OS version strings from ConfigUtils, and the application's
		// brandId. The reply is typed as LoginInfo. Any outcome other than both codes being 0, and
		// any call to the response callback's error method, is first recorded as a LoginErrorLog
		// before the caller hears failed(errorCode, msg).
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_USER_TOKEN);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("userName", userName);
		params.put("passWord", passWord);
		params.put("clientId", AppConfig.CLIENT_ID);
		params.put("appVersionId", ConfigUtils.getVersionName(context));
		params.put("phoneVersion", ConfigUtils.getPhoneVersion());
		params.put("osVersion", ConfigUtils.getOsVersion());
		params.put("brandId", String.valueOf(EApplication.brandId));

		// Created before the request so that both anonymous callbacks can capture, fill and save
		// the same object. The params text joins fields with no separator, so user name "u1" gives
		// "userName:u1passWord: ******clientId: " followed directly by the client id, then
		// "brandId: " and the brand id.
		final LoginErrorLog loginErrorLog = new LoginErrorLog();
		// 密码不写入错误日志
		loginErrorLog.setParams("userName:" + userName + "passWord: "
				+ "******" + "clientId: "
				+ AppConfig.CLIENT_ID + "brandId: "
				+ String.valueOf(EApplication.brandId));

		DefaultHttpRequest request = new DefaultHttpRequest(false, params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A Volley-level error goes straight to the caller and is not written to
						// the LoginErrorLog; only failures that reach the response callback are
						// saved.
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						// Success needs both codes at 0. For example resultCode 0 with errorCode 3
						// puts code 3 and msg into the log, saves it through FeedbackLogUtil, and
						// then calls failed(3, msg).
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							loginErrorLog.setErrorCode(errorCode);
							// String.valueOf turns a null msg into the text "null", so the saved
							// log always carries a non-null message.
							loginErrorLog.setErrorMsg(String.valueOf(msg));
							FeedbackLogUtil.getInstance().saveLoginErrorLog(
									loginErrorLog);
							callBack.failed(errorCode, msg);

						}
					}

					@Override
					public void error(int errorCode, String msg) {
						loginErrorLog.setErrorCode(errorCode);
						loginErrorLog.setErrorMsg(String.valueOf(msg));
						FeedbackLogUtil.getInstance().saveLoginErrorLog(
								loginErrorLog);
						callBack.failed(errorCode, msg);

					}
				});
		// Data type 2 is paired with the LoginInfo class to set how the reply passed to success as
		// json is typed.
		request.setResponseDataType(2);
		request.setResponseClazz(LoginInfo.class);
		// Queued with TAG_REQUEST_LOGIN instead of plain addRequest, which puts it in the same
		// tagged group as updateToken and getUserIdByPhone.
		RequestManager.getInstance()
				.addRequestWithTag(request, TAG_REQUEST_LOGIN);
		// The URL is read from the built request and handed to the callback only after the request
		// has been queued.
		callBack.setUrl(request.getUrl());
	}
	
	
	/**
	 * Posts spec as "content", receiver as "userName" and cc2 as "mobile", together with app and
	 * device fields. Unlike the rest of this class, callBack is
	 * com.caldario.epaper.util.RequestCallback, not the mobilelib type.
	 */
	public static void getIssued(Context context, String spec, String receiver,String cc2,
			com.caldario.epaper.util.RequestCallback callBack) {
		try {
			// The whole body sits inside the try. Any exception while reading preferences or
			// resources, or while building and queuing the request, is printed and swallowed, and
			// the callback then receives nothing at all.
			Map<String, String> params = new HashMap<String, String>();
			params.put("REQUEST_ACTION", MeAction.ACTION_GET_ISSUED);
			params.put("REQUEST_MODULES", MeAction.class.getName());
			params.put("brandId", EApplication.brandId+"");
			String name = CWSys.getSharedString("KEY_NO_PWD_TO_LOGIN_CURRENT_BRAND_NAME");
			Log.e("getIssued", "brandName: " + name);
			// appName uses the brand name saved under KEY_NO_PWD_TO_LOGIN_CURRENT_BRAND_NAME. When
			// that value is null or "" (TextUtils.isEmpty), the app_name string resource is used
			// instead.
			if (!TextUtils.isEmpty(name)) {
				params.put("appName",name);
			} else {
				params.put("appName", context.getResources().getString(StringIds.app_name));
			}
			params.put("userName",receiver);
			params.put("mobile",cc2);
			// Reports ConfigUtils.getVersionInfo, whereas getUserToken sends getVersionName under
			// the same appVersionId key.
			params.put("appVersionId", ConfigUtils.getVersionInfo(context));
			params.put("phoneVersion", ConfigUtils.getPhoneVersion());
			params.put("osVersion", ConfigUtils.getOsVersion());
			params.put("content", spec);
			
		
			// Built with the true flag and an explicit POST method, unlike getUserToken, which
			// passes false and no method. The reply is typed as Issued.
			DefaultHttpRequest request = new DefaultHttpRequest(true,
                                               Request.Method.POST, params,
					new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							callBack.failed(error);
						}
					}, new BaseRequest.ResponseCallback() {
                        @Override
                        public void success(Object json, int resultCode, int errorCode, String msg) {
                            if (0 == resultCode && 0 == errorCode) {
                                callBack.success(json);
                            } else {
                                callBack.failed(errorCode, msg);
                            }
                        }

                        @Override
                        public void error(int errorCode, String msg) {
                            callBack.failed(errorCode, msg);
                        }
					});
			request.setResponseDataType(2);
			request.setResponseClazz(Issued.class);
			RequestManager.getInstance().addRequest(request);
			callBack.setUrl(request.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传反馈日志，请求体为JSON
	 */
	public static void addFeedbackLog(int brandId, String appVersion,
			String phoneVersion, String osVersion, String netWorkType,
			int errorType, String logDesc, String remark,
			final RequestCallback callBack) {
		// Without verify info there is no client id or access token to send, so the method returns
		// at once; no request is made and the callback is never called.
		if (BaseRequest.getVerifyInfo() == null) {
			return;
		}
		String clientId = BaseRequest.getVerifyInfo().getClientId();
		// A null clientId also ends the method with nothing sent and no callback.
		if (clientId != null && BaseRequest.getVerifyInfo() != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("brandId", brandId + "");
			params.put("appVersion", appVersion);
			params.put("phoneVersion", phoneVersion);
			params.put("osVersion", osVersion);
			params.put("netWorkType", netWorkType);
			params.put("errorType", errorType + "");
			params.put("logDesc", logDesc);
			params.put("remark", remark);
			params.put("clientId", clientId);
			params.put("accessToken", BaseRequest.getVerifyInfo().getAccessToken());
			// The verify info's client id is sent twice, under clientId and under client_id, next
			// to its accessToken.
			params.put("client_id", BaseRequest.getVerifyInfo().getClientId());
			// The JSON body is serialised at this point, before the routing keys are added. As a
			// result REQUEST_MODULES and REQUEST_ACTION sit in the map given to JsonRequest but
			// never appear in the body. Moving those two puts above this line would add them to
			// the uploaded JSON.
			final String jsonStr = new JSONObject(params).toString();
			params.put("REQUEST_MODULES", MeAction.class.getName());
			params.put("REQUEST_ACTION",
					MeAction.ACTION_ADD_FEEDBACK_LOG);
			// An anonymous JsonRequest subclass sent as POST. Its getBody override makes the
			// request body exactly the jsonStr captured above.
			BaseRequest request = new JsonRequest(Request.Method.POST, params,
					new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							callBack.failed(error);
						}
					}, new BaseRequest.ResponseCallback() {

						@Override
						public void success(Object json, int resultCode,
								int errorCode, String msg) {
							// Both success branches test callBack for null before calling it.
							// Success still requires both codes to be 0.
							if (resultCode == 0 && errorCode == 0) {
								if (callBack != null) {
									callBack.success(json);
								}
							} else {
								if (callBack != null) {
									callBack.failed(errorCode, msg);
								}
							}
						}

						@Override
						public void error(int errorCode, String msg) {
							callBack.failed(errorCode, msg);
						}
					}) {

				@Override
				public byte[] getBody() {
					// String.getBytes() with no argument encodes using the platform default
					// charset, and that applies to any non-ASCII text in logDesc or remark.
					return jsonStr.getBytes();
				}
			};
			request.setResponseDataType(2);
			// The reply is typed as an Integer. This method never passes a URL to the callback.
			request.setResponseClazz(Integer.class);
			RequestManager.getInstance().addRequest(request);
		}
	}

	/**
	 * 根据用户id获取userinfobase
	 * 
	 * @param callBack
	 */
	public static void getUserInfoBase(RequestCallback callBack, String userId) {
		// Looks up UserInfoBase for a userId. Success forwards json without testing resultCode or
		// errorCode, so a reply carrying errorCode 5 still reaches callBack.success.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("userId", userId);
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_USER_INFO_BASE);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						callBack.success(json);
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);

					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(UserInfoBase.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 获取用户详细信息 DetailUserInfo
	 * 
	 * @param callBack
	 */
	public static void getDetailUserInfo(final RequestCallback callBack) {
		// Sends only the application brandId next to the routing keys. As in getUserInfoBase,
		// success does not test the codes, and the reply is typed as DetailUserInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("brandId", EApplication.brandId + "");
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_DETAIL_USER_INFO);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						callBack.success(json);
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(DetailUserInfo.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 获取用户详细信息 UserInforDetailBean
	 * 
	 * @param callBack
	 */
	public static void getUserInforDatile(RequestCallback callBack) {
		// Sends nothing beyond the two routing keys. The reply becomes a UserInforDetailBean and
		// reaches success only when both codes are 0.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_USER_GET_USERINFOR_DETAIL);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);

					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(UserInforDetailBean.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/*
	 * 获取用户积分及勋章
	 */
	public static void getPoint(String userId, final RequestCallback callBack) {
		// Fetches points and medals for userId, typed as UserPointMedalsBean, and applies the
		// usual both-zero test before success.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_POINT);
		params.put("userId", userId);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);

					}
				});

		request.setResponseDataType(2);
		request.setResponseClazz(UserPointMedalsBean.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 用户积分排名
	 * 
	 * @param userId
	 * @param missionId
	 * @param callBack
	 */
	public static void getUserPointRank(String userId, int missionId,
			final RequestCallback callBack) {
		// Only userId and the routing keys go into the map. The reply is typed as
		// UserPointRankBean.
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("REQUEST_MODULES", MeAction.class.getName());
		parms.put("REQUEST_ACTION",
				MeAction.ACTION_USER_POINT_RANK);
		parms.put("userId", userId);
		DefaultHttpRequest request = new DefaultHttpRequest(parms,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);

					}
				});

		request.setResponseDataType(2);
		request.setResponseClazz(UserPointRankBean.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 根据AUTHORIZATION——CODE获取ACCESS——TOKRN
	 */
	public static void getTokenByCode(String appid, String code,
			String svrTypeId, int flag, final RequestCallback callBack) {

		// Exchanges an authorization code for tokens. Fixed OAuth fields (client secret, client
		// id, scope "all", oauth_version "2.0", termtype "5") are merged with the caller's appid,
		// code and svrtype.
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_secret", AppConfig.CLIENT_SECRET);
		params.put("client_id", AppConfig.CLIENT_ID);
		params.put("scope", "all");
		params.put("oauth_version", "2.0");
		params.put("termtype", "5");

		params.put("appid", appid);
		params.put("code", code);
		params.put("svrtype", svrTypeId);
		// flag is sent only when it is not 0. For example flag 0 leaves the key out entirely, and
		// flag 2 adds "2".
		if (flag != 0)
			params.put("flag", String.valueOf(flag));

		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_TOKEN_BY_CODE);

		// Built with the false flag like getUserToken but queued with plain addRequest, without
		// the login tag. The reply is typed as LoginTokenInfo.
		DefaultHttpRequest request = new DefaultHttpRequest(false, params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);

					}
				});

		request.setResponseDataType(2);
		request.setResponseClazz(LoginTokenInfo.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/*
	 * rf token
	 */
	public static void updateToken(String refreshToken,
			final RequestCallback callBack) {
		// Refreshes tokens. The map first holds only refreshToken, a publicKey that ConfigUtils
		// derives from the client secret, and clientId.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("refreshToken", refreshToken);
		paramsMap.put("publicKey",
				ConfigUtils.getPublicKey(AppConfig.CLIENT_SECRET));
		paramsMap.put("clientId", AppConfig.CLIENT_ID);
		// getSign is handed the map while it holds only those three entries, and sign is added
		// afterwards. Putting the routing keys in before this call would change the input the
		// signature is computed from.
		String sign = ConfigUtils.getSign(paramsMap);
		paramsMap.put("sign", sign);
		paramsMap.put("REQUEST_ACTION",
				MeAction.ACTION_UPDATE_USER_TOKEN);
		paramsMap.put("REQUEST_MODULES",
				MeAction.class.getName());
		DefaultHttpRequest jr = new DefaultHttpRequest(false, paramsMap,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);

					}
				});
		jr.setResponseDataType(2);
		jr.setResponseClazz(RfTokenInfo.class);
		// Tagged like getUserToken, and the reply is typed as RfTokenInfo.
		RequestManager.getInstance().addRequestWithTag(jr, TAG_REQUEST_LOGIN);
		callBack.setUrl(jr.getUrl());
	}

	/**
	 * 获取兑吧链接
	 * 
	 * @param callBack
	 * @param _cId
	 */
	public static void getDuibaLoginurl(final RequestCallback callBack,
			String _cId) {

		// The _cId argument is sent under the key userId. The request goes as POST, and the reply
		// is typed as Duiba.
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("REQUEST_ACTION",
				MeAction.ACTION_USER_GET_DUIBAURL);
		itemsParms.put("userId", _cId);

		DefaultHttpRequest request = new DefaultHttpRequest(
				Request.Method.POST, itemsParms, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Duiba.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/*
	 * 根据OpenId获取ACCESS_TOKEN
	 */
	public static void getTokenByOpenId(String appid, String openId,
			String access_token, String expires_in, String refresh_token,
			String svrTypeId, final RequestCallback callBack) {
		// Uses the same fixed OAuth fields as getTokenByCode. Instead of a code, it identifies the
		// user by openid together with an already issued access_token and expires_in.
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_secret", AppConfig.CLIENT_SECRET);
		params.put("client_id", AppConfig.CLIENT_ID);
		params.put("scope", "all");
		params.put("oauth_version", "2.0");
		params.put("termtype", "5");

		params.put("appid", appid);
		params.put("openid", openId);
		params.put("access_token", access_token);
		params.put("expires_in", expires_in);
		// refresh_token and svrtype are optional. TextUtils.isEmpty treats null and "" alike, so
		// svrTypeId "" sends no svrtype key at all.
		if (!TextUtils.isEmpty(refresh_token))
			params.put("refresh_token", refresh_token);
		if (!TextUtils.isEmpty(svrTypeId))
			params.put("svrtype", svrTypeId);

		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_TOKEN_BY_OPENID);

		// Built with the false flag like getTokenByCode and typed as LoginTokenInfo. This method
		// does not call callBack.setUrl, so callers get no URL from it.
		BaseRequest request = new DefaultHttpRequest(false, params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {

							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);

					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(LoginTokenInfo.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * 获取验证码
	 * 
	 * @param callBack
	 */

	public static void getSmsVerityCode(String business_id, String mobile,
			String template_id, final RequestCallback callBack) {
		// Asks for an SMS verification code for business_id, mobile and template_id. The reply is
		// typed as a Boolean.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_SMS_VERITY_CODE);
		params.put("business_id", business_id);
		params.put("mobile", mobile);
		params.put("template_id", template_id);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Boolean.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 验证 短信验证码是否可用
	 * 
	 * @param callBack
	 */

	public static void ValidSmsVerityCode(String business_id, String mobile,
			String verify_code, final RequestCallback callBack) {
		// Checks a code the user entered. verify_code is sent together with business_id and
		// mobile, and the reply is typed as a Boolean.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_CHECK_SMS_VERITY_CODE);
		params.put("business_id", business_id);
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Boolean.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 根据手机号获取 userId
	 * 
	 * @param mobile
	 * @param callBack
	 */
	public static void getUserIdByPhone(int brandId, String mobile,
			final RequestCallback callBack) {
		// Resolves a user from brandId and mobile into NewUserInfo. The request is queued under
		// TAG_REQUEST_LOGIN, like getUserToken.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_USER_ID_BY_PHONE);
		params.put("brandId", brandId + "");
		params.put("mobile", mobile);
		Log.d("xinxi", "----\u4f60\u6ca12---" + mobile);

		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {

							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(NewUserInfo.class);
		RequestManager.getInstance().addRequestWithTag(request, TAG_REQUEST_LOGIN);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 绑定手机号
	 * 
	 * @param callBack
	 */

	public static void BindPhone(String userId, String business_id,
			String mobile, String verify_code,
			final RequestCallback callBack) {
		// Binds mobile to userId under business_id, carrying the verify_code. The reply is typed
		// as BindPhoneInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_BIND_PHONE);
		params.put("userId", userId);
		params.put("business_id", business_id);
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(BindPhoneInfo.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 修改密码-发送验证码
	 * 
	 * @param callBack
	 */

	public static void ModifyPhone(int brandId, String mobile,
			final RequestCallback callBack) {
		// Uses the same ACTION_GET_SMS_VERITY_CODE action as getSmsVerityCode. It sends brandId
		// and mobile instead of business_id and template_id, and types the reply as Clazz rather
		// than Boolean.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_SMS_VERITY_CODE);
		params.put("brandId", brandId + "");
		params.put("mobile", mobile);

		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 注册用户
	 * 
	 * @param business_id
	 * @param mobile
	 * @param verify_code
	 * @param realName
	 * @param sex
	 * @param password
	 * @param callBack
	 */

	public static void registerUser(String business_id, String mobile,
			String verify_code, String realName, String sex, String password,
			String confirmPassword, final RequestCallback callBack) {

		// Registers a user from the SMS-verified mobile, real name, sex and password. A derived
		// code field is sent alongside these fields, and the reply is typed as NewRegistUser.
		Map<String, String> params = new HashMap<String, String>();
		params.put("business_id", business_id);
		params.put("verify_code", verify_code);
		// URLEncoder.encode(String) uses the platform default charset. Only realName is encoded,
		// and the hash below is computed from the raw, unencoded value.
		params.put("realName", URLEncoder.encode(realName));
		params.put("sex", sex);
		params.put("mobile", mobile);
		params.put("password", password);
		String md5_key = "YOUR_MD5_SALT";
		// The hashed text is realName, sex and password joined by underscores, followed by "_0"
		// and md5_key. For example realName Li, sex 1 and password abc give "Li_1_abc_0" followed
		// by md5_key.
		String md5_one = realName + "_" + sex + "_" + password + "_0" + md5_key;
		// StringUtils.md5 is applied twice, so the first digest is hashed again, and that second
		// digest is sent as code.
		String md5_one_str = StringUtils.md5(StringUtils.md5(md5_one));
		params.put("code", md5_one_str);
		params.put("REQUEST_ACTION",
				MeAction.ACTION_REGIST_USER);
		params.put("REQUEST_MODULES", MeAction.class.getName());

		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(NewRegistUser.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 获取绑定手机号
	 * 
	 * @param business_id
	 * @param userId
	 * @param callBack
	 */

	public static void getBindInfo(String business_id, String userId,
			final RequestCallback callBack) {
		// Reads the phone-binding information for userId under business_id. The reply is typed as
		// BindInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.GET_BIND_PHONE_INFO);
		params.put("business_id", business_id);
		params.put("userId", userId);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(BindInfo.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 获取服务
	 * 
	 * @param brandId
	 * @param serviceId
	 * @param callBack
	 */
	public static String getServices(int brandId, int serviceId,
			final RequestCallback callBack) {
		// Lists the services for brandId and serviceId. The reply is typed as List<Service>, and
		// the URL is both handed to the callback and returned to the caller.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_SERVICE_LIST);
		params.put("brandId", brandId + "");
		params.put("serviceId", serviceId + "");

		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		// An anonymous TypeToken subclass keeps the generic element type at runtime, which a plain
		// List.class could not carry.
		Type type = new TypeToken<List<Service>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
		return request.getUrl();
	}

	/**
	 * 获取学校信息
	 * 
	 * @param callBack
	 */
	public static void getSchoolInfo(final RequestCallback callBack) {
		// Sends only the routing keys. Success forwards json without testing the codes, and the
		// reply is typed as List<SchoolDetail>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_ONE_SCHOOL);

		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						callBack.success(json);
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		Type type = new TypeToken<List<SchoolDetail>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 更新用户背景
	 * 
	 * @param backGround
	 * @param callBack
	 */
	public static void updateUserBgInfo(String backGround,
			boolean isDelUserBg, final RequestCallback callBack) {
		// Sets or clears the user background for the application brandId, and types the reply as
		// UserBg in both cases.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_POST_UPDATE_USER_BG_INFO);
		params.put("brandId", EApplication.brandId + "");

		DefaultHttpRequest request = null;
		// When isDelUserBg is false, backGround is added and the request goes as POST. When it is
		// true, backGround is left out and the constructor without a method argument is used. Both
		// branches use identical callbacks.
		if (!isDelUserBg) {

			params.put("backGround", backGround);
			request = new DefaultHttpRequest(Request.Method.POST, params,
					new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							callBack.failed(error);
						}
					}, new BaseRequest.ResponseCallback() {

						@Override
						public void success(Object json, int resultCode,
								int errorCode, String msg) {
							if (resultCode == 0 && errorCode == 0) {
								callBack.success(json);
							} else {
								callBack.failed(errorCode, msg);
							}
						}

						@Override
						public void error(int errorCode, String msg) {
							callBack.failed(errorCode, msg);
						}
					});

		} else {
			request = new DefaultHttpRequest(params, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					callBack.failed(error);
				}
			}, new BaseRequest.ResponseCallback() {

				@Override
				public void success(Object json, int resultCode,
						int errorCode, String msg) {
					if (resultCode == 0 && errorCode == 0) {
						callBack.success(json);
					} else {
						callBack.failed(errorCode, msg);
					}
				}

				@Override
				public void error(int errorCode, String msg) {
					callBack.failed(errorCode, msg);
				}
			});
		}

		request.setResponseDataType(2);
		request.setResponseClazz(UserBg.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	public static void updateUserInfo(String avatar, final RequestCallback callBack) {
		// Sends the avatar value with the routing keys. Only the data type is set; no response
		// class or type is given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_POST_UPDATE_USER_INFO);
		params.put("avatar", avatar);

		DefaultHttpRequest request = new DefaultHttpRequest(
				params, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});

		request.setResponseDataType(2);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}


	/**
	 * 修改密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 * @param callBack
	 * @return
	 */
	public static String modifyPossword(String oldPwd, String newPwd,
			final RequestCallback callBack) {
		// Sends oldPwd and newPwd. The reply is typed as an Integer, and the URL is returned as
		// well as handed to the callback.
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_MODIFY_PWD);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Integer.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
		return request.getUrl();
	}

	/**
	 * 验证密码是否正确
	 * 
	 * @param pwd
	 * @param callBack
	 */
	public static void verifyPossword(String pwd, final RequestCallback callBack) {
		// Sends pwd for checking. The reply is typed as an Integer and reaches success only when
		// both codes are 0.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pwd", pwd);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_VERIFY_PWD);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Integer.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 根据老师手机号获取班级列表
	 * 
	 * @param schoolId
	 * @param mobile
	 * @param callBack
	 */
	public static void getClassListByTeacherPhoneNum(int schoolId,
			String mobile, final RequestCallback callBack) {
		// The schoolId argument is sent under the key brandId. mobile + "" turns a null mobile
		// into the text "null". The reply is typed as List<Clazz>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", schoolId + "");
		params.put("mobile", mobile + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_CLASS_LIST_BY_MOBILE);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		Type type = new TypeToken<List<Clazz>>() {
		}.getType();
		request.setResponseDataType(2);
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 获取班级列表
	 * 
	 * @param brandId
	 * @param role
	 * @param callBack
	 */
	public static void getClassList(int brandId, int role, int userId,
			final RequestCallback callBack) {
		// Sends version "3", brandId, userRole taken from role, and the userId argument under the
		// key schoolId. The reply is typed as List<Clazz>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "3");
		params.put("brandId", brandId + "");
		params.put("userRole", role + "");
		params.put("schoolId", userId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_CLASS_LIST);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		Type type = new TypeToken<List<Clazz>>() {
		}.getType();
		request.setResponseDataType(2);
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 加入班级_applyCode
	 * 
	 * @param brandId
	 * @param applyCode
	 * @param callBack
	 */
	public static void joinClassByApplyCode(int brandId, String applyCode,
			final RequestCallback callBack) {
		// The code travels under the key _applyCode here, while getClassInfoByApplyCode sends it
		// as applyCode. The reply is typed as Clazz.
		Map<String, String> params = new HashMap<String, String>();
		params.put("_applyCode", applyCode);
		params.put("brandId", brandId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_JOIN_CLASS);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 根据applyCode获取班级信息
	 * 
	 * @param brandId
	 * @param applyCode
	 * @param callBack
	 */
	public static void getClassInfoByApplyCode(int brandId, String applyCode,
			final RequestCallback callBack) {
		// _cId is always sent as "0", next to brandId and applyCode. The reply is typed as Clazz.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_CLASS_INFO);
		params.put("brandId", brandId + "");
		params.put("_cId", "0");
		params.put("applyCode", applyCode);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * classid 根据classId查看班级
	 * 
	 * @param brandId
	 * @param callBack
	 */
	public static void getClassDetail(int brandId, long classId,
			final RequestCallback callBack) {
		// Fetches one class by brandId and classId. The long classId becomes exact decimal text,
		// so 1234567890123 is sent as "1234567890123".
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", brandId + "");
		params.put("classId", classId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_CLASS_DETAIL);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 加入班级_Id
	 * 
	 * @param brandId
	 * @param callBack
	 */
	public static void joinClassById(int brandId, int roleId, long _fromId,
			long _toId, final RequestCallback callBack) {
		// _fromId and _toId are sent as from_Id and to_Id, and roleId is sent as role, all as
		// decimal text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", brandId + "");
		params.put("from_Id", _fromId + "");
		params.put("to_Id", _toId + "");
		params.put("role", roleId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_JOIN_CLASS_BY_ID);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		// Clazz.class is passed as the response Type here, whereas the other single-object calls
		// use setResponseClazz.
		request.setResponseType(Clazz.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 获取本班成员
	 *
	 * @param brandId
	 * @param callBack
	 */
	public static void getClassMembers(int brandId, long classId, int flag,
			int userId, final RequestCallback callBack) {
		// Sends version "3", brandId, _classId, flag, and the userId argument under the key role.
		// The reply is typed as List<ClassMember>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "3");
		params.put("brandId", brandId + "");
		params.put("_classId", classId + "");
		params.put("flag", flag + "");
		params.put("role", userId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_CLASS_MEMBERS);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		Type type = new TypeToken<List<ClassMember>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 重置密码
	 * 
	 * @param mobile
	 * @param verify_code
	 * @param password
	 * @param confirmPassword
	 * @param callBack
	 */
	public static void reSetPSW(String business_id, String mobile,
			String verify_code, String password, String confirmPassword,
			final RequestCallback callBack) {
		// Resets the password with an SMS verify_code. Both password and confirmPassword are sent,
		// and the reply is typed as a Boolean.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_RESET_PSW);
		params.put("business_id", business_id);
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		params.put("password", password);
		params.put("confirmPassword", confirmPassword);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Boolean.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/**
	 * 获取日期
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		// 获取当前的时间
		Date date = new Date(System.currentTimeMillis());
		// 创建SimpleDateFormat对象，实例化成yyyy-MM-dd  HH:mm:ss的形式
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		// 调用SimpleDateFormat对象的format()方法对date进行格式化
		String dateTime = formatter.format(date);
		// SimpleDateFormat applies the default time zone and locale. The pattern puts two spaces
		// between date and time, so the result is always 20 characters: 10 for the date, 2 spaces
		// and 8 for the time. java.sql.Date is accepted because it extends java.util.Date.
		return dateTime;
	}

	public static String getMyParent(long userId, final RequestCallback callBack) {
		// Queries the parents linked to userId, with stateId always "5". The reply is typed as
		// WxParent, and the URL is returned.
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("REQUEST_ACTION",
				MeAction.ACTION_GET_MYPARENT);
		itemsParms.put("userId", userId + "");
		itemsParms.put("stateId", "5");
		DefaultHttpRequest request = new DefaultHttpRequest(itemsParms,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							// On non-zero codes this calls failed(msg) with the message alone, so,
							// unlike the other methods here, errorCode does not reach the caller.
							callBack.failed(msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(WxParent.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
		return request.getUrl();
	}

	public static String openExperiment(long userId, int serviceTypeId,
			int versionType, int Num, int typeId,
			final RequestCallback callBack) {
		// Sends userId, serviceTypeId, versionType, Num and typeId as decimal text. The reply is
		// typed as ExperimentService, and the URL is returned.
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("REQUEST_ACTION",
				MeAction.ACTION_OPEN_EXPERIMENT);
		itemsParms.put("userId", userId + "");
		itemsParms.put("serviceTypeId", serviceTypeId + "");
		itemsParms.put("versionType", versionType + "");
		itemsParms.put("Num", Num + "");
		itemsParms.put("typeId", typeId + "");
		DefaultHttpRequest request = new DefaultHttpRequest(itemsParms,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(ExperimentService.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
		return request.getUrl();
	}

	public static String sendBuyService(long userId, int stateId,
			String serviceName, float price, int unit,
			final RequestCallback callBack) {
		// Places a service order. The stateId argument is sent under the key serviceId, while the
		// stateId key itself is always "5".
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("REQUEST_ACTION",
				MeAction.ACTION_SEN_BUY_SERVICE);
		itemsParms.put("userId", userId + "");
		itemsParms.put("stateId", "5");
		itemsParms.put("serviceId", stateId + "");
		// serviceName + "" sends the text "null" for a null name.
		itemsParms.put("serviceName", serviceName + "");
		// Float concatenation yields Java's float text, so 12.5f gives "12.5" and 30f gives
		// "30.0".
		itemsParms.put("price", price + "");
		itemsParms.put("unit", unit + "");
		DefaultHttpRequest request = new DefaultHttpRequest(itemsParms,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		// The reply is typed as WxOrder, and the URL is returned as well as handed to the
		// callback.
		request.setResponseClazz(WxOrder.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
		return request.getUrl();
	}

	public static String serviceState(int brandId, long uIds,
			int serviceTypeId, final RequestCallback callBack) {
		// uIds is a single long sent as decimal text, next to serviceTypeId and brandId. The reply
		// is typed as List<ServiceInfo>, and the URL is returned.
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("REQUEST_ACTION",
				MeAction.ACTION_SERVICE_STATE);
		itemsParms.put("uIds", uIds + "");
		itemsParms.put("serviceTypeId", serviceTypeId + "");
		itemsParms.put("brandId", brandId + "");
		DefaultHttpRequest request = new DefaultHttpRequest(itemsParms,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		Type type = new TypeToken<List<ServiceInfo>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
		return request.getUrl();
	}

	public static void getServicePirce(int sTypeId, int versionType,
			final RequestCallback callBack) {
		// String.valueOf produces the same text as the + "" form used elsewhere. The reply is
		// typed as List<ServicePriceInfo>.
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("REQUEST_ACTION",
				MeAction.GET_GET_SERVICE_PIRCE);
		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("sTypeId", String.valueOf(sTypeId));
		itemsParms.put("versionType", String.valueOf(versionType));
		DefaultHttpRequest request = new DefaultHttpRequest(itemsParms,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		Type type = new TypeToken<List<ServicePriceInfo>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	public static void test(final RequestCallback callBack) {
		// REQUEST_ACTION holds a complete literal address with query fields instead of a MeAction
		// constant. The reply is typed as NewRegistUser, and no URL is handed to the callback.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_ACTION",
				"http://pay.service.example/cash/AlipayMobileNotify&service=mobile.securitypay.pay&payment_type=1&_input_charset=utf-8&it_b_pay=30m&sign=D5%2bGH100xa9qlPzfvMDjBq22o1NDY6fzwkvighktUho85WQTGsAB8ScLbRchShLMLBZRd9GI9pMk3%2bw3PKWB%2f8wOkyNPPFZZJbWJPNLY5x2b0I3uoCexjS%2bdqFJQwSq7eCpXAGpuGqYcDAPHEx7qb5sibnsbAZIBlKfoZW6ttw8%3d&sign_type=RSA");
		params.put("REQUEST_MODULES",
				MeAction.class.getName());
		BaseRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(NewRegistUser.class);
		RequestManager.getInstance().addRequest(request);
	}
	public static void toRefPlayState(int userId,String order, final RequestCallback callBack) {
		// REQUEST_ACTION is a literal address rather than a MeAction constant. The request sends
		// userId and rechargeNo, and the reply is typed as NewUserInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				MeAction.class.getName());
		params.put("REQUEST_ACTION",
				"http://api.service.example/v2/pay/User/GetRechargeInfo");
		params.put("userId",String.valueOf(userId));
		params.put("rechargeNo", order);
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(NewUserInfo.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	public static void getMyWrongQuestion(String doworkId,
			final RequestCallback callBack) {
		// The doworkId argument is sent under the key doWorkId. The reply is typed as
		// List<WrongQuestion>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("doWorkId", doworkId);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_WRONG_QUESTON);

		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);

		Type type = new TypeToken<List<WrongQuestion>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);

		callBack.setUrl(request.getUrl());

	}

	public static void getMyStudyRecord(int brandId, int isOnline, int page,
			int pageIndex, final RequestCallback callBack) {
		// Sends brandId, isOnline and page, and the pageIndex argument goes under the key
		// pageSize. The reply is typed as one BasePaging<Answer>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_MY_STUDY_RECORD);
		params.put("brandId", brandId + "");
		params.put("isOnline", isOnline + "");
		params.put("page", page + "");
		params.put("pageSize", pageIndex + "");
		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		Type type = new TypeToken<BasePaging<Answer>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	public static void getDoWorkReport(int brandId, String moudleId,
			final RequestCallback callBack) {
		// moudleId is passed unchanged as the single moduleIds value. The reply is typed as
		// List<DoWorkReport>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_DOWORK_REPORT);
		params.put("brandId", brandId + "");
		params.put("moduleIds", moudleId);

		DefaultHttpRequest request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		Type type = new TypeToken<List<DoWorkReport>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	/*
	 * 获取听力作业批改结果，成功时返回data字段的字符串
	 */
	public static void getListenWorkCorrect(String doworkId,
			final RequestCallback callBack) {
		// Reads the raw reply text itself: this request sets no data type or class and overrides
		// success(String), so the codes are parsed here rather than arriving as arguments.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION",
				MeAction.ACTION_GET_LISTEN_WORK_CORRECT);
		params.put("doworkId", doworkId);

		// Held as a plain Volley Request<Object>, since only addRequest and getUrl are needed
		// afterwards.
		Request<Object> request = new DefaultHttpRequest(params,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(String json) {
						try {
							JSONObject response = new JSONObject(json);
							// getInt throws JSONException when ret or errcode is missing or not
							// numeric; the catch then calls failed(-1, "").
							int ret = response.getInt("ret");
							int errcode = response.getInt("errcode");
							// For example {"ret":0,"errcode":0,"data":"A"} calls success("A").
							// {"ret":0,"errcode":7} calls failed(7, ...) with the whole reply text
							// as the message.
							if (ret == 0 && errcode == 0) {

								// getString also throws when data is absent, so a successful reply
								// with no data field ends in failed(-1, "").
								String data = response.getString("data");

								callBack.success(data);
							} else {
								callBack.failed(errcode, json);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.failed(-1, "");
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}

	public static void addPoint(String userId,String userName, String integralKey, String objectId,
			RequestCallback callBack) {
		// Awards points for integralKey to userId and userName. objectId is added only when it is
		// not null, and the request goes as POST with data type 1, reading the reply through
		// success(String).
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_ADD_POINT);
		params.put("userId",userId);
		params.put("userName", userName);
		params.put("integralKey", integralKey);
		if (objectId != null) {
			params.put("objectId", objectId);
		}
		DefaultHttpRequest request = new DefaultHttpRequest(
				Request.Method.POST, params, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(String json) {
						try {
							JSONObject response = new JSONObject(json);
							int ret = response.getInt("ret");
							int errcode = response.getInt("errcode");
							if (ret == 0 && errcode == 0) {
								// data defaults to 0 when the key is absent, so success always
								// receives a number as text: data 15 gives "15", and no data gives
								// "0". A non-numeric data value throws and ends in failed(-1, "").
								int data = 0;
								if (response.has("data")) {
									data = response.getInt("data");
								}
								callBack.success(String.valueOf(data));
							} else {
								callBack.failed(errcode, json);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.failed(-1, "");
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(1);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());

	}

	// 调用兑吧 api 免登陆

	public static String getDuibaLogin(final int userId, String redirect,
			final RequestCallback callBack) {
		// redirect is added only when TextUtils.isEmpty is false, so null and "" both leave it
		// out. The request goes as POST, the reply is typed as Duiba, and the URL is returned.
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("userId", userId + "");
		if (!TextUtils.isEmpty(redirect)) {
			itemsParms.put("redirect", redirect);
		}

		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("REQUEST_ACTION",
				MeAction.ACTION_USER_GET_DUIBA_LOGIN);

		DefaultHttpRequest request = new DefaultHttpRequest(
				Request.Method.POST, itemsParms, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.failed(error);
					}
				}, new BaseRequest.ResponseCallback() {

					@Override
					public void success(Object json, int resultCode,
							int errorCode, String msg) {
						if (resultCode == 0 && errorCode == 0) {
							callBack.success(json);
						} else {
							callBack.failed(errorCode, msg);
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						callBack.failed(errorCode, msg);
					}
				});
		request.setResponseDataType(2);
		request.setResponseClazz(Duiba.class);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
		return request.getUrl();
	}

	public static void getSubjectListByGrade(int brandId,int gradeId,int flag, RequestCallback callBack) {
		// The flag argument is sent under the key salesType, next to gradeId and brandId. The
		// reply is typed as List<Subject>.
		Map<String, String> itemsParms = new HashMap<String, String>();
		itemsParms.put("REQUEST_MODULES",
				MeAction.class.getName());
		itemsParms.put("REQUEST_ACTION",
				MeAction.ACTION_GET_SUBJECT_LIST);
		itemsParms.put("gradeId", gradeId + "");
		itemsParms.put("brandId", brandId + "");
		itemsParms.put("salesType", flag + "");
		 DefaultHttpRequest request = new DefaultHttpRequest(
				 itemsParms, new ErrorListener() {
		
							@Override
							public void onErrorResponse(VolleyError error) {
								callBack.failed(error);
							}
						}, new BaseRequest.ResponseCallback() {

							@Override
							public void success(Object json, int resultCode,
									int errorCode, String msg) {
								if (resultCode == 0 && errorCode == 0) {
									callBack.success(json);
								} else {
									callBack.failed(errorCode, msg);
								}
							}

							@Override
							public void error(int errorCode, String msg) {
								callBack.failed(errorCode, msg);
							}
						});

		 request.setResponseDataType(2);
		 Type typeUserIssued = new TypeToken<List<Subject>>() {
		 }.getType();
		 request.setResponseType(typeUserIssued);
		 RequestManager.getInstance().addRequest(request);
		 callBack.setUrl(request.getUrl());
	}

}
