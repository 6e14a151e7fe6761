/*
 * Wraps the homework widget layout in RemoteViews. The constructor caches the AppWidgetManager and
 * the provider's widget ids, attaches the homework list to HomeworkWidgetService, and binds each
 * button to a broadcast aimed at HomeworkWidgetProvider. Public setters change one view, then send
 * the whole views object to every cached widget id at once. updateLoginState only toggles panels
 * and leaves sending to the caller. notifyDataChanged asks the list to reload its items from the
 * service without resending the layout.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.caldario.epaper.modules.pad.homeworkwidget.widget.HomeworkWidgetProvider;
import com.caldario.epaper.modules.pad.homeworkwidget.widget.HomeworkWidgetService;

import app.broadcast.BroadcastActions;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

/**
 * RemoteViews 封装
 */

class HomeworkRemoteViews extends RemoteViews {
	private String tag = "HomeworkRemoteViews ";
	private Context mContext;
	/**
	 * Filled once in init; pushUpdate sends only to these ids.
	 */
	private int[] appWidgetIds;
	private AppWidgetManager appWidgetManager;

	public HomeworkRemoteViews(Context context) {
		super(context.getPackageName(), LayoutRes.widget_homework);
		init(context);
	}

	private void bindJoinClassClick() {
		Intent intent = createIntent();

		intent.setAction(BroadcastActions.widgetJoinClassAction);
		// Every PendingIntent in this class uses request code 0 and flags 0 with the same target,
		// so the system tells them apart only by action. Two bindings with the same action would
		// share one PendingIntent.
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);
		this.setOnClickPendingIntent(ResourceIds.tv_widget_join_class,
				pendIntent);
	}

	private void bindLoginClick() {
		Intent intent = createIntent();

		intent.setAction(BroadcastActions.widgetLoginAction);
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);

		this.setOnClickPendingIntent(ResourceIds.tv_widget_login, pendIntent);
	}

	private void bindNoNetClick() {
		Intent intent = createIntent();

		intent.setAction(BroadcastActions.widgetRefreshAllClickAction);
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);

		// The same view is registered as the list's empty view, so an empty list becomes a tap
		// target that broadcasts the refresh-all action.
		this.setOnClickPendingIntent(ResourceIds.ll_widget_no_net, pendIntent);

	}

	private void bindPersonalInfoClick() {
		Intent intent = createIntent();

		intent.setAction(BroadcastActions.widgetJumpMeFragmentAction);
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);

		this.setOnClickPendingIntent(ResourceIds.ll_personal_infors, pendIntent);
	}

	private void bindRefreshClick() {
		Intent intent = createIntent();

		intent.setAction(BroadcastActions.widgetRefreshClickAction);
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);

		this.setOnClickPendingIntent(ResourceIds.iv_widget_refresh, pendIntent);
	}

	private void setupListView() {
		// 接下来的逻辑主要是告诉 ListView，数据从哪里加载 ，怎样显示在 Item 上。
		bindRefreshClick();
		// Holds the list view's id, used as the target for the adapter, the empty view and the
		// click template. It is also put into the template as EXTRA_APPWIDGET_ID.
		int mAppWidgetId = ResourceIds.lv_homework;
		// 用来显示的 ListView 的数据，是由系统从 remoteAdapter 中得到的。
		// 数据由 HomeworkWidgetService 提供
		Intent svcIntent = new Intent(mContext, HomeworkWidgetService.class);
		// Intent equality ignores extras but compares data, so the intent's own URI form is copied
		// into its data to make the adapter intent distinguishable by its full contents.
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The system shows ll_widget_no_net in place of the list whenever the adapter reports no
		// items.
		this.setEmptyView(mAppWidgetId, ResourceIds.ll_widget_no_net);
		this.setRemoteAdapter(mAppWidgetId, svcIntent);
		// This is the click template for the list. Each item's fill-in intent merges into it, so
		// every item click reaches the provider as widgetJumpListItemAction.
		Intent clickIntent = createIntent();
		clickIntent.setAction(BroadcastActions.widgetJumpListItemAction);
		clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		PendingIntent toastPendingIntent = PendingIntent.getBroadcast(mContext,
				0, clickIntent, 0);
		this.setPendingIntentTemplate(mAppWidgetId, toastPendingIntent);

	}

	private int[] getWidgetIds(AppWidgetManager appWidgetManager) {
		ComponentName componentName = new ComponentName(mContext,
				getProviderClass());

		// 获取AppWidget 的 ID
		return appWidgetManager.getAppWidgetIds(componentName);
	}

	private Class<? extends AppWidgetProvider> getProviderClass() {
		return HomeworkWidgetProvider.class;
	}

	private Intent createIntent() {
		// Explicit component intent, so these broadcasts go only to HomeworkWidgetProvider.
		return new Intent(mContext, getProviderClass());
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// mContext must be set first, because getWidgetIds and every binder build their
		// ComponentName or intents from it.
		this.mContext = context;

		// 获取控件管理器
		appWidgetManager = AppWidgetManager.getInstance(mContext);

		// 获取驱动类的Id
		appWidgetIds = getWidgetIds(appWidgetManager);

		// 设置适配器
		setupListView();

		// 绑定按钮事件
		bindLoginClick();
		bindJoinClassClick();
		bindPersonalInfoClick();
		bindNoNetClick();
	}

	// ****************以下为刷新接口****************
	/**
	 * 设置个人信息
	 * 
	 * @param personinfo
	 */
	public void setPersonalInfor(String personinfo) {
		this.setTextViewText(ResourceIds.tv_personal_infor, personinfo);
		pushUpdate();
	}

	/**
	 * 设置头像
	 */
	public void setIconBitmap(Bitmap iconsmall) {
		this.setImageViewBitmap(ResourceIds.iv_widget_icon_small, iconsmall);
		pushUpdate();
	}

	/**
	 * 设置默认头像
	 */
	public void setIconResource(int res) {
		this.setImageViewResource(ResourceIds.iv_widget_icon_small, res);
		pushUpdate();
	}

	/**
	 * 设置学校信息
	 * 
	 * @param school_infor
	 */
	public void setSchoolInfo(String school_infor) {
		this.setTextViewText(ResourceIds.tv_widget_school_infor, school_infor);
		pushUpdate();
	}

	/**
	 * 设置VIP标记
	 * 
	 * @param vip
	 */
	public void setVipBadge(String vip) {
		// Only the exact strings "VIP" or "试用" show the badge, with that text. Null or any other
		// value hides it, since equals is called on the literal.
		if ("VIP".equals(vip) || "试用".equals(vip)) {
			int id_isvip = ResourceIds.tv_widget_isvip;
			this.setViewVisibility(id_isvip, View.VISIBLE);
			this.setTextViewText(id_isvip, vip);
		} else {
			this.setViewVisibility(ResourceIds.tv_widget_isvip, View.GONE);
		}
		pushUpdate();
	}

	/**
	 * 刷新窗体
	 */
	public void pushUpdate() {
		// Sends every view action this object has recorded, including the adapter and click
		// bindings from init, to each cached id.
		appWidgetManager.updateAppWidget(appWidgetIds, this);
	}

	/**
	 * 登陆状态
	 * 
	 * @param netSuccess
	 * @param userLogin
	 * @param isJoinClass
	 */
	public void updateLoginState(boolean netSuccess, boolean userLogin,
			boolean isJoinClass) {
		// The logged-in panel shows only when userLogin is true. Inside it, isJoinClass picks
		// between the joined-class view and the join-class prompt.
		if (userLogin && userLogin) {
			this.setViewVisibility(ResourceIds.ll_widget_login, View.VISIBLE);
			this.setViewVisibility(ResourceIds.ll_widget_no_login, View.GONE);
			if (isJoinClass) {
				this.setViewVisibility(ResourceIds.ll_joined_class,
						View.VISIBLE);
				this.setViewVisibility(ResourceIds.ll_widget_no_join_class,
						View.GONE);
			} else {
				this.setViewVisibility(ResourceIds.ll_joined_class, View.GONE);
				this.setViewVisibility(ResourceIds.ll_widget_no_join_class,
						View.VISIBLE);
			}
		} else {
			this.setViewVisibility(ResourceIds.ll_widget_login, View.GONE);
			this.setViewVisibility(ResourceIds.ll_widget_no_login, View.VISIBLE);
		}
	}

	/**
	 * 恢复到刷新按钮
	 */
	public void showRefresh() {
		this.setViewVisibility(ResourceIds.iv_widget_refresh, View.VISIBLE);
		this.setViewVisibility(ResourceIds.iv_widget_loading, View.GONE);
		pushUpdate();
	}

	/**
	 * 显示加载
	 */
	public void showLoading() {
		this.setViewVisibility(ResourceIds.iv_widget_loading, View.VISIBLE);
		this.setViewVisibility(ResourceIds.iv_widget_refresh, View.GONE);
		pushUpdate();
	}

	public void notifyDataChanged() {
		if (appWidgetManager != null) {
			// Widget ids are read again here instead of using appWidgetIds, so instances placed
			// after construction also reload their list.
			int[] widgetIds = getWidgetIds(appWidgetManager);
			appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds,
					ResourceIds.lv_homework);
		} else {
			AppWidgetManager awm = AppWidgetManager.getInstance(mContext);
			int[] widgetIds = getWidgetIds(awm);
			awm.notifyAppWidgetViewDataChanged(widgetIds,
					ResourceIds.lv_homework);
		}
	}
}
