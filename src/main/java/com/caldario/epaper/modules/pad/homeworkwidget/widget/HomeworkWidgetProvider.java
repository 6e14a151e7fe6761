/*
 * Routes widget and app broadcasts to handlers by action string in onReceive. Most branches first
 * make sure HomeworkwidgetmService is running, then act. Widget buttons trigger login, class sync,
 * refresh or opening MainActivity. Login, bind, exit, class-change and push events go to
 * WidgetEventDispatcher. Homework-status changes schedule a dispatcher refresh 2000 ms later on
 * the handler. The joined-class, login-success and load-result branches call the dispatcher
 * without the service check. isLoggedIn, which gates most actions, also refreshes the widget list
 * whenever it reports logged out.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews.HomeworkWidgetUpdater;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.utils.ToastUtil;

import service.ServiceUtils;

import app.broadcast.BroadcastActions;

import app.widget.ClassNavigator;

import app.widget.WidgetUpdater;

import widgetdata.WidgetEventDispatcher;

import app.widget.DataProvider;

/**
 * 作业小部件的 AppWidgetProvider。
 *
 * 控制内容：
 * - 职责：处理小部件的用户交互（按钮与列表项）、登录与班级同步流程、
 *   以及作业数据的刷新；在合适的时机触发远程视图的更新。
 *
 * 包含功能：
 * - 生命周期管理：`onEnabled`、`onDisabled`、`onDeleted`。
 * - 系统广播接收：`onReceive`，根据 `BroadcastActions` / `LoginToken` 分发到对应处理方法。
 * - 初始化与更新：`onUpdate` 启动后台更新服务。
 * - 登录与绑定：
 *   - `sendBindPhoneFlag(...)` 广播登录成功并携带是否绑定到手机的标志。
 *   - `LoginToken.goToUnifiedLogin2(...)` 跳转登录页。
 * - 班级同步：`syncHomework(...)` 根据是否已选班级决定刷新或导航换班页。
 * - 作业数据：作业状态变化广播后延迟刷新作业数据。
 * - 交互按钮：
 *   - 刷新按钮（`widgetRefreshClickAction`）及一键刷新（`widgetRefreshAllClickAction`）。
 *   - 跳转列表项（`widgetJumpListItemAction`）携带 extras 打开主界面。
 *   - 跳转作业Tab（`widgetJumpMeFragmentAction`）。
 *   - 自动刷新（`widgetRefreshAutoAction`）在已登录时加载作业。
 */

public class HomeworkWidgetProvider extends AppWidgetProvider {
   /**
    * new Handler() binds to the looper of the thread that constructs the provider, and the delayed
    * status refreshes run on that thread.
    */
   private final Handler handler = new Handler();

   /**
    * Loading happens only with user info present. When it is absent, isLoggedIn has already
    * refreshed the list view.
    */
   private void refreshHomeworkIfLoggedIn(Context context, Intent intent) {
      boolean login = this.isLoggedIn(context);
      if (!login) {
         return;
      }
      DataProvider.loadWorks(context);
   }

   /**
    * Being logged in means the application instance and its user info are both non-null. A false
    * result has the side effect of calling refreshList, so every caller gated by this has already
    * updated the view.
    */
   private boolean isLoggedIn(Context context) {
      // 检查应用实例中是否存在用户信息
      if (null != EApplication.getInstance2() && null != EApplication.getInstance2().getUserInfo()) {
         return true;
      }
      // 未登录时刷新远程视图
      HomeworkWidgetUpdater updater = HomeworkWidgetUpdater.getInstance();
      updater.refreshList(context);
      return false;
   }

   /**
    * After the login gate, a selected class leads to a joinedClassAction broadcast, which
    * onReceive's own branch hands to onJoinedClass. With no class selected, it opens the
    * class-change screen.
    */
   private void syncHomework(Context context, Intent intent) {
      if (!isLoggedIn(context))
      {
         return;
      }
      // 已有班级时发送已加入班级广播；否则跳转切换班级界面
      boolean hasClass = ClassNavigator.hasClassSelected();
      if (hasClass) {
         context.sendBroadcast(new Intent(BroadcastActions.joinedClassAction));
      } else {
         ClassNavigator.openChangeClass(context);
      }
   }

   /**
    * 点击登录 已登录时广播登录成功，携带是否绑定到手机的标志；否则跳转登录页
    * @param context
    * @param intent
    */
   private void sendBindPhoneFlag(Context context, Intent intent) {
      // This checks the login token through ClassNavigator rather than isLoggedIn, so it has no
      // list-refresh side effect. The broadcast extra carries hasSavedAccount.
      boolean logined = ClassNavigator.hasLoginToken(context);
      if(logined){ // 已经登录，发送登录成功的广播
         Intent loginIntent = new Intent(BroadcastActions.loginSuccessAction);
         loginIntent.putExtra("FLAG_WIDGET_BIND_PHONE", ClassNavigator.hasSavedAccount());//绑定到手机
         context.sendBroadcast(loginIntent);
      }else{ // 没有登录，跳转登录页
         LoginToken.goToUnifiedLogin2(context);
      }
   }

   /**
    * 加载老师布置的作业
    */
   private void refreshWidgetData(Context context, Intent intent) {
      // The steps run in order: login gate, then a network check that toasts and stops when
      // offline, then the refresh request, the loading state, and finally the work load. The load
      // re-checks login through refreshHomeworkIfLoggedIn.
      if (!isLoggedIn(context))
         return;
      if (!NetworkUtils.isOnline()) {
         ToastUtil.INSTANCE.toastCenterNoNetError();
         return;
      }
      // 按登录与绑定状态请求刷新
      WidgetUpdater updater = WidgetUpdater.getInstance(context);
      updater.requestRefresh(ClassNavigator.hasLoginToken(context), ClassNavigator.hasSavedAccount());

      HomeworkWidgetUpdater.getInstance().showLoading(context); // 显示加载状态
            refreshHomeworkIfLoggedIn(context, intent);
   }

   /**
    * 点击列表项打开主界面
    *
    * @param context
    */
   private void openMainActivityWithExtras(Context context, Intent intent) {
      if (!isLoggedIn(context))
         return;
      // 从发出跳转的 Intent 中获取 extras
      Bundle extras = intent.getExtras();
      // Without extras nothing opens. Otherwise all extras from the incoming intent are copied to
      // MainActivity alongside jump2activityflag 1.
      if (extras == null)
         return;
      Intent mainIntent = new Intent(context, MainActivity.class);
      // 添加从列表项中获取的 extras 数据
      mainIntent.putExtras(extras);
      mainIntent.putExtra("jump2activityflag", 1);
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver context,
      // not from an activity.
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(mainIntent);
   }

   /**
    * 点击空区域空状态下按钮时跳转至作业tab
    *
    * @param context
    * @param intent
    */
   private void openMainActivity(Context context, Intent intent) {
      if (!isLoggedIn(context))
         return;
      Intent mainIntent = new Intent(context, MainActivity.class);
      // The same launch as openMainActivityWithExtras, but it copies no extras and uses
      // jump2activityflag 4.
      mainIntent.putExtra("jump2activityflag", 4);
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(mainIntent);
   }

   private void ensureServiceRunning(Context context) {
      // Uses the same class-name string check as HomeworkReceiver. If the name and class diverge,
      // the service is restarted on every call.
      if (!ServiceUtils.isServiceRunning(context, "com.caldario.epaper.modules.pad.homeworkwidget.widget.HomeworkwidgetmService")) {
         CWLog.e("HomeworkWidgetProvider", "dev HomeworkWidgetProvider isServiceRunning 停止了 ");
         Intent intent = new Intent(context, HomeworkwidgetmService.class);
         context.startService(intent);
      } else {
         CWLog.e("HomeworkWidgetProvider", "dev HomeworkWidgetProvider isServiceRunning 运行中 ");
      }
   }

   @Override
   public void onDeleted(Context context, int[] appWidgetIds) {
      super.onDeleted(context, appWidgetIds);

   }

   @Override
   public void onDisabled(Context context) {
      // onDisabled runs when the last widget instance is removed, so the background service stops
      // along with it.
      context.stopService(new Intent(context, HomeworkwidgetmService.class));
      super.onDisabled(context);

   }

   @Override
   public void onEnabled(Context context) {
      super.onEnabled(context);
   }
   @Override
   public void onReceive(Context context, Intent intent) {
      if (BroadcastActions.widgetLoginAction.equals(intent.getAction())) {

         ensureServiceRunning(context);
         sendBindPhoneFlag(context, intent);

      } else if (BroadcastActions.widgetJoinClassAction.equals(intent.getAction())) {

         ensureServiceRunning(context);
         syncHomework(context, intent);

      } else if (BroadcastActions.widgetRefreshClickAction.equals(intent.getAction())) {

         ensureServiceRunning(context);
         refreshWidgetData(context, intent);

      } else if (BroadcastActions.widgetRefreshAllClickAction.equals(intent.getAction())) {

         //刷新全部
         startUpdateService(context);
      } else if (BroadcastActions.widgetRefreshAutoAction.equals(intent.getAction())) {

         ensureServiceRunning(context);
         refreshHomeworkIfLoggedIn(context, intent);

      } else if (BroadcastActions.widgetJumpListItemAction.equals(intent.getAction())) {

         ensureServiceRunning(context);
         openMainActivityWithExtras(context, intent);

      } else if (BroadcastActions.widgetJumpMeFragmentAction.equals(intent.getAction())) {

         ensureServiceRunning(context);
         openMainActivity(context, intent);

      } else if (LoginToken.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {

         ensureServiceRunning(context);
         WidgetEventDispatcher.getInstance().onLoginSuccess(context, intent);

      } else if (LoginToken.ACTION_BIND_PHONE_SUCCESS.equals(intent.getAction())) {

         //收到绑定手机的广播
         ensureServiceRunning(context);
         WidgetEventDispatcher.getInstance().onBindPhoneSuccess(context, intent);

      } else if (LoginToken.ACTION_EXIT_LOGIN.equals(intent.getAction())) {

         ensureServiceRunning(context);
      WidgetEventDispatcher.getInstance().onExitLogin(context, intent);

      } else if ("BROADCAST_CLASS_CHANGE".equals(intent.getAction())) {
         //广播班级改变时
         ensureServiceRunning(context);
         WidgetEventDispatcher.getInstance().onClassChange(context, intent);

      } else if ("BROADCAST_JPUSH_GET_CUSTOM_MSG".equals(intent.getAction())) {
      
         //收到推送的自定义消息
         ensureServiceRunning(context);
         WidgetEventDispatcher.getInstance().refreshHomeworkStatus(context);

      } else if ("BROADCAST_JPUSH_GET_NOTICE_MSG".equals(intent.getAction())) {
         //收到推送的通知消息
         ensureServiceRunning(context);
         WidgetEventDispatcher.getInstance().refreshHomeworkStatus(context);

      } else if ("BROADCAST_HOME_WORK_STATUS_CHANGE_MSG".equals(intent.getAction())) {

         //作业状态变化后延迟刷新作业状态
         ensureServiceRunning(context);
         // The refresh is posted after delayMillis, 2000 ms, rather than run immediately. The
         // later status refresh also uses this delay.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               WidgetEventDispatcher.getInstance().refreshHomeworkStatus(context);
            }
         }, delayMillis);

      } else if ("BROADCAST_HOME_WORK_STATUS_INTERACTIVE_TUTORIAL_FINASH".equals(intent.getAction())) {
         //互动辅导完成后延迟刷新作业状态
         ensureServiceRunning(context);
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               WidgetEventDispatcher.getInstance().refreshHomeworkStatus(context);
            }
         }, delayMillis);

         //已加入班级的广播
      } else if (BroadcastActions.joinedClassAction.equals(intent.getAction())) {

         // From here on, the branches pass straight to WidgetEventDispatcher without starting the
         // service.
         WidgetEventDispatcher.getInstance().onJoinedClass(context, intent);
         //登录成功的广播
      } else if (BroadcastActions.loginSuccessAction.equals(intent.getAction())) {

         WidgetEventDispatcher.getInstance().onLoginBroadcast(context, intent);
         //作业加载结果的广播
      } else if (BroadcastActions.localHomeworkLoadSuccessAction.equals(intent.getAction())) {

         // Local success, network success and network failure all go to the same dispatcher
         // method, which receives the intent for all three.
         WidgetEventDispatcher.getInstance().onHomeworkLoaded(context, intent);
      } else if (BroadcastActions.netHomeworkLoadSuccessAction.equals(intent.getAction())) {
         WidgetEventDispatcher.getInstance().onHomeworkLoaded(context, intent);
      } else if (BroadcastActions.netHomeworkLoadFailedAction.equals(intent.getAction())) {

         WidgetEventDispatcher.getInstance().onHomeworkLoaded(context, intent);
      } else {
         CWLog.e("HomeworkWidgetProvider", "dev 未知广播：HomeworkWidgetProvider   " + intent.getAction());

      }
      // super.onReceive runs after every branch, so AppWidgetProvider still dispatches its
      // standard update, delete, enable and disable callbacks.
      super.onReceive(context, intent);
   }

   @Override
   public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      // The widget ids are ignored. Every update funnels into the logged-in service start.
      startUpdateService(context);
   }

   private final long delayMillis = 2000;

   /**
    * Each start call reaches HomeworkwidgetmService.onStartCommand again, even if the service is
    * already running.
    */
   private void startUpdateService(Context context) {
      if (!isLoggedIn(context))
         return;
      Log.d("HomeworkWidgetProvider", "dev updateAll()");
      context.startService(new Intent(context, HomeworkwidgetmService.class));

   }




}
