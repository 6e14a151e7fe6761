/*
 * Refreshes the home-screen homework widget from app state and the server. requestRefresh
 * throttles calls and starts a thread that runs refreshWidgetData. That method snapshots user,
 * school, class and service data from the application into fields, then pushes VIP badge, header
 * text, personal line and avatar to HomeworkWidgetUpdater. Finally it requests school info and the
 * class list. Those callbacks update the fields, caches and application state and re-render the
 * header. appContext is static and shared with every callback.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import image.AvatarLoader;
import app.res2.DrawableIds2;
import app.res2.StringIds;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews.HomeworkWidgetUpdater;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.bean.UserInfoBase;

import java.io.Serializable;
import java.util.List;

public class WidgetUpdater implements Runnable {
	private String TAG = "PersonalInfor";
	private UserInfoBase userInfo;
	private SchoolDetail school;
	private Clazz clazz;
	private List<ServiceDetail> services;
	private int level = 1;
	/**
	 * Replaced on every getInstance call, so later rendering and callbacks use whichever context
	 * was passed last.
	 */
	private static Context appContext;
	private static WidgetUpdater instance;
	/**
	 * Throttle timestamps in wall-clock milliseconds, compared against refreshIntervalMs.
	 */
	private static long lastUpdateTime;
	private static long lastRequestTime;
	private static long refreshIntervalMs = 1000;

	private WidgetUpdater() {
	}

	public static WidgetUpdater getInstance(Context context) {
		// The context is overwritten even when the singleton already exists.
		appContext = context;
		if (instance == null) {
			instance = new WidgetUpdater();
		}
		return instance;
	}

	@Override
	public void run() {
		refreshWidgetData();
	}

	private void refreshWidgetData() {
		loadUserData();
		renderWidget();
		fetchRemoteData();
	}

	private void loadUserData() {
		// Each read sits in its own try. One failing getter leaves its field at its previous value
		// while the others still load.
		try {
			userInfo = EApplication.getInstance2().getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			school = EApplication.getInstance2().getSchoolDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			clazz = EApplication.getInstance2().getClazz();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			services = EApplication.getInstance2().getServiceDetailList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetchRemoteData() {
		loadSchoolInfo();
		loadClassList();
	}

	private void updateHeaderText(SchoolDetail schoolToDisplay, Clazz classToDisplay) {
		// School "A" and class "B" give "A，B". Class only gives "B". Neither gives the no-class
		// placeholder.
		String desc = "";
		if (schoolToDisplay != null) {
			desc = schoolToDisplay.getSchoolName();
		}
		if (classToDisplay != null) {
			if (!TextUtils.isEmpty(desc)) {
				desc += "，";
			}
			desc += classToDisplay.getClassName();
		}
		if (!TextUtils.isEmpty(desc)) {
			HomeworkWidgetUpdater.getInstance().updateSchoolInfo(appContext, desc);
		} else {
			desc = appContext.getResources().getString(StringIds.widget_has_no_join_class);
			// With both values missing but a class selected in the application, the header is left
			// as it was.
			if (!ClassNavigator.hasClassSelected()) {
				HomeworkWidgetUpdater.getInstance().updateSchoolInfo(appContext, desc);
			}
		}
	}

	private void renderWidget() {
		if (services != null) {
			updateVipStatus(services);
		}
		updateHeaderText(school, clazz);
		if (userInfo != null) {
			// level is never reassigned here. User 42 named "Li" yields "Lv.1 | Li | 42".
			String desc = "Lv." + level + " | " + userInfo.getRealName() + " | " + userInfo.getUserId();
			HomeworkWidgetUpdater.getInstance().updatePersonalInfo(appContext, desc);
		}
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
			// Runs on the calling thread, which is the background thread when started through
			// requestRefresh.
			Bitmap icon = AvatarLoader.loadBitmap(userInfo.getAvatar(), appContext);
			HomeworkWidgetUpdater.getInstance().updateIcon(appContext, icon);
		} else {
			HomeworkWidgetUpdater.getInstance().updateIconResource(appContext,
					DrawableIds2.ic_widget_login_head);
		}
	}

	private void updateVipStatus(List<ServiceDetail> sds) {
		String vipTag = "";
		if (sds != null) {
			// A VIP service wins and ends the scan. Otherwise any unexpired, non-bought service
			// with sign other than 3 sets the trial tag. No match passes "".
			for (ServiceDetail sd : sds) {
				if (sd.isVip()) {
					vipTag = "VIP";
					break;
				} else if (!sd.isbExpired() && sd.getSign() != 3 && !sd.isBuy()) {
					vipTag = "试用";
				}
			}
		}
		HomeworkWidgetUpdater.getInstance().updateVipBadge(appContext, vipTag);
	}

	/**
	 * 距上次刷新不足刷新间隔时忽略本次请求，已登录且自动加载时在新线程中刷新。
	 */
	public void requestRefresh(boolean isLogin, boolean autoLoad) {
		// With a last update at 10,000 ms, a request at 10,500 is ignored (500 < 1000), while one
		// at 11,200 proceeds.
		lastRequestTime = System.currentTimeMillis();
		if (lastRequestTime - lastUpdateTime < refreshIntervalMs) {
			return;
		}
		// The window is consumed even when isLogin or autoLoad is false and no thread starts.
		lastUpdateTime = lastRequestTime;
		if (isLogin && autoLoad) {
			new Thread(this).start();
		}
	}

	private void loadClassList() {
		// Reads getSchool, not the school field or getSchoolDetail. Without it the class list is
		// not fetched.
		SchoolDetail school = EApplication.getInstance2().getSchool();
		if (school == null) {
			return;
		}
		MeDao.getInstance().getClassList(EApplication.clientId, 2,
				school.getSchoolId(), new com.caldario.mobilelib.i.BaseCallback() {
					@Override
					public void success(Object obj) {
						List<Clazz> classList = (List<Clazz>) obj;
						if (classList == null || classList.isEmpty()) {
							clazz = null;
						} else {
							// Keeps the previously shown class if the new list contains an equal
							// one, otherwise falls back to the first entry.
							int index = classList.indexOf(clazz);
							if (index < 0) {
								index = 0;
							}
							clazz = classList.get(index);
						}
						// WidgetUpdater.this selects the field, because the local school variable
						// in loadClassList shadows it.
						updateHeaderText(WidgetUpdater.this.school, clazz);
						UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_DEFAULT", clazz);
						UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_LIST", (Serializable) classList);
						EApplication.getInstance2().setClazzList(classList);
						// clazz is null here when the server returned no classes.
						EApplication.getInstance2().setClazz(clazz);
					}

					@Override
					public void failed(int errorType, Object params) {
						CWLog.d(TAG, "拉取班级列表失败:" + errorType);
						failed(params);
					}

					@Override
					public void failed(Object params) {
						CWLog.d(TAG, "拉取班级列表失败:" + params);
					}
				});
	}

	private void loadSchoolInfo() {
		Log.d(TAG, "########刷新学校信息#########");
		if (EApplication.getInstance2().getUserInfo() == null) {
			return;
		}
		MeDao.getInstance().getSchoolInfo(
				new RequestCallback(appContext, EApplication.getInstance2().getUserInfo().getUserId() + "") {

					@Override
					public void failed(Object params) {
						Log.d(TAG, "########刷新学校信息 #########failed" + params);
					}

					@Override
					public void success(Object obj) {
						Log.d(TAG, "########刷新学校信息 success#########");
						List<SchoolDetail> list = (List<SchoolDetail>) obj;
						// An empty list clears the school. The header, application state and
						// caches below are then updated with null.
						if (list.isEmpty())
							school = null;
						else {

							school = list.get(0);
							try {
								// Only when REQUEST_CODE is 1002 is the stored login token's
								// school id synced to the fetched school.
								if (BaseApplication.REQUEST_CODE == 1002
										&& school != null) {
									int schoolId = school.getSchoolId();
									LoginToken loginToken = LoginToken.queryTokenAndUserInfo(appContext
											.getContentResolver());
									if (loginToken != null && loginToken.getSchoolId() != schoolId) {
										loginToken.setSchoolId(schoolId);
										LoginToken.updateSchoolId(appContext.getContentResolver(), loginToken);
									}
								}
								EApplication.getInstance2().setSchool(school);
								CWSys.setSharedSerializable("SHARE_KEY_USER_SCHOOL_BASE", school);
								CWSys.setSharedSerializable(
										"SHARE_KEY_CHOOSE_SCHOOL"
												+ EApplication.getInstance2().getUserInfo().getUserId(), school);
							} catch (Exception e) {
							}
						}
						updateHeaderText(school, clazz);
						EApplication.getInstance2().setSchoolDetail(school);
						UserCacheManager.getInstance().putSerializable("SHARE_KEY_CHOOSE_SCHOOL",
								school);
						UserCacheManager.getInstance().putSerializable("SHARE_KEY_ALL_SCHOOL", (Serializable) list);
					}

					// Lacks @Override but still overrides. It runs the superclass handling, then
					// logs the error type and params.
					public void failed(int errType, Object params) {
						super.failed(errType, params);
						Log.d(TAG, "########刷新学校信息 #########" + params + errType);
					}
				});
	}
}
