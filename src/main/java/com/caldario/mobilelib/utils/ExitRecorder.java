/*
 * Saves where and when the app was last exited to shared storage, and resolves statistics request
 * keys to their URLs for BaseRequest.
 */
package com.caldario.mobilelib.utils;

import android.content.Context;

import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;

public class ExitRecorder {
	public static String lastExitPosition;
	public static long lastExitTime;
	public static int sessionCount;
	public static int pendingCount;

	public static String apiBaseUrl = "http://api.stats.example";

	/**
	 * Stores the context's class name and the current time; a failure is printed and otherwise
	 * ignored, so callers never see it.
	 */
	public static synchronized void recordExit(Context context) {
		try {
			CWSys.setSharedString("SHARE_KEY_LAST_EXIT_POSITION", context
					.getClass().getName());
			CWSys.setSharedLong("SHARE_KEY_LAST_EXIT_TIME", System
					.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class StatisticUrls implements BaseRequest.CWAction {

		/**
		 * Built from apiBaseUrl when StatisticUrls is initialized, so later changes to apiBaseUrl
		 * do not reach these.
		 */
		public final static String visitStatUrl = apiBaseUrl
				+ "/v2/pay/Statistic/Visits";
		public final static String dataFlowUrl = apiBaseUrl
				+ "/v1/epaperwork/send_data_flow";

		@Override
		public String getActionUrl(String key) {
			String action = null;
			if (key.equals(visitStatUrl)) {
				action = visitStatUrl;
			} else if (key.equals(dataFlowUrl)) {
				action = dataFlowUrl;
			}
			return action;
		}
	}
}
