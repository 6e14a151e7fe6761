/*
 * Application class that, on creation, installs the crash handler when crash reporting is on, sets
 * up the request and configuration helpers, gives the shared utility classes the application
 * context, and compares the installed version code with the saved one. It also keeps the signed-in
 * user and school, loaded lazily from shared storage through CWSys, and copies some of their
 * fields into ExitRecorder statics whenever they are read or set. A static instance gives access
 * to the application from anywhere once onCreate has run.
 */
package com.caldario.mobilelib.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.VolleyLog;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWResource;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.utils.ActivityStack;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.ExitRecorder;
import com.caldario.mobilelib.utils.RequestManager;

import java.io.IOException;

public class BaseApplication extends MultiDexApplication {

	public static int DEFAULT_TEXT_LEVEL = 4;

	public static boolean globalFlag;

	public static int REQUEST_CODE = 1001;

	/** Set by the feedback screens' keywords: "sendlog#" switches it on, "closelog#" off. */
	public static boolean logEnabled;

	private UserInfoBase userInfo;

	/**
	 * debugMode drives several switches in onCreate and initConfig: with it true, crash reporting
	 * is on and the CWLog and Volley debug flags are set false.
	 */
	public boolean debugMode = true;
	private int versionCode;
	private int savedVersionCode;
	public boolean versionUpdated;
	public boolean secondaryFlag;
	public boolean primaryFlag;

	private boolean screenSwitchFlag = false;

	/**
	 * Read by BaseActivity: when set, the Home key switches usage reporting off, and when
	 * enableReportOnResume is set, a screen coming back switches it on again. Both are off
	 * unless the application sets them.
	 */
	public boolean disableReportOnHome;
	public boolean enableReportOnResume;

	private CrashHandler crashHandler;
	private boolean crashReportEnabled = false;
	private String cacheKey;

	private static BaseApplication instance;

	/**
	 * 单例
	 */
	public static BaseApplication getInstance() {
		if (null == instance)
			createInstance();
		return instance;
	}

	public static synchronized void createInstance() {
		if (null == instance)
			instance = new BaseApplication();
	}

	private void initCrashHandler() {
		crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}

	/**
	 * Only when a nonzero saved code is lower than the installed one does it set versionUpdated,
	 * store the new code and reset APK_UPDATE_CONFIG. Worked case: saved 40 and installed 42 marks
	 * an update; a saved 0 changes nothing and stores nothing.
	 */
	private void checkVersion() {
		PackageManager mgr = this.getPackageManager();
		try {
			PackageInfo info = mgr.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
			savedVersionCode = CWSys.getSharedInt("versionCode", 0);
			if (savedVersionCode != 0) {
				if (versionCode > savedVersionCode) {
					versionUpdated = true;
					CWSys.setSharedInt("versionCode", versionCode);

					CWSys.setSharedBoolean("APK_UPDATE_CONFIG", false);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public int pageMode = 0;
	
	public void setPageMode(int pageMode){
		this.pageMode = pageMode;
	}

	/**
	 * Finishes every activity on the ActivityStack; with completely set, it also kills this app's
	 * own process.
	 */
	public void exitApp(boolean completely) {
		ActivityStack.getInstance().finishAll();
		if (completely)
			Process.killProcess(Process.myPid());
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public SchoolDetail school;

	/**
	 * Loads the school from shared storage only while the cached value is null, and caches it. On
	 * every call, the school id, or 0 when there is none, is written into
	 * ExitRecorder.pendingCount.
	 */
	public SchoolDetail getSchool() {
		if (null == school) {
			try {
				school = (SchoolDetail) CWSys
						.getSharedSerializable("SHARE_KEY_USER_SCHOOL_BASE");
			} catch (Exception e) {
				Log.e("===BaseApplication", "getMySchool e: " + e);
				e.printStackTrace();
			}
		}
		ExitRecorder.pendingCount = (null == school) ? 0 : school.getSchoolId();
		return school;
	}

	/**
	 * Loads and caches the user like getSchool. Every call writes the user id and real name into
	 * ExitRecorder.lastExitTime and lastExitPosition, or 0 and an empty string when there is no
	 * user.
	 */
	public UserInfoBase getUserInfo() {
		if (null == userInfo) {
			try {
				userInfo = (UserInfoBase) CWSys
						.getSharedSerializable("SHARE_KEY_USER_INFO_BASE");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ExitRecorder.lastExitTime = (null == userInfo) ? 0 : userInfo
				.getUserId();
		ExitRecorder.lastExitPosition = (null == userInfo) ? "" : userInfo
				.getRealName();
		return userInfo;
	}

	public void setSchool(SchoolDetail school) {
		this.school = school;
	}

	public void setCrashReportEnabled(boolean crashReportEnabled) {
		this.crashReportEnabled = crashReportEnabled;
	}

	public void setUserInfo(UserInfoBase base) {
		this.userInfo = base;
		ExitRecorder.lastExitTime = (null == userInfo) ? 0 : userInfo
				.getUserId();
		ExitRecorder.lastExitPosition = (null == userInfo) ? "" : userInfo
				.getRealName();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Crash reporting follows debugMode, so it must be set before the check on the next lines
		// that installs the handler.
		setCrashReportEnabled(debugMode);
		VolleyLog.DEBUG = !debugMode;
		if (crashReportEnabled)
			initCrashHandler();
		initSdks();
		// instance is set last, after the SDKs are ready.
		instance = this;
	}

	protected void initSdks() {
		RequestManager.init(getApplicationContext());
		AppConfig.init();
		// Runs after AppConfig.init, because initConfig reads the log path from AppConfig.
		initConfig();
	}

	public void setCrashListener(CrashHandler.CrashReportListener l) {
		if (crashHandler != null) {
			crashHandler.setReportListener(l);
		}
	}

	public float fontScale = 1.0f;

	public int textSizeLevel = 1;

	/**
	 * Maps textSizeLevel to a percentage: 0 gives 75, 2 gives 125 and 3 gives 150. Level 1 and any
	 * other value, such as 7, give 100.
	 */
	public int getTextSize() {
		switch (textSizeLevel) {
		case 0:
			return 75;
		case 1:
		default:
			return 100;
		case 2:
			return 125;
		case 3:
			return 150;
		}
	}

	public void initConfig() {
		CWLog.setDebug(!debugMode);
		CWResource.setContext(this.getApplicationContext());
		// The CWSys context is set before checkVersion, which reads and writes shared values
		// through CWSys.
		CWSys.setContext(this.getApplicationContext());
		checkVersion();
		DeviceUtils.setContext(this.getApplicationContext());
		NetworkUtils.setContext(this.getApplicationContext());
		FileUtils.setLogPath(AppConfig.getLogPath());
	}
}
