package com.caldario.epaper.modules.msg.dao;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.msg.bean.IsDelWorkBean;
import com.caldario.epaper.modules.msg.bean.MessageInfo;
import com.caldario.epaper.util.DefaultHttpRequest;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.RequestManager;
import com.google.gson.reflect.TypeToken;

import app.api.JsonRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message requests (MsgAction's URLs). Each answers the callback with the parsed data on
 * success, with the server's code and message on a refusal, and with the error otherwise.
 */
public class MsgRequest {

	/**
	 * 消息分组列表: postJson is the MsgPostBean (user, brand, and per group the id of the newest
	 * message read); the answer is a list of MessageInfo, one per group.
	 */
	public static void getMessageListNew(final String postJson, final RequestCallback callBack) {
		BaseRequest request = new JsonRequest(Request.Method.POST, params(MsgAction.ACTION_GET_MSG_LIST),
				errorListener(callBack), responseCallback(callBack)) {
			@Override
			public byte[] getBody() {
				return postJson.getBytes();
			}
		};
		send(request, new TypeToken<List<MessageInfo>>() {
		}.getType(), callBack);
	}

	/** 一组的消息: one page of the group's messages, as BasePaging of MessageInfo. */
	public static void getMsgsBySenderId(int brandId, long userId, int msgGroup, int page, int pageSize,
			RequestCallback callBack) {
		Map<String, String> params = params(MsgAction.ACTION_GET_MSGS_BY_SENDER);
		params.put("brandId", brandId + "");
		params.put("userId", userId + "");
		params.put("msgGroup", msgGroup + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		send(new DefaultHttpRequest(params, errorListener(callBack), responseCallback(callBack)),
				new TypeToken<BasePaging<MessageInfo>>() {
				}.getType(), callBack);
	}

	/** 作业是否已撤回: whether the work that a message names has been withdrawn (IsDelWorkBean). */
	public static void isDelWork(String workId, int brandId, long userId, int senderId, RequestCallback callBack) {
		Map<String, String> params = params(MsgAction.ACTION_IS_DEL_WORK);
		params.put("workId", workId);
		params.put("brandId", brandId + "");
		params.put("userId", userId + "");
		params.put("senderId", senderId + "");
		send(new DefaultHttpRequest(params, errorListener(callBack), responseCallback(callBack)),
				IsDelWorkBean.class, callBack);
	}

	/** 做作业信息: the done work of doWorkId (WorkContents). */
	public static void getDoWorkInfo(String doWorkId, RequestCallback callBack) {
		Map<String, String> params = params(MsgAction.ACTION_GET_DOWORK_INFO);
		params.put("doWorkId", doWorkId);
		send(new DefaultHttpRequest(params, errorListener(callBack), responseCallback(callBack)),
				WorkContents.class, callBack);
	}

	private static Map<String, String> params(String action) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MsgAction.class.getName());
		params.put("REQUEST_ACTION", action);
		return params;
	}

	private static ErrorListener errorListener(final RequestCallback callBack) {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		};
	}

	private static BaseRequest.ResponseCallback responseCallback(final RequestCallback callBack) {
		return new BaseRequest.ResponseCallback() {
			@Override
			public void success(Object json, int resultCode, int errorCode, String msg) {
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
		};
	}

	private static void send(BaseRequest request, Type type, RequestCallback callBack) {
		request.setResponseDataType(2);
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
		callBack.setUrl(request.getUrl());
	}
}
