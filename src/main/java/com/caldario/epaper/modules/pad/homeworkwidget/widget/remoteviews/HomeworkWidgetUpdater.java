/*
 * Gives the rest of the app one shared entry point for updating the homework widget. It keeps no
 * widget state: each call builds a fresh HomeworkRemoteViews, applies a change and sends it. A
 * send replaces the whole views object, so most methods reapply the login panels through
 * applyLoginState before sending. Without that, a single field change would also reset which
 * panels are visible.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import app.widget.ClassNavigator;

/**
 * RemoteViews 单例更新桌面
 */
@SuppressLint("NewApi")
public class HomeworkWidgetUpdater {
	private static HomeworkWidgetUpdater instance;
	private HomeworkWidgetUpdater() {

	}

	/**
	 * Creates the single instance lazily on the first call; the class holds no other field.
	 */
	public static HomeworkWidgetUpdater getInstance() {
		if (instance == null) {
			instance = new HomeworkWidgetUpdater();
		}
		return instance;
	}

	/**
	 * 刷新Widget登陆状态
	 * 
	 * @param context
	 * @param netSuccess
	 * @param userLogin
	 * @param isJoinClass
	 */
	public void refreshWidget(Context context, boolean netSuccess,
			boolean userLogin, boolean isJoinClass) {
		// All three flags are passed through unchanged, unlike the token-based methods below,
		// which always pass true for the join-class flag.
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		ramoteViews.updateLoginState(netSuccess, userLogin, isJoinClass);
		ramoteViews.pushUpdate();
	}

	/**
	 * 刷新登录状态
	 * 
	 * @param context
	 */
	public void refreshLoginState(Context context) {
		if (context == null) {
			return;
		}
		// Without a stored login token both flags stay false, which selects the logged-out panel.
		// hasSavedAccount is checked only when a token exists.
		boolean isLoginToken = ClassNavigator.hasLoginToken(context);
		boolean userLogin = false;
		boolean netSuccess = false;
		if (isLoginToken) {
			userLogin = true;
			netSuccess = ClassNavigator.hasSavedAccount();
		}
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		// Passing true as the last argument means this path never shows the join-class prompt.
		ramoteViews.updateLoginState(userLogin, netSuccess, true);
		ramoteViews.pushUpdate();
	}

	public void applyLoginState(Context context,
			HomeworkRemoteViews ramoteViews) {
		// A null context returns before anything is touched, so the given views are neither
		// changed nor sent.
		if (context == null) {
			return;
		}
		boolean isLoginToken = ClassNavigator.hasLoginToken(context);
		boolean userLogin = false;
		boolean netSuccess = false;
		if (isLoginToken) {
			userLogin = true;
			netSuccess = ClassNavigator.hasSavedAccount();
		}
		ramoteViews.updateLoginState(userLogin, netSuccess, true);
		ramoteViews.pushUpdate();
	}

	/**
	 * 显示加载
	 * 
	 * @param context
	 */
	public void showLoading(Context context) {
		HomeworkRemoteViews remoteViews = new HomeworkRemoteViews(context);
		remoteViews.showLoading();
	}

	/**
	 * 刷新列表
	 * 
	 * @param context
	 */
	public void refreshList(Context context) {
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		applyLoginState(context, ramoteViews);
		// Login panels are reapplied and sent first, then the list is asked to reload its items
		// from its service.
		ramoteViews.notifyDataChanged();
	}
	
	/**
	 * 数据加载完毕
	 * @param context
	 */
	public void onLoadFinished(Context context){
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		applyLoginState(context, ramoteViews);
		// showRefresh swaps the loading image back to the refresh icon and sends, and
		// notifyDataChanged then starts the list reload.
		ramoteViews.showRefresh();
		ramoteViews.notifyDataChanged();
	}

	/**
	 * 更新个人信息
	 * 
	 * @param context
	 * @param info
	 */
	public void updatePersonalInfo(Context context, String info) {
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		// The setter sends once, then applyLoginState and pushUpdate send again, so the new text
		// and the login panels are shown together.
		ramoteViews.setPersonalInfor(info);
		applyLoginState(context, ramoteViews);
		ramoteViews.pushUpdate();
	}

	/**
	 * 更新头像
	 * 
	 * @param context
	 * @param iconBitmap
	 */
	public void updateIcon(Context context, Bitmap iconBitmap) {
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		ramoteViews.setIconBitmap(iconBitmap);
		applyLoginState(context, ramoteViews);
		ramoteViews.pushUpdate();
	}

	/**
	 * 更新图标
	 * 
	 * @param context
	 * @param res
	 */
	public void updateIconResource(Context context, int res) {
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		ramoteViews.setIconResource(res);
		applyLoginState(context, ramoteViews);
		ramoteViews.pushUpdate();
	}

	/**
	 * 更新学校信息
	 * 
	 * @param context
	 * @param schoolInfo
	 */
	public void updateSchoolInfo(Context context, String schoolInfo) {
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		ramoteViews.setSchoolInfo(schoolInfo);
		applyLoginState(context, ramoteViews);
		ramoteViews.pushUpdate();
	}

	/**
	 * 更新VIP标记
	 * 
	 * @param context
	 * @param vipBadge
	 */
	public void updateVipBadge(Context context, String vipBadge) {
		HomeworkRemoteViews ramoteViews = new HomeworkRemoteViews(context);
		ramoteViews.setVipBadge(vipBadge);
		applyLoginState(context, ramoteViews);
		ramoteViews.pushUpdate();
	}

}
