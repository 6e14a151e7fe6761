/*
 * Checks joining a class by number, changing to another teacher's class found by phone, and
 * renaming a class. Each test drives one screen and builds every following screen from the intent
 * that the previous one started. It hands results back with receiveResult and then counts or reads
 * the class list. tapJoin waits out the join screen's gap between taps. classCount idles for a
 * fixed time and then lays the list out, so its rows exist for reading and tapping.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.caldario.epaper.modules.me.ui.clazz.ChangeClassActivity;
import com.caldario.epaper.modules.me.ui.clazz.ClassDetailActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import stub.StubServer;

/** Joining a class by its number, changing to another teacher's class by phone, renaming a class. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassActivityTest {

    /**
     * Resets the stub so the class counts start from the seed, logs in and starts the main screen
     * once.
     */
    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** An empty number shows the field's hint, an unknown one the server's refusal; a known one joins after OK. */
    @Test
    public void joinsAClassByItsNumber() {
        JoinClassActivity join = Robolectric.buildActivity(JoinClassActivity.class).setup().get();
        // First tap with the field empty: the screen shows the hint toast and sends no request.
        tapJoin(join);
        assertEquals("请输入班级编号", TestLogin.toastText());
        ProfileSteps.type(join, ResourceIds.join_class_et, "999999");
        tapJoin(join);
        // An unknown number goes to the server, so the test waits for the refusal toast.
        TestLogin.waitFor(() -> "班级不存在".equals(TestLogin.toastText()));

        // 500201 is a class number that the stub knows; the server first answers with a dialog
        // naming the class.
        ProfileSteps.type(join, ResourceIds.join_class_et, "500201");
        tapJoin(join);
        TestLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ProfileSteps.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三年级二班"));
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        TestLogin.waitFor(join::isFinishing);
        // After OK the join completes, and the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        // A fresh class list now counts three classes.
        assertEquals(3, classCount(Robolectric.buildActivity(ClassListActivity.class).setup().get()));
    }

    /** From a class's page, the classes of the teacher with the phone: one joined already, the other joined instead. */
    @Test
    public void changesToAnotherTeachersClass() {
        // classCount is called only to wait for the list and lay it out; its count is not needed
        // here.
        ClassListActivity mine = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        classCount(mine);
        ListView classes = mine.findViewById(ResourceIds.class_list);
        // The first row opens the class detail screen for a result.
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        detail.findViewById(ResourceIds.btn_change_class).performClick();
        ChangeClassActivity change = Robolectric.buildActivity(ChangeClassActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // The stub links this phone to another teacher.
        ProfileSteps.type(change, ResourceIds.edt_phone_num, "13800000003");
        change.findViewById(ResourceIds.btn_confirm).performClick();

        // After the server answers, the screen starts that teacher's class list; waitFor returns
        // the result record once it exists.
        ShadowActivity.IntentForResult opened = TestLogin.waitFor(() -> shadowOf(change).getNextStartedActivityForResult());
        ClassListActivity theirs = Robolectric.buildActivity(ClassListActivity.class, opened.intent).setup().get();
        assertEquals(2, classCount(theirs));
        ListView rows = theirs.findViewById(ResourceIds.class_list);
        // The second row is a class the user has joined already, so the server refuses it with the
        // duplicate toast.
        rows.getChildAt(1).findViewById(ResourceIds.btn_join_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        TestLogin.waitFor(() -> "你已经是该班成员，请勿重复添加！".equals(TestLogin.toastText()));
        // The first row is joined, and its list finishes.
        rows.getChildAt(0).findViewById(ResourceIds.btn_join_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        TestLogin.waitFor(theirs::isFinishing);
        assertEquals("加入班级成功", TestLogin.toastText());

        // Handing RESULT_OK back makes the change screen finish too.
        shadowOf(change).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(change.isFinishing());
        // Afterwards the user's own list shows one class.
        assertEquals(1, classCount(Robolectric.buildActivity(ClassListActivity.class).setup().get()));
    }

    /** The group screen's class name opens the name screen; the saved name comes back and the list shows it. */
    @Test
    public void renamesAClass() {
        GroupingStudentActivity grouping = Robolectric.buildActivity(GroupingStudentActivity.class, new Intent()
                .putExtra("INTENT_FLAG_CLASS_ID", 5001).putExtra("INTENT_FLAG_CLASS_NAME", "三年级一班")).setup().get();
        // Tapping the class name opens the rename screen for a result.
        grouping.findViewById(ResourceIds.upe_class_name).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(grouping).getNextStartedActivityForResult();
        UpdateClassNameActivity rename = Robolectric.buildActivity(UpdateClassNameActivity.class, opened.intent).setup().get();
        ProfileSteps.type(rename, ResourceIds.my_class_name, "三年级（1）班");
        // myinfo_out_lay is the control that saves the name.
        rename.findViewById(ResourceIds.myinfo_out_lay).performClick();
        TestLogin.waitFor(() -> "修改成功".equals(TestLogin.toastText()));

        // Forwards the rename screen's own result code and intent, so the new name comes from what
        // it set.
        shadowOf(grouping).receiveResult(opened.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // The grouping title shows the returned name.
        assertEquals("三年级（1）班", ProfileSteps.text(grouping, ResourceIds.grouping_stu_title));
        ClassListActivity list = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        classCount(list);
        // Reads the name from the first row of a freshly loaded and laid-out list.
        assertEquals("三年级（1）班", ClassListActivityTest.text(((ListView) list.findViewById(ResourceIds.class_list))
                .getChildAt(0), ResourceIds.tv_item_class));
    }

    /** The title bar's 加入, after the second that the screen waits between taps. */
    private static void tapJoin(JoinClassActivity join) {
        try {
            // Sleeps 1100 ms, just over the one second the screen waits between taps, so that a
            // tap is never dropped.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // getRightId gives the title bar's right button, which is the join action.
        join.findViewById(join.getRightId()).performClick();
    }

    /** The number of classes that the list shows once the server's list is in (laid out for its rows). */
    private static int classCount(ClassListActivity list) {
        ListView classes = list.findViewById(ResourceIds.class_list);
        // A fixed wait, with no condition: 40 rounds of idling plus 50 ms sleep give at least 2000
        // ms for the list request to arrive.
        for (int i = 0; i < 40; i++) {
            TestLogin.idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Lays the list out at 480 by 800 so it creates child rows that callers reach through
        // getChildAt.
        classes.layout(0, 0, 480, 800);
        return classes.getAdapter().getCount();
    }
}
