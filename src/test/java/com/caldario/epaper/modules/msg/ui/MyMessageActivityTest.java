package com.caldario.epaper.modules.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.modules.me.ui.ProfileSteps;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Before
    public void logIn() throws Exception {
        // A new start of the app: the book desk that an earlier test's main screen still holds
        // (the tab's one shared instance) is not this start's.
        java.lang.reflect.Field desk = home.BookDeskFragment.class.getDeclaredField("instance");
        desk.setAccessible(true);
        desk.set(null, null);
        com.caldario.mobilelib.utils.ToastUtil.INSTANCE.cancelToast(); // nor the earlier toast
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * The book desk's message icon opens the groups with their unread counts; the homework group
     * opened lists its messages, and one of a withdrawn work says so and closes both screens; the
     * group opened is read on the stub, so its count is gone.
     */
    @Test
    public void openingAGroupReadsItsMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        later(600); // the icon takes no tap within half a second of another, as a user's is
        main.findViewById(ResourceIds.iv_msg).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class, opened.intent).setup();
        MyMessageActivity groups = controller.get();
        ListView list = groups.findViewById(ResourceIds.list_view_msg);
        TestLogin.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("3", text(row(list, 0), ResourceIds.msg_num_tv));
        assertEquals("作业消息", text(row(list, 0), ResourceIds.msg_title_tv));
        assertEquals("孙小磊提交了作业《Unit 0 预习》", text(row(list, 0), ResourceIds.msg_content_tv));
        assertEquals("1", text(row(list, 1), ResourceIds.msg_num_tv));

        list.performItemClick(row(list, 0), 0, 0);
        ShadowActivity.IntentForResult work = shadowOf(groups).getNextStartedActivityForResult();
        WorkMessageActivity messages = Robolectric.buildActivity(WorkMessageActivity.class, work.intent).setup().get();
        ListView items = messages.findViewById(ResourceIds.work_msg_list);
        TestLogin.waitFor(() -> items.getAdapter().getCount() == 3);
        assertEquals("作业名称：Unit 0 预习", text(row(items, 0), ResourceIds.work_msg_name_tv));
        items.performItemClick(row(items, 0), 0, 0);
        TestLogin.waitFor(messages::isFinishing);
        assertEquals(true, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> ProfileSteps.hasText(toast.getView(), "老师已撤回本次作业！")));

        controller.pause().resume();
        TestLogin.waitFor(() -> row(list, 0).findViewById(ResourceIds.msg_num_tv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(ResourceIds.msg_num_tv).getVisibility());
        shadowOf(groups).receiveResult(work.intent, Activity.RESULT_OK, null);
        assertEquals(true, groups.isFinishing());
    }

    /** The server answers the groups without data: the loading ends and the empty view shows. */
    @Test
    public void groupsAnsweredWithoutDataEndTheLoading() {
        StubServer.shared().addEndpoint(StubServer.GATEWAY + "/v1/message/get_msg_groups",
                (server, params) -> StubServer.ok(null));
        MyMessageActivity groups = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        View empty = groups.findViewById(ResourceIds.no_msg);
        TestLogin.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(groups.isShowMiddleProgressBar());
    }

    private static void later(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
