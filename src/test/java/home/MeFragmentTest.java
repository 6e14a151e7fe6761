/*
 * Checks the me tab of MainActivity, opened with jump extra 101 after the seed login. The
 * teacher's name, school and avatar must show, and the list must hold four entries. Each of the
 * first three starts an activity whose class name is checked. The fourth, with no release
 * published on the reset server, ends in a toast saying the version is already the latest.
 */
package home;

import static com.caldario.epaper.ui.TestLogin.idle;
import static com.caldario.epaper.ui.TestLogin.login;
import static com.caldario.epaper.ui.TestLogin.toastText;
import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.IdRes;
import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Before
    public void resetServer() {
        StubServer.shared().reset();
        // The static verify info is cleared so each login starts without state left by an earlier
        // test.
        BaseRequest.setVerifyInfo(null);
    }

    @Test
    public void meTabShowsTheTeacherAndItsEntriesOpenTheirScreens() {
        login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        idle();
        assertEquals("王老师", text(main, ResourceIds.user_name_account));
        assertEquals("实验小学", text(main, ResourceIds.tx_school_class));
        assertNotNull(((ImageView) main.findViewById(ResourceIds.img_user_avatar)).getDrawable());

        ListView entries = main.findViewById(ResourceIds.noscroll_listview);
        // Exactly four entries are expected, which is why positions 0 to 3 are the only ones
        // tapped.
        assertEquals(4, entries.getAdapter().getCount());
        assertEquals("com.caldario.epaper.modules.me.ui.CommonH5Activity", tapEntry(main, entries, 0));
        assertEquals("com.caldario.epaper.modules.me.ui.IssueRespActivityNew", tapEntry(main, entries, 1));
        assertEquals("com.caldario.mobilelib.ui.BrowserActivity", tapEntry(main, entries, 2));

        // No release has been published since the reset, so the check from this entry ends in the
        // latest-version toast rather than an offer dialog.
        entries.performItemClick(entries.getChildAt(3), 3, 3);
        waitFor(() -> "已是最新版本".equals(toastText()));
    }

    /**
     * Clears earlier started activities first, so the intent read afterwards is the one this tap
     * started. A tap that starts nothing ends in a NullPointerException.
     */
    private static String tapEntry(MainActivity main, ListView entries, int position) {
        shadowOf(main).clearNextStartedActivities();
        entries.performItemClick(entries.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
