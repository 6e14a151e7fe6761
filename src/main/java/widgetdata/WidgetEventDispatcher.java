package widgetdata;

import android.content.Context;
import android.content.Intent;

import com.caldario.epaper.modules.me.ui.BindPhoneActivity;
import com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews.HomeworkWidgetUpdater;

import app.broadcast.BroadcastActions;
import app.res2.StringIds;
import app.widget.ClassNavigator;
import app.widget.DataProvider;
import app.widget.WidgetUpdater;

/**
 * What the homework widget does on the app's and its own broadcasts (HomeworkWidgetProvider):
 * log-in, phone binding, log-out and class change show the teacher's state and homework again;
 * a changed homework status reloads the list; a loaded list is shown.
 */
public class WidgetEventDispatcher {

    private static WidgetEventDispatcher instance;

    public static synchronized WidgetEventDispatcher getInstance() {
        if (instance == null) {
            instance = new WidgetEventDispatcher();
        }
        return instance;
    }

    /** Logged in in the app (LoginToken.ACTION_LOGIN_SUCCESS). */
    public void onLoginSuccess(Context context, Intent intent) {
        showTeacher(context);
    }

    /** A phone bound to the account (LoginToken.ACTION_BIND_PHONE_SUCCESS). */
    public void onBindPhoneSuccess(Context context, Intent intent) {
        showTeacher(context);
    }

    /** Logged out (LoginToken.ACTION_EXIT_LOGIN): the list empties and the log-in state shows. */
    public void onExitLogin(Context context, Intent intent) {
        DataProvider.getWorkList().clear();
        HomeworkWidgetUpdater.getInstance().refreshList(context);
    }

    /** Another class chosen in the app: the header and the homework again. */
    public void onClassChange(Context context, Intent intent) {
        showTeacher(context);
    }

    /** A homework's status changed (a push, a finished work): the list is loaded again. */
    public void refreshHomeworkStatus(Context context) {
        DataProvider.loadWorks(context);
    }

    /** The widget's join-class tap, with a class chosen: its homework is loaded. */
    public void onJoinedClass(Context context, Intent intent) {
        HomeworkWidgetUpdater.getInstance().showLoading(context);
        DataProvider.loadWorks(context);
    }

    /**
     * The widget's log-in tap while logged in (FLAG_WIDGET_BIND_PHONE tells whether a phone is
     * bound): with a phone the homework shows, without one the phone binding opens.
     */
    public void onLoginBroadcast(Context context, Intent intent) {
        if (intent.getBooleanExtra("FLAG_WIDGET_BIND_PHONE", false)) {
            showTeacher(context);
        } else {
            Intent bind = new Intent(context, BindPhoneActivity.class);
            bind.putExtra("GO_BACK_ID", StringIds.go_back);
            bind.putExtra("INTENT_FLAG_STR", "");
            bind.putExtra("INTENT_FLAG_ID", "2");
            bind.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(bind);
        }
    }

    /**
     * A list loaded (BroadcastActions' local and net results): it shows; the one read from the
     * cache is then fetched again from the server.
     */
    public void onHomeworkLoaded(Context context, Intent intent) {
        HomeworkWidgetUpdater.getInstance().onLoadFinished(context);
        if (BroadcastActions.localHomeworkLoadSuccessAction.equals(intent.getAction())) {
            DataProvider.loadWorks(context);
        }
    }

    private void showTeacher(Context context) {
        HomeworkWidgetUpdater.getInstance().refreshLoginState(context);
        WidgetUpdater.getInstance(context).requestRefresh(ClassNavigator.hasLoginToken(context),
                ClassNavigator.hasSavedAccount());
        DataProvider.loadWorks(context);
    }
}
