/*
 * Keeps a background service alive for the homework widget. On creation it registers
 * HomeworkReceiver for screen-on, boot and connectivity actions, and onDestroy unregisters it.
 * Every start command first refreshes the widget's login state. With both a login token and a
 * saved account, it then requests a WidgetUpdater refresh. It loads cached works only when a class
 * is also selected.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews.HomeworkWidgetUpdater;
import com.caldario.libs.utils.CWLog;

import app.broadcast.BroadcastActions;

import app.widget.ClassNavigator;

import app.widget.WidgetUpdater;

import app.widget.DataProvider;

/**
 *
 * 作业小部件的后台服务
 *
 * 控制内容：
 * - 在 onCreate() 中动态注册 HomeworkReceiver，在 onDestroy() 中注销。
 * - onStartCommand() 中刷新远程视图，并在已登录时刷新数据。
 *
 * - 结构说明：
 * HomeworkWidgetProvider 负责将服务启动起来，
 * HomeworkReceiver 处理屏幕打开、开机等广播。
 */

public class HomeworkwidgetmService extends Service {
    /**
     * Used only as the log tag.
     */
    private String tag = "HomeworkwidgetmService";

    //动态注册的广播接收者
    private HomeworkReceiver receiver;

    // 1 刷新远端视图的登录状态
    private void refreshRemoteViews(Context context) {
        HomeworkWidgetUpdater remoteViewsUpdater = HomeworkWidgetUpdater.getInstance();
        remoteViewsUpdater.refreshLoginState(context);
    }

    // 2 刷新数据 根据是否有 登录 和 班级 来刷新
    private void updateRefreshData(Context context) {
        CWLog.d(tag, "dev onUpdateRefreshData");


        // Both flags are required. With a token but no saved account, only the login-state view
        // refresh from onStartCommand happens.
        if (ClassNavigator.hasLoginToken(context) && ClassNavigator.hasSavedAccount()) {

            WidgetUpdater loginUpdater = WidgetUpdater.getInstance(context);
            loginUpdater.requestRefresh(true, true);

            if (ClassNavigator.hasClassSelected()) {
                // 加载缓存的作业数据
                DataProvider.loadCachedWorks(context);

            }
        }
    }

    /**
     * 动态注册广播接收者，接收以下广播：
     * android.intent.action.SCREEN_ON 屏幕打开事件
     * android.intent.action.BOOT_COMPLETED 开机启动事件
     * BroadcastActions.connectivityChangeAction
     */
    private void registerHomeworkReceiver() {
        // 设置过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // These three actions are exactly what HomeworkReceiver compares against in onReceive.
        filter.addAction(BroadcastActions.connectivityChangeAction);
        // 初始化广播接受者
        receiver = new HomeworkReceiver();
        // 注册广播
        registerReceiver(receiver, filter);
    }

    // 不支持绑定
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens once per service instance. Repeated startService calls skip
        // onCreate, so the receiver is not registered twice.
        registerHomeworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收者
        unregisterReceiver(receiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CWLog.d(tag, "dev onStartCommand");
        refreshRemoteViews(getApplicationContext());//刷新远程视图
        // Runs on every start: the view refresh first, then the data refresh.
        updateRefreshData(getApplicationContext());//按登录状态刷新数据
        return super.onStartCommand(intent, flags, startId);
    }
}
