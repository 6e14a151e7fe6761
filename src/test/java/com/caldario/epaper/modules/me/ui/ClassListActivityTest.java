/*
 * Robolectric test of the class list and class detail screens. Setup logs in and builds the main
 * screen. The list then loads the school's two classes. Tapping the first starts
 * ClassDetailActivity, and that intent is replayed into a built detail screen that loads the
 * class's members and contact fields.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.modules.me.ui.clazz.ClassDetailActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClassListActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        // Builds the main screen once after login, before any test opens the class list.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The teacher's classes of the log-in's school; a tap opens the class with its members. */
    @Test
    public void listsTheTeachersClassesAndOpensOne() {
        ClassListActivity list = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        ListView classes = list.findViewById(ResourceIds.class_list);
        TestLogin.waitFor(() -> classes.getAdapter().getCount() == 2);
        // Lays the list out so its row views exist for getChildAt; the rows follow the adapter's
        // order.
        classes.layout(0, 0, 480, 800);
        assertEquals("三年级一班", text(classes.getChildAt(0), ResourceIds.tv_item_class));
        assertEquals("王老师", text(classes.getChildAt(0), ResourceIds.tv_teacher_name));
        assertEquals("三年级三班", text(classes.getChildAt(1), ResourceIds.tv_item_class));

        // Position 0 and id 0 select the first class, whose detail is checked below.
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, opened).setup().get();
        // The detail loads asynchronously; the member count of 6 is awaited first, so the other
        // fields are read after the load.
        TestLogin.waitFor(() -> "6".equals(ProfileSteps.text(detail, ResourceIds.tv_class_member_count)));
        assertEquals("三年级一班", ProfileSteps.text(detail, ResourceIds.tv_class_name));
        assertEquals("王老师", ProfileSteps.text(detail, ResourceIds.tv_teacher_name));
        assertEquals("13800000001", ProfileSteps.text(detail, ResourceIds.tv_teacher_phone_number));
        assertEquals("实验小学", ProfileSteps.text(detail, ResourceIds.tv_school_name));
    }

    /**
     * Package-visible so other tests in this package can read a row's text view; the id must name
     * a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
