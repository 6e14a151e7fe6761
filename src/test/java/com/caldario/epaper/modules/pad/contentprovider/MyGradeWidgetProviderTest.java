/*
 * Checks that the grade widget shows its no-data image while logged out, then fills in the
 * teacher's done-work counts once the log-in screen logs in. The widget updates asynchronously, so
 * the test waits for one count before it reads the rest.
 */
package com.caldario.epaper.modules.pad.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.ui.NewLoginActivityTest;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyGradeWidgetProviderTest {

    /**
     * The grade widget shows no grades while logged out; a log-in on the log-in screen fills it
     * with the teacher's report of done work from the stub.
     */
    @Test
    public void logInFillsTheGradesFromTheStub() {
        // No log-in before the widget is placed, so its first update sees a logged-out app.
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Placing the widget sends its update broadcast to the provider, as a widget host would.
        int widget = shadowOf(manager).createWidget(MyGradeWidgetProvider.class, LayoutRes.mygradewidgetlayout);
        View view = shadowOf(manager).getViewFor(widget);
        assertEquals(View.VISIBLE, view.findViewById(ResourceIds.grade_widet_img_nodata).getVisibility());

        // Logs in through the log-in screen itself, so the widget is filled by whatever that path
        // triggers.
        NewLoginActivityTest.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD, true);
        // The first count is used as the signal that the update has landed, since the widget is
        // filled after the log-in returns.
        TestLogin.waitFor(() -> "12".equals(text(manager, widget, ResourceIds.wordgrade_num)));
        // The widget's view is fetched again so the remaining assertions read its current state.
        view = shadowOf(manager).getViewFor(widget);
        assertEquals(View.VISIBLE, view.findViewById(ResourceIds.my_grade_lay).getVisibility());
        assertEquals(View.GONE, view.findViewById(ResourceIds.grade_widet_img_nodata).getVisibility());
        assertEquals("8", text(manager, widget, ResourceIds.sentgrade_num));
        assertEquals("2", text(manager, widget, ResourceIds.onlinegrade_num));
    }

    /**
     * Looks the view up anew on each call, so every read sees the widget's latest update.
     */
    private static String text(AppWidgetManager manager, int widget, int id) {
        return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(id)).getText().toString();
    }
}
