/*
 * Holds the homework list in one static list. loadCachedWorks reads a serialized copy and falls
 * back to loadWorks if that read fails. loadWorks fetches page 1 of 10 items from the server. On
 * success it refills the list, re-serializes it under the same cache key and broadcasts success.
 * On failure it broadcasts a failure action, and the cache path broadcasts its own local-success
 * action.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import app.api.EpaperApi;
import app.broadcast.BroadcastActions;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataProvider {
	private static String TAG = "DataProvider";
	/**
	 * getWorkList returns this list itself. Callbacks clear and refill it in place, so held
	 * references see new data.
	 */
	private static List<MyWork> workList = new ArrayList<MyWork>();
	private static int defaultPage = 1;
	private static int pageSize = 10;

	public static List<MyWork> getWorkList() {
		return workList;
	}

	public static void loadWorks(Context context) {
		requestWorks(context, defaultPage, pageSize);
	}

	private static void requestWorks(final Context context, int page, int pageCount) {
		// With no logged-in user nothing is requested and no broadcast is sent.
		if (EApplication.getInstance2().getUserInfo() == null) {
			return;
		}
		EpaperApi.getInstance().getWithFlag(EApplication.clientId, page, pageCount, 0, false,
				new RequestCallback(context, EApplication.getInstance2().getUserInfo().getUserId() + "") {
					@Override
					public void failed(int errorCode, Object errorMsg) {
						// Routes to the failed(Object) override below, which logs and broadcasts
						// failure, before the superclass handling.
						failed(errorMsg);
						super.failed(errorCode, errorMsg);
					} 

					@Override
					public void success(Object result) {
						BasePaging data = (BasePaging) result;
						// One snapshot of the page is both copied into workList and written to the
						// cache, so the next cached load returns this page.
						CopyOnWriteArrayList<MyWork> homeworkList = new CopyOnWriteArrayList<MyWork>(data.getPageList());
						if (workList == null) {
							workList = new ArrayList<MyWork>();
						}
						workList.clear();
						workList.addAll(homeworkList);

						UserCacheManager.getInstance().putSerializable("SHARE_KEY_NOTIFICATION_LIST",
								homeworkList);

						Intent intent = new Intent();
						intent.setAction(BroadcastActions.netHomeworkLoadSuccessAction);
						context.sendBroadcast(intent);
					}

					@Override
					public void failed(Object errorMsg) {
						CWLog.d(TAG, "xyq DataProvider 请求网络作业数据失败：" + errorMsg.toString());

						Intent intent = new Intent();
						intent.setAction(BroadcastActions.netHomeworkLoadFailedAction);
						context.sendBroadcast(intent);
					}
				});
	}

	public static void loadCachedWorks(final Context context) {
		UserCacheManager.getInstance().getSerializable("SHARE_KEY_NOTIFICATION_LIST",
				new com.caldario.mobilelib.i.BaseCallback() {
					@Override
					public void failed(int errorCode, Object errorModel) {
						failed(errorModel);
					} 

					@Override
					public void success(Object data) {
						// Null cache data leaves the list unchanged, but the local success
						// broadcast still goes out.
						if (data != null) {
							List<MyWork> sharedWorkList = (List<MyWork>) data;
							if (workList == null) {
								workList = new ArrayList<MyWork>();
							}
							workList.clear();
							workList.addAll(sharedWorkList);
						}
						Intent intent = new Intent();
						intent.setAction(BroadcastActions.localHomeworkLoadSuccessAction);
						context.sendBroadcast(intent);
					}

					@Override
					public void failed(Object errorModel) {
						// A cache read failure falls back to the network request, page 1 of size
						// 10.
						loadWorks(context);
					}
				});
	}
}
