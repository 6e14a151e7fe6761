/*
 * Bridges calls from a Cordova web page to the native app. execute matches the action name, and
 * most actions wrap the first argument in a SubmitEvent posted on the default EventBus, often with
 * the callback id so a subscriber can answer the page later. A few actions are answered here:
 * error-book select and delete go through CordvaDao, GetUserInfo builds a JSON of verify info,
 * GetNetState reports connectivity, SendDelegateRequest runs an HTTP call with AsyncHttpClient,
 * and JumpToNewWeb starts DuiBaActivity. HTTP replies with errcode 17 or 27 are not passed back to
 * the page; they open a re-login dialog through forceBackToAlert.
 */
package com.caldario.epaper.modules.cordva;

import eventbus.EventBus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.res2.StringIds;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.ui.DuiBaActivity;
import com.caldario.epaper.modules.cordva.bean.ErrorBook;
import com.caldario.epaper.modules.cordva.dao.CordvaDao;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.LogoutUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.widget.GuestLoginPrompt;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpHelper;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlugin extends CordovaPlugin
{

	private static final String TAG = "ActivityPlugin";

	/**
	 * Overwritten at the start of every execute call, so callbackContext(String) answers whichever
	 * action arrived last, not necessarily the one a subscriber is handling; null until the first
	 * execute.
	 */
	private CallbackContext callbackContext = null;

	// 由本地页面通过事件处理的来源类型
	public static final int SOURCE_TYPE_LSW = 3;

	/**
	 * Asks CordvaDao for one page of error-book entries; the reply reaches the page through the
	 * given context, not through the shared field.
	 */
	private void selectErrorBook(String brandId, String pageindex, String pageSize,
			String selectShare, final CallbackContext callbackContext)
	{
		CordvaDao.getInstance().selectErrorBook(brandId, pageindex, pageSize, selectShare, new RequestCallback()
		{
			
			@Override
			public void success(Object data)
			{
				// The DAO is expected to deliver an ErrorBook here; any other type would throw
				// ClassCastException inside the callback.
				ErrorBook errorBook = (ErrorBook) data;
				Gson gson = new Gson();
				String msgJson = gson.toJson(errorBook);
				// Gson turns null into the text "null", so the errorBook check is what stops the
				// reply; when the DAO delivers null, the page callback never fires.
				if (errorBook != null && msgJson != null)
				{
					callbackContext.success(msgJson);
				}

			}
			
			@Override
			public void failed(Object data)
			{
				// The two failure paths differ: one sends the failure data as text, the other
				// sends only the numeric code.
				callbackContext.error(String.valueOf(data));
			}
			
			@Override
			public void failed(int code, Object data)
			{
				callbackContext.error(code);
			}
		});
	}

	/**
	 * Reports the delete outcome only through success, with 1 or 2, never through error; the page
	 * must read the number. The offline case, answered with 0, is handled in execute.
	 */
	private void delectErrorBook(String brandId, String selectShare, final CallbackContext callbackContext)
	{
		CordvaDao.getInstance().delectErrorBook(brandId, selectShare, new RequestCallback()
		{
			
			@Override
			public void success(Object data)
			{
				//  1为成功  2为失败
				callbackContext.success(1);
			}
			
			@Override
			public void failed(Object data)
			{
				callbackContext.success(2);
			}
			
			@Override
			public void failed(int code, Object data)
			{
				callbackContext.success(2);
			}
		});
	}
	
	/** 获取用户网络连接状态  */
	private void getNetState(String param,final CallbackContext callbackContext)
	{
		try
		{
			if(NetworkUtils.isOnline())
			{
				callbackContext.success(1);
			}
			else
			{
				callbackContext.success(0);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the URL only when withAuth is true and verify info exists: the string from
	 * HttpHelper.getVerifyStr is then appended directly, so the verify string must carry its own
	 * separator. In every other case the URL comes back unchanged, and null comes back as null.
	 */
	public String buildUrl(boolean withAuth, String oldUrl)
	{
		if (oldUrl == null)
			return oldUrl;
		if (withAuth == true)
		{
			if (BaseRequest.getVerifyInfo() == null)
			{
				if (!oldUrl.endsWith("?"))
				{
					oldUrl.contains("?");
				}
			}
			else
			{
				oldUrl = oldUrl + HttpHelper.getVerifyStr(BaseRequest.getVerifyInfo());
			}

		}
		else
		{
			if (!oldUrl.endsWith("?"))
			{
				oldUrl.contains("?");
			}
		}
		return oldUrl;
	}
	
	/**
	 * Runs an HTTP call described by a JSON string with keys url, auth (1 or 0), param (an object
	 * of request parameters) and type ("GET" or "POST"). A missing url is answered with the error
	 * "url is empty"; a missing or other type sends no request and no reply.
	 */
	private void HtmlRequest(final String params, final CallbackContext callbackContext)
	{
		try
		{
			JSONObject json = new JSONObject(params);
			final AsyncHttpClient client = new AsyncHttpClient();
			// Timeout is given in milliseconds: 30 * 1000 = 30 seconds.
			client.setTimeout(30 * 1000);
			RequestParams requestParam = new RequestParams();
			
			String urlString = null;
			if (json.has("url"))
			{
				urlString = json.getString("url");
			}
			if (urlString == null)
			{
				callbackContext.error("url is empty");
				return;
			}

			// Both auth 1 and auth 0 go through buildUrl; any other value, or a missing key,
			// leaves the URL as given.
			if (json.has("auth"))
			{
				int authFlag = json.getInt("auth");
				if (authFlag == 1)
				{
					urlString = buildUrl(true, urlString);
				}
				else if (authFlag == 0)
				{
					urlString = buildUrl(false, urlString);
				}
			}

			if (json.has("param"))
			{
				JSONObject paramJson = json.getJSONObject("param");
				// Each key of the param object becomes a request parameter with its value read
				// through getString, so the page may send any number of parameters.
				Iterator<String> iterator = paramJson.keys();
				while (iterator.hasNext())
				{
					String key = iterator.next();
					String value = paramJson.getString(key);
					requestParam.put(key, value);
				}
			}

			if (json.has("type"))
			{
				String typeString = json.getString("type");
				if ("GET".equals(typeString))
				{
					// Parameters go on the query string for GET. The reply depends on the body: no
					// body gives an empty string, errcode 17 or 27 opens the re-login dialog and
					// sends no reply, and anything else returns the JSON object itself.
					client.get(urlString, requestParam, new JsonHttpResponseHandler()
					{

						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response)
						{
							if (response != null)
							{
								if (response.has("errcode"))
								{
									try
									{
										int errcode = response.getInt("errcode");
										// Codes 17 and 27 are the ones forceBackToAlert has
										// messages for; the page never sees these responses, so
										// its callback stays pending.
										if (errcode == 17 || errcode == 27)
										{
											forceBackToAlert(errcode);
										}
										else
										{
											callbackContext.success(response);
										}
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									callbackContext.success(response);
									
								}
							}
							else
							{
								callbackContext.success("");
							}
						}

						// Failures with a JSON body are handled exactly like successes and
						// delivered through success, not error, so the page tells them apart only
						// by the body content.
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response)
						{
							if (response != null)
							{
								if (response.has("errcode"))
								{
									try
									{
										int errcode = response.getInt("errcode");
										if (errcode == 17 || errcode == 27)
										{
											forceBackToAlert(errcode);
										}
										else
										{
											callbackContext.success(response);
										}
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									callbackContext.success(response);
								}
							}
							else
							{
								callbackContext.success("");
							}
						}

					});
				}
				else if ("POST".equals(typeString))
				{
					// Same handling as the GET branch, with the parameters sent in the POST
					// request instead of the URL.
					client.post(urlString, requestParam, new JsonHttpResponseHandler()
					{

						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response)
						{
							if (response != null)
							{
								if (response.has("errcode"))
								{
									try
									{
										int errcode = response.getInt("errcode");
										if (errcode == 17 || errcode == 27)
										{
											forceBackToAlert(errcode);
										}
										else
										{
											callbackContext.success(response);
										}
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									callbackContext.success(response);
								}
							}
							else
							{
								callbackContext.success("");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response)
						{
							if (response != null)
							{
								if (response.has("errcode"))
								{
									try
									{
										int errcode = response.getInt("errcode");
										if (errcode == 17 || errcode == 27)
										{
											forceBackToAlert(errcode);
										}
										else
										{
											callbackContext.success(response);
										}
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									callbackContext.success(response);
								}
							}
							else
							{
								callbackContext.success("");
							}
						}
					});
				}
			}
		}catch(Exception e)
		{
			// Reached mainly when params is not valid JSON or a typed read fails; the page gets
			// the exception text as its error.
			e.printStackTrace();
			callbackContext.error(e.toString());
		}
	}
	
	/**
	 * Forwards the first argument as an OpenVideo event carrying the callback id, so the
	 * subscriber that opens the video can answer later; with null args nothing is posted and no
	 * reply is sent.
	 */
	private void openViedo(CordovaArgs args, CallbackContext callbackContext) throws JSONException
	{
		if (args != null)
		{
			String param = args.getString(0);

			SubmitEvent event = new SubmitEvent(param, "OpenVideo", null, null, callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * Returns true for every action handled below and false for unknown names, which Cordova
	 * reports to the page as an invalid action. Most branches do not reply here; they rely on an
	 * EventBus subscriber using the callback id.
	 */
	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException
	{
		this.callbackContext = callbackContext;
		String callbackId = callbackContext.getCallbackId();
		Log.e(TAG, "execute action: " + action);
		if (action.equals("AddErrorBook"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "AddErrorBook", null, null, callbackId);
			EventBus.getDefault().post(event);
			return true;
		}
		else if (action.equals("SelectErrorBook"))
		{
			String param = args.getString(0);
			JSONObject json = new JSONObject(param);
			// Without both keys no request is made and the page gets no reply. The numbers are
			// read as longs and sent as decimal text, for example pageIndex 2 and pageSize 20
			// become "2" and "20"; selectShare is fixed at "1".
			if (json.has("pageIndex") && json.has("pageSize"))
			{
				long pageIndexLong = json.getLong("pageIndex");
				long pageSizeLong = json.getLong("pageSize");
				String pageIndex = pageIndexLong + "";
				String pageSize = pageSizeLong + "";
				// 出错本要传品牌id
				String brandId = EApplication.clientId + "";
				String selectShare = "1";
				selectErrorBook(brandId, pageIndex, pageSize, selectShare, callbackContext);
			}
			return true;
		}
		else if (action.equals("DelectErrorBook"))
		{
			String param = args.getString(0);
			JSONObject json = new JSONObject(param);
			// versionId is passed to delectErrorBook as its selectShare argument; if the key is
			// missing, getString throws JSONException out of execute.
			String versionId = json.getString("versionId");
			// 出错本要传品牌id
			String brandId = EApplication.clientId + "";
			// Online, the answer comes later as 1 or 2 from the DAO; offline, 0 is returned at
			// once and an alert toast is shown.
			if (NetworkUtils.isOnline())
			{
				delectErrorBook(brandId, versionId, callbackContext);
			}
			else
			{
				//删除出错本，如果是遇到无网络状态，则返回一个数字0
				callbackContext.success(0);
				CWToast.makeText(cordova.getActivity(), StringIds.pull_to_refresh_network_error, Toast.LENGTH_LONG, true)
					.setToastType(CWToast.TYPE_ALERT).show();
			}
			return true;
		}
		else if (action.equals("OpenVideo"))
		{
			openViedo(args, callbackContext);
			return true;
		}
		else if (action.equals("Submit"))
		{
			// Two argument shapes are accepted: [status, handleName] when the third slot is null,
			// or [status, data, handleName]. For example ["ok","done"] gives data "-1" and
			// handleName "done". This event carries no callback id, and the page is answered with
			// 1 right away.
			String data = "-1";
			String handleName = "";
			if (args.isNull(2))
			{
				handleName = args.getString(1);
			}
			else
			{
				data = args.getString(1);
				handleName = args.getString(2);
			}
			String status = args.getString(0);
			SubmitEvent event = new SubmitEvent(status, "Submit", handleName, data);
			EventBus.getDefault().post(event);
			callbackContext.success(1);
			return true;
		}
		else if (action.equals("closeWin"))
		{
			// Accepted with no work and no reply.
			return true;
		}
		else if (action.equals("SetTitle"))
		{
			String param = args.getString(0);
			// SetTitle and CallToPay post events without a callback id and never answer the page.
			if (param != null)
			{
				SubmitEvent event = new SubmitEvent(param, "SetTitle");
				EventBus.getDefault().post(event);
			}
			return true;
		}
		else if (action.equals("CallToPay"))
		{
			String param = args.getString(0);
			if (param != null)
			{
				SubmitEvent event = new SubmitEvent(param, "CallToPay");
				EventBus.getDefault().post(event);
			}
			return true;
		}
		else if (action.equals("GetUserInfo"))
		{
			String param = args.getString(0);
			JSONObject json = new JSONObject(param);
            // Source 3 is forwarded to a subscriber with the callback id; any other source is
            // answered here; a missing source key sends no reply.
            if (json.has("source")) {
            	if (json.getInt("source") == SOURCE_TYPE_LSW)
            	{
            		SubmitEvent event = new SubmitEvent(param, "GetUserInfo", callbackContext.getCallbackId());
        			EventBus.getDefault().post(event);
            	}else
            	{
                    BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
                    JSONObject joVerifyInfo = new JSONObject();
                    // Without verify info the reply carries only brandId and, when a user is
                    // loaded, userId.
                    if (verifyInfo != null)
                    {
                        joVerifyInfo.put("clientId",verifyInfo.getClientId());
                        joVerifyInfo.put("accessToken",verifyInfo.getAccessToken());
                        joVerifyInfo.put("openid",verifyInfo.getOpenId());
                        joVerifyInfo.put("oauth_version",verifyInfo.getOauthVersion());
                        joVerifyInfo.put("scope",verifyInfo.getScope());
                        joVerifyInfo.put("clientip",verifyInfo.getClientIp());
                        joVerifyInfo.put("termtype",verifyInfo.getTermType());
                    }
                    joVerifyInfo.put("brandId",EApplication.clientId);

                    UserInfoBase userInfoBase = EApplication.getInstance2().getUserInfo();
                    if(userInfoBase!=null)
                    {
                        joVerifyInfo.put("userId", userInfoBase.getUserId());
                    }

                    // Sent as a JSON string, not as an object, so the page must parse it.
                    callbackContext.success(joVerifyInfo.toString());
            	}
			}
			return true;
		}
		else if (action.equals("GetJsonData"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "GetJsonData", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if (action.equals("IsCanOpenVideo"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "IsCanOpenVideo", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if (action.equals("GetVideoList"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "GetVideoList", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if (action.equals("OpenVideos"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "OpenVideos", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if (action.equals("GetVideoRequestParams"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "GetVideoRequestParams", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if (action.equals("SendDelegateRequest"))
		{

			// A null argument sends no request and leaves the page without a reply.
			String param = args.getString(0);
			if (param != null)
			{
				HtmlRequest(param, callbackContext);
			}

			return true;
		}
		else if (action.equals("GetNetState"))
		{
			String param = args.getString(0);
			getNetState(param, callbackContext);
			return true;
		}
		else if (action.equals("GetWorkStatus"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "GetWorkStatus", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
			
		}
		else if(action.equals("JumpToOldListen_Speak"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "JumpToOldListen_Speak", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("JumpListenSpeakDetails"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "JumpListenSpeakDetails", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("InteractiveTutorialDetaisActivity"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "InteractiveTutorialDetaisActivity", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("JumpClassGrades"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "JumpClassGrades", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}else if(action.equals("JumpClassGrades"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "JumpClassGrades", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
		}else if(action.equals("JumpStudentGrades"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "JumpStudentGrades", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("DKWorkDetailsActivity"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "DKWorkDetailsActivity", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}else if(action.equals("GetComments"))
		{
			String param = args.getString(0);
			SubmitEvent event = new SubmitEvent(param, "GetComments", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("reformQuestion"))
		{
			String param = args.getString(0);
			JSONObject json = new JSONObject(param);
			// reformQuestion and getDoWorkInfo are forwarded only for source 3; other or missing
			// sources return true with no reply.
			if(json.has("source") && json.getInt("source") == SOURCE_TYPE_LSW)
			{
				SubmitEvent event = new SubmitEvent(param, "reformQuestion", callbackContext.getCallbackId());
				EventBus.getDefault().post(event);
			}
			return true;
		}
		else if(action.equals("getDoWorkInfo"))
		{
			String param = args.getString(0);
			JSONObject json = new JSONObject(param);
			if (json.has("source") && json.getInt("source") == SOURCE_TYPE_LSW) {
				SubmitEvent event = new SubmitEvent(param, "getDoWorkInfo", callbackContext.getCallbackId());
				EventBus.getDefault().post(event);
			}
			return true;
		}
		else if(action.equals("GetShareInfo"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "GetShareInfo", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("GetOnlineExamination"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "GetOnlineExamination", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("GetOnlineAnswer"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "GetOnlineAnswer", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("SetOnlineAnswer"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "SetOnlineAnswer", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("SubmitOnlineAnswer"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "SubmitOnlineAnswer", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("ExitOnlineAnswer"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "ExitOnlineAnswer", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("GetOnlineKey"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "GetOnlineKey", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("TakePhoto"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "TakePhoto", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("TakePhotoForPad"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "TakePhotoForPad", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("IFinishedReading"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "IFinishedReading", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("ReminderLogin"))
		{
			// The guest login prompt appears only when AppConfig.isDebugMode is set; in both cases
			// the page gets no reply.
			if(AppConfig.isDebugMode)
			{
				GuestLoginPrompt gPrompt = new GuestLoginPrompt(cordova.getActivity());
				gPrompt.show();
			}
			return true;
		}
		else if(action.equals("JumpServiceDetails"))
		{
			SubmitEvent event = new SubmitEvent(args.getString(0), "JumpServiceDetails", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;
		}
		else if(action.equals("DisplayShare"))
		{
			// Answered with 1 immediately; no event is posted.
			callbackContext.success(1);
			return true;
		}
		else if (action.equals("IsFirstPK")) {
			// Unlike the other forwarding branches, a null first argument is allowed and sent as
			// an empty string.
			String param = "";
			if (!args.isNull(0)) {
				param = args.getString(0);
			}
			SubmitEvent event = new SubmitEvent(param, "IsFirstPK", callbackContext.getCallbackId());
			EventBus.getDefault().post(event);
			return true;

		}
		else if(action.equals("JumpToNewWeb"))
		{
			try
			{
				String param = args.getString(0);
				JSONObject json = new JSONObject(param);
				// Opens DuiBaActivity with the url and two flags read by that activity; without a
				// url, or on any parse error, nothing opens and no reply is sent.
				if(json.has("url"))
				{
					String url = json.getString("url");
					Intent homeIntent = new Intent(cordova.getActivity(), DuiBaActivity.class);
					homeIntent.putExtra("INTENT_FLAG_SOURCE", true);
					homeIntent.putExtra("GO_BACK_ID", StringIds.go_back);
					homeIntent.putExtra("INTENT_FLAG_URL", url);
					cordova.getActivity().startActivity(homeIntent);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			return true;
		}
		// Unknown actions fall through to here.
		return false;

	}

	/**
	 * Answers the context stored by the latest execute with a text result; execute must have run
	 * first, because the field starts null.
	 */
	public void callbackContext(String result)
	{
		callbackContext.success(result);
	}
	
	/**
	 * Shows a re-login dialog for errcode 17 or 27 from the HTTP handlers; any other code builds
	 * the dialog but never shows it. Nothing is shown when there is no activity or it is
	 * finishing.
	 */
	public void forceBackToAlert(final int errcode)
	{
		if(cordova.getActivity() == null)
		{
			return;
		}
		if (cordova.getActivity() instanceof Activity)
		{
			final CustomDialog upgradeDialog = new CustomDialog(cordova.getActivity());
			final Activity activity = cordova.getActivity();
			if(!activity.isFinishing())
			{
				// Commas are removed from the user suffix before it goes into the message, for
				// example "abc," becomes "abc".
				String suffix = UserCacheManager.getInstance().getUserSuffix(true);
				if (suffix != null && suffix.contains(","))
				{
					suffix = suffix.replace(",", "");
				}
				try
				{
					if (errcode == 17)
					{
						// Code 17 tells the user the account signed in on another device, stamped
						// with today's date in a year-month-day pattern, and advises changing the
						// password.
						upgradeDialog.setMessage("你的账号(" + suffix + ")于" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date())
							+ "在另外一台设备登录。如非本人操作，则密码可能已经泄露，建议及时修改密码。");
						upgradeDialog.setPositiveButton("重新登录", new DialogInterface.OnClickListener()
						{
							
							public void onClick(DialogInterface dialog, int which)
							{
								// Logout runs before the dialog closes, so the user cannot go back
								// to the page without signing in again.
								LogoutUtil.logout(activity);
								upgradeDialog.dismiss();
							}
						});
						upgradeDialog.show();
					}
					else if (errcode == 27)
					{
						// Code 27 tells the user their login information has expired and offers
						// the same re-login button.
						upgradeDialog.setMessage("用户信息已过期，请重新登录");
						upgradeDialog.setPositiveButton("重新登录", new DialogInterface.OnClickListener()
						{
							
							public void onClick(DialogInterface dialog, int which)
							{
								LogoutUtil.logout(activity);
								upgradeDialog.dismiss();
							}
						});
						upgradeDialog.show();
					}
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			
			}
			
		}
		
	}




}
