/*
 * Handles screen-on and boot-completed broadcasts, taking the same path for both. It starts
 * HomeworkwidgetmService when the service is not running, asks DataProvider to load works, and
 * requests a WidgetUpdater refresh with the current login-token and saved-account flags. It then
 * has HomeworkWidgetUpdater refresh the widget's login state. The connectivity action is matched
 * but triggers nothing. HomeworkwidgetmService registers this receiver at runtime.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews.HomeworkWidgetUpdater;
import com.caldario.libs.utils.CWLog;

import service.ServiceUtils;

import app.widget.ClassNavigator;

import app.widget.DataProvider;

import app.widget.WidgetUpdater;

/**
 * 收到作业广播的接收者
 */

public class HomeworkReceiver extends BroadcastReceiver {
   private final String tag="HomeworkReceiver";

   private void refreshWidgetData(Context context) {
      // 使用 DataProvider 加载课后作业数据
      DataProvider.loadWorks(context);
   }
   /**
    * 服务未运行时启动服务
    * @param context
    */
   private void startServiceIfNotRunning(Context context) {
      // The running check is by class-name string. It must match HomeworkwidgetmService's fully
      // qualified name, or the service is started on every event.
      if (!ServiceUtils.isServiceRunning(context,
              "com.caldario.epaper.modules.pad.homeworkwidget.widget.HomeworkwidgetmService")) {
         Intent intent = new Intent(context, HomeworkwidgetmService.class);
         context.startService(intent);
      } else {
         CWLog.e(tag, "dev " +
                 "HomeworkWidgetProvider isServiceRunning 运行中 ");
      }
   }
   /**
    * 处理屏幕打开和开机启动事件
    * @param context
    * @param intent
    */
   private void handleScreenOrBoot(Context context, Intent intent) {
      // 使用 DataProvider 加载作业数据
      refreshWidgetData(context);

      // 按登录与绑定状态请求刷新
      WidgetUpdater updater = WidgetUpdater.getInstance(context);
      // The two flags come from separate ClassNavigator checks: whether a login token exists and
      // whether an account is saved.
      updater.requestRefresh(ClassNavigator.hasLoginToken(context), ClassNavigator.hasSavedAccount());

      // 更新远程视图
      updateRemoteViews(context, intent);
   }
   /**
    * 更新小部件界面
    * @param context
    * @param intent
    */
   private void updateRemoteViews(Context context, Intent intent) {
      // 通知远程视图刷新登录状态
      HomeworkWidgetUpdater remoteViewsUpdater = HomeworkWidgetUpdater.getInstance();
      // This view refresh runs after the data load and refresh request have been issued.
      remoteViewsUpdater.refreshLoginState(context);
   }
   @Override
   public void onReceive(Context context, Intent intent) {
      Log.e(tag, "dev 接到广播： HomeworkReceiver  " + intent.getAction());
      if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
         startServiceIfNotRunning(context);
         handleScreenOrBoot(context, intent);

      } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
         startServiceIfNotRunning(context);
         handleScreenOrBoot(context, intent);
      } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

      }


   }
}
