/*
 * Logs in the seed account, opens MainActivity and taps main_tab3. It checks that the current
 * fragment is a visible FindFragment and that its web view loaded the find list page. The expected
 * URL is the web base plus findList/index.html with the verify info's clientId, userId 10001,
 * EApplication.clientId as brandId, and gradeId 0.
 */
package find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void findTabOpensTheFindListPageOnTheWebBase() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab3).performClick();
        // Idling the main looper runs the tab switch posted by the click, so currentFragment is
        // set before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // currentFragment is a static field of MainActivity, so it reflects the last switch in
        // this process.
        Fragment find = MainActivity.currentFragment;
        assertEquals(FindFragment.class, find.getClass());
        assertFalse(find.isHidden());
        WebView page = find.getView().findViewById(ResourceIds.cordovaWebView);
        assertEquals(AppConfig.getWebBaseUrl() + "findList/index.html?clientId="
                        + BaseRequest.getVerifyInfo().getClientId()
                        + "&userId=10001&brandId=" + EApplication.clientId + "&gradeId=0",
                shadowOf(page).getLastLoadedUrl());
    }
}
