/*
 * Home-screen widget that shows the user's grade report and routes taps to login, phone binding,
 * the main screen or the resource center. Fresh data comes from refreshData, whose network
 * callback broadcasts ACTION_RTFRESH_GRADE_SUCCESS back to this class; that branch stores the list
 * in grades and redraws through updateViews. Login, bind-phone and log-out broadcasts, keyed by
 * LoginToken's constants, redraw the widget in the matching state. The tap handlers first check
 * that EApplication has user info, and only redraw when it does not.
 */
package com.caldario.epaper.modules.pad.contentprovider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.MyGrade;
import com.caldario.epaper.modules.me.ui.BindPhoneActivity;
import com.caldario.epaper.modules.me.ui.ResourceCenterH5Activity;
import com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews.GradeRemoteViews;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi2;
import app.res2.StringIds;

import app.widget.ClassNavigator;

import java.util.ArrayList;
import java.util.List;

public class MyGradeWidgetProvider extends AppWidgetProvider {
  
    /**
     * Only the ACTION_RTFRESH_GRADE_SUCCESS branch fills this list; the other branches draw
     * whatever this receiver instance holds, which starts empty.
     */
    private ArrayList<MyGrade> grades = new ArrayList<MyGrade>();
    
    @Override
    public void onAppWidgetOptionsChanged(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId,
            Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
                newOptions);
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
    
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate and the other callbacks; the
        // custom actions below are checked afterwards.
        super.onReceive(context, intent);
        if ("WIDGETGRADE_WIDGET_LOGIN".equals(intent.getAction())) {
            // A missing extra counts as not bound, so the bind-phone screen opens whenever a token
            // exists and the flag is absent.
            boolean bindPhone = intent.getBooleanExtra("FLAG_WIDGET_BIND_PHONE", false);
            if (!ClassNavigator.hasLoginToken(context)) {
                LoginToken.goToUnifiedLogin2(context);
            } else {
                // 未绑定手机时才提示绑定
                if (!bindPhone)
                    openBindPhone(context);
            }
            
        } else if ("WIDGETGRADE_REFRESH_CLICK"
                .equals(intent.getAction())) {
            // Without app user info the widget is only redrawn; otherwise it shows the loading
            // state and fetches, or shows a toast when offline.
            if (EApplication.getInstance2() == null || EApplication.getInstance2().getUserInfo() == null) {
                updateViews(context, grades, ClassNavigator.hasLoginToken(context));
            } else {
                if (NetworkUtils.isOnline()) {
                    refreshWidget(context, true);
                    refreshData(context);
                } else {
                    ToastUtil.INSTANCE.toastCenterNoNetError();
                }
            }
        } else if (LoginToken.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
            // After login the report is fetched only for users with a bound phone; others are sent
            // to bind it first, and ACTION_BIND_PHONE_SUCCESS then triggers the fetch.
            boolean isPhone = intent.getBooleanExtra(LoginToken.IS_BIND_PHONE, false);
            if (isPhone) {
                refreshData(context);
                showGradesLoggedIn(context, intent);
            } else {
                openBindPhone(context);
            }
        } else if (LoginToken.ACTION_BIND_PHONE_SUCCESS.equals(intent.getAction())) {
            refreshData(context);
            showGradesLoggedIn(context, intent);
        } else if ("WIDGETGRADE_REFRESH_AUTO"
                .equals(intent.getAction())) {
            refreshData(context);
        } else if ("ACTION_RTFRESH_GRADE_SUCCESS".equals(intent.getAction())) {
            // The cast holds because refreshData sends an ArrayList; a broadcast of this action
            // without the extra sets grades to null.
            grades = (ArrayList<MyGrade>) intent.getSerializableExtra("INTENT_FLAG_MYGRADE");
            updateViews(context, grades, ClassNavigator.hasLoginToken(context));
        } else if (LoginToken.ACTION_EXIT_LOGIN.equals(intent.getAction())) {
            showGradesLoggedOut(context, intent);
        } else if ("WIDGETGRADE_JUMP_GRADE".equals(intent
                .getAction())) {
            // 点击成绩不做处理
        } else if ("WIDGETBOOK_JUMP_BOOK".equals(intent
                .getAction())) {
            openMain(context);
        } else if ("WIDGETRESOUCE_JUMP_RESOUCE".equals(intent.getAction())) {
        	openResourceCenter(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            refreshData(context);
        }
        
    }
    
    @Override
    public void onRestored(Context context, int[] oldWidgetIds,
            int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Draws from the stored login state and the current list, pushes the views to every id at
        // the end, and starts a fetch when both a token and a saved account exist; that data
        // arrives later as a broadcast.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        GradeRemoteViews views = new GradeRemoteViews(context);
        views.updateGrades(ClassNavigator.hasLoginToken(context), 
                ClassNavigator.hasSavedAccount(),
                grades);
        
        if (ClassNavigator.hasLoginToken(context)
                && ClassNavigator.hasSavedAccount()) {
            refreshData(context);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
    
    /**
     * openBindPhone, openMain and openResourceCenter share one guard: with no EApplication user
     * info they redraw the widget instead of starting an activity.
     */
    private void openBindPhone(final Context context) {
        if (EApplication.getInstance2() == null || EApplication.getInstance2().getUserInfo() == null) {
            updateViews(context, grades, ClassNavigator.hasLoginToken(context));
        } else {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            intent.putExtra("GO_BACK_ID", StringIds.go_back);
            intent.putExtra("INTENT_FLAG_STR", "");
            intent.putExtra("INTENT_FLAG_ID",
                    "2");
            // NEW_TASK is required to start an activity from the receiver's context; CLEAR_TOP
            // closes any activities above an existing instance of that screen in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
    
    private void openMain(final Context context) {
        if (EApplication.getInstance2() == null || EApplication.getInstance2().getUserInfo() == null) {
            updateViews(context, grades, ClassNavigator.hasLoginToken(context));
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("jump2activityflag",
                    2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    private void openResourceCenter(final Context context) {
        if (EApplication.getInstance2() == null || EApplication.getInstance2().getUserInfo() == null) {
            updateViews(context, grades, ClassNavigator.hasLoginToken(context));
        } else {
            Intent intent = new Intent(context, ResourceCenterH5Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
    
    /**
     * Draws the logged-in layout without checking the stored token; the intent argument is not
     * read.
     */
    private void showGradesLoggedIn(final Context context, final Intent intent) {
        updateViews(context,
                grades,
                true);
    }
    
    private void showGradesLoggedOut(Context context, Intent intent) {
        updateViews(context,
                grades,
                false);
    }
    
    /**
     * Builds fresh views and sets the loading or refresh state on them; the refresh-click branch
     * calls this with true just before fetching.
     */
    public void refreshWidget(Context context, boolean isLoading) {
        GradeRemoteViews exgd = new GradeRemoteViews(context);
        if (isLoading) {
            exgd.showLoading();
        } else {
            exgd.showRefresh();
        }
    }
    
    /**
     * Loads the user's report of done work; its answer comes back as ACTION_RTFRESH_GRADE_SUCCESS,
     * which shows it.
     */
    private void refreshData(final Context context){
        // Returns without a request when EApplication or its user info is missing, so the widget
        // keeps its current content.
        if (EApplication.getInstance2() == null || EApplication.getInstance2().getUserInfo() == null) {
            return;
        }
        EpaperApi2.getUserDoWorkReport(new RequestCallback(context) {
            @Override
            public void success(Object data) {
                Intent intent = new Intent(context, MyGradeWidgetProvider.class);
                intent.setAction("ACTION_RTFRESH_GRADE_SUCCESS");
                // The result is copied into an ArrayList so it can travel as a Serializable extra
                // and be cast back in onReceive; the explicit class makes the broadcast reach this
                // provider.
                intent.putExtra("INTENT_FLAG_MYGRADE", new ArrayList<MyGrade>((List<MyGrade>) data));
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * Takes the login flag from the caller instead of reading the token, so showGradesLoggedIn and
     * showGradesLoggedOut can force the state; the saved-account flag is read fresh on each call.
     */
    private void updateViews(Context context , ArrayList<MyGrade> grades , boolean hasLoginToken) {
        GradeRemoteViews exgd = new GradeRemoteViews(context);
        exgd.updateGrades(hasLoginToken, 
                ClassNavigator.hasSavedAccount(),
                grades);
        exgd.showRefresh();
        exgd.updateWidget();
    }
}
