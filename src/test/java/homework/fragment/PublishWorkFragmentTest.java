/*
 * Checks the published-homework list on the tab that jump extra 102 opens. The seed teacher's list
 * fills with three items and hides the empty view, and a pull-down refresh reloads page 1 to the
 * same three. Account 10002 has no homework, so its list stays at zero and the empty view becomes
 * visible. Each test resets the server and clears the static verify info first.
 */
package homework.fragment;

import static com.caldario.epaper.ui.TestLogin.login;
import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.pull.SwipyRefreshLayout;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkFragmentTest {

    @Before
    public void resetServer() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
    }

    @Test
    public void teacherSeesHisPublishedHomeworkNewestFirst() {
        login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        MainActivity main = openHomeworkTab();
        RecyclerView list = main.findViewById(ResourceIds.recyclerView);
        // The list fills asynchronously, so its count is polled until the three seeded homework
        // items have arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The list is measured and laid out at 720 by 4000 px, tall enough for its rows to exist
        // as children, so getChildAt(0) is the first item in adapter order.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        View first = list.getChildAt(0);
        assertEquals("Unit 3 句子跟读", text(first, ResourceIds.home_work_name_text));
        assertEquals("三年级一班(0/6)", text(first, ResourceIds.tv_class_name));
        assertEquals(View.GONE, main.findViewById(ResourceIds.tv_no_data).getVisibility());

        // pulling the list down asks the server for page 1 again
        SwipyRefreshLayout refresh = main.findViewById(ResourceIds.my_work_refresh_view);
        // The drag runs from y 10 down to y 400, a downward pull that starts the refresh.
        BookSteps.pull(refresh, 10, 400);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // Reloading page 1 must replace the rows rather than append to them, so the count is still
        // 3.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void teacherWithoutHomeworkSeesTheEmptyView() {
        // A second account that has no published homework on the server.
        login("10002", "654321");
        MainActivity main = openHomeworkTab();
        waitFor(() -> main.findViewById(ResourceIds.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) main.findViewById(ResourceIds.recyclerView)).getAdapter().getItemCount());
    }

    private static MainActivity openHomeworkTab() {
        // The jump extra chooses the tab that MainActivity opens on, and both tests rely on it.
        Intent intent = new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 102);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
