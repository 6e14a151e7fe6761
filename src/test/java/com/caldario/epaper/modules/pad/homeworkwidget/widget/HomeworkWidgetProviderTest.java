/*
 * Checks that the homework widget shows its logged-in header and lists the teacher's homework from
 * the stub, and that when logged out it shows a log-in state whose button opens the log-in screen.
 * Placing the widget delivers the update broadcast. Robolectric does not run the services that the
 * update starts, so the test builds them by hand. The list is read through the RemoteViewsFactory
 * that HomeworkWidgetService hands out, polled until its data loads.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeworkWidgetProviderTest {

    private Application app;
    private AppWidgetManager manager;

    @Before
    public void resetServer() {
        // The stub is reseeded with no log-in, so a test stays logged out unless it logs in
        // itself.
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    /**
     * The widget's update, for a logged-in teacher, shows the teacher's header; with the class
     * that it then loads, its refresh button lists the teacher's homework from the stub.
     */
    @Test
    public void updateFillsTheWidgetWithTheTeachersHomework() throws InterruptedException {
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        Thread.sleep(1000); // WidgetUpdater takes one refresh a second, and earlier tests' log-ins asked for one
        // placed, as the widget host does it: the provider gets its update broadcast
        int widget = shadowOf(manager).createWidget(HomeworkWidgetProvider.class, LayoutRes.widget_homework);
        // Lets the provider handle the update broadcast, which starts HomeworkwidgetmService.
        TestLogin.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HomeworkwidgetmService.class.getName(), started.getComponent().getClassName());
        // The started service is only recorded, so it is created and its start command run here
        // with flags 0 and start id 1.
        Robolectric.buildService(HomeworkwidgetmService.class, started).create().startCommand(0, 1);

        // Waits until the header shows level, name and user id. The lambda gives null, not false,
        // while the text differs.
        TestLogin.waitFor(() -> text(widget, ResourceIds.tv_personal_infor).equals("Lv.1 | 王老师 | 10001") ? true : null);
        View view = shadowOf(manager).getViewFor(widget);
        assertEquals(View.VISIBLE, view.findViewById(ResourceIds.ll_widget_login).getVisibility());
        assertEquals(View.GONE, view.findViewById(ResourceIds.ll_widget_no_login).getVisibility());

        // The refresh lists homework only after the teacher's class has been loaded, so the test
        // waits for it to be non-null.
        TestLogin.waitFor(() -> EApplication.getInstance2().getClazz());
        view.findViewById(ResourceIds.iv_widget_refresh).performClick();
        TestLogin.idle();
        // Builds the list factory the way the widget's list would get it from the service.
        RemoteViewsService.RemoteViewsFactory list = Robolectric.buildService(HomeworkWidgetService.class).create().get().onGetViewFactory(new Intent());
        TestLogin.waitFor(() -> {
            // The factory loads its rows in onDataSetChanged, so every poll calls it before
            // counting them.
            list.onDataSetChanged();
            return list.getCount() > 0;
        });
        assertEquals(3, list.getCount());
        // Applies the first row's RemoteViews into a parent layout to get a real view whose texts
        // can be read.
        View first = list.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("英语 七年级下册（人教版）", ((TextView) first.findViewById(ResourceIds.tv_item_group_book_name)).getText());
        assertEquals("句子跟读 Unit 3", ((TextView) first.findViewById(ResourceIds.tv_item_text_content)).getText());
    }

    /** Logged out, the widget's update shows its log-in state, whose button opens the log-in. */
    @Test
    public void loggedOutWidgetShowsLogInWhichItsButtonOpens() {
        // placed, as the widget host does it: the provider gets its update broadcast
        int widget = shadowOf(manager).createWidget(HomeworkWidgetProvider.class, LayoutRes.widget_homework);
        // Lets the logged-out update land before the widget's view is read.
        TestLogin.idle();
        View view = shadowOf(manager).getViewFor(widget);
        assertEquals(View.VISIBLE, view.findViewById(ResourceIds.ll_widget_no_login).getVisibility());
        assertEquals(View.GONE, view.findViewById(ResourceIds.ll_widget_login).getVisibility());

        view.findViewById(ResourceIds.tv_widget_login).performClick();
        // The log-in text's click starts its activity through the widget's pending intent, so the
        // queue is run before the started activity is read.
        TestLogin.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Reads the widget's current view on each call, so polling sees each new update.
     */
    private String text(int widget, int id) {
        return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(id)).getText().toString();
    }
}
