package com.caldario.mobilelib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells its listener when the Home key is pressed or held, from the system's close-system-dialogs
 * broadcast. Watching runs from startWatch until stopWatch.
 */
public class HomeWatcher {

	/**
	 * The reason extra of ACTION_CLOSE_SYSTEM_DIALOGS and its values for a Home press and for the
	 * recent-apps (long press) key.
	 */
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private final Context mContext;
	private final IntentFilter mFilter;
	private HomeKeyListener mListener;
	private InnerReceiver mReceiver;

	public interface HomeKeyListener {
		void onHomeKeyPressed();

		void onHomeKeyLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomeKeyListener(HomeKeyListener listener) {
		mListener = listener;
		mReceiver = new InnerReceiver();
	}

	/**
	 * Does nothing until a listener is set.
	 */
	public void startWatch() {
		if (mReceiver != null) {
			if (Build.VERSION.SDK_INT >= 33) {
				mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
			} else {
				mContext.registerReceiver(mReceiver, mFilter);
			}
		}
	}

	public void stopWatch() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
				return;
			}
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
				mListener.onHomeKeyPressed();
			} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
				mListener.onHomeKeyLongPressed();
			}
		}
	}
}
