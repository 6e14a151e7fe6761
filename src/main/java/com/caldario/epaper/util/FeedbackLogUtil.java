package com.caldario.epaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.LoginErrorLog;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.mobilelib.i.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends error logs to the feedback log service, with the app, phone, system and network of this
 * device. Failed log-ins are kept until the next log-in succeeds and then sent.
 */
public class FeedbackLogUtil {

	/**
	 * The error type under which kept log-in failures are sent.
	 */
	private static final int ERROR_TYPE_LOGIN = 1;

	private static FeedbackLogUtil instance;

	private final List<LoginErrorLog> loginErrorLogs = new ArrayList<LoginErrorLog>();

	public static synchronized FeedbackLogUtil getInstance() {
		if (instance == null) {
			instance = new FeedbackLogUtil();
		}
		return instance;
	}

	/**
	 * Sends one error log; the answer is not awaited.
	 */
	public void reportErrorLog(int errorType, String logDesc, String remark) {
		Context context = EApplication.getInstance2();
		MeDao.getInstance().addFeedbackLog(EApplication.brandId,
				ConfigUtils.getVersionName(context), ConfigUtils.getPhoneVersion(),
				ConfigUtils.getOsVersion(), getNetworkType(context), errorType, logDesc, remark,
				new RequestCallback() {
					@Override
					public void failed(Object errorModel) {
					}

					@Override
					public void failed(int erroType, Object errorModel) {
					}
				});
	}

	public void recordLog(int errorType, String logDesc, String remark) {
		reportErrorLog(errorType, logDesc, remark);
	}

	public synchronized void saveLoginErrorLog(LoginErrorLog log) {
		loginErrorLogs.add(log);
	}

	/**
	 * Sends the kept log-in failures and forgets them.
	 */
	public void uploadUserLogin() {
		List<LoginErrorLog> logs;
		synchronized (this) {
			logs = new ArrayList<LoginErrorLog>(loginErrorLogs);
			loginErrorLogs.clear();
		}
		for (LoginErrorLog log : logs) {
			reportErrorLog(ERROR_TYPE_LOGIN, log.getErrorCode() + ": " + log.getErrorMsg(),
					log.getParams());
		}
	}

	private static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}
}
