/*
 * Checks the teacher's points features after ServiceSteps logs in. getUserPoint on MeDao must show
 * a points toast once and start AnimIntegralActivityDialog from the application with the medal and
 * teacher name. A second call must start nothing. The points page and its guide must load web
 * pages built from the web base and the verify info's clientId. The medal card's QR code, drawn at
 * xxxhdpi with native graphics, must decode to the download_url string.
 */
package reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.common.animdialogactivity.AnimIntegralActivityDialog;
import com.caldario.epaper.common.animdialogactivity.MedalShareViewBuilder;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.me.ui.MinePointActivity;
import com.caldario.epaper.modules.me.ui.PointRuleActivity;
import com.caldario.epaper.modules.me.ui.ServiceSteps;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.res2.ResourceIds;
import app.res2.StringIds;

@RunWith(RobolectricTestRunner.class)
public class PointRewardNotifierTest {

    @Before
    public void logIn() {
        ServiceSteps.logIn();
    }

    /**
     * The points that the teacher earned show as a toast, and the medal in the medal dialog, once:
     * asked again, the server has nothing new.
     */
    @Test
    public void newPointsAndMedalsAreShownOnce() {
        MeDao.getInstance().getUserPoint();
        // idleFor runs looper tasks posted with delays of up to one second, which the toast and
        // the dialog start depend on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog is started through the application context, so it is read from the
        // application's shadow rather than from an activity's.
        Intent opened = TestLogin.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(AnimIntegralActivityDialog.class.getName(), opened.getComponent().getClassName());
        assertEquals("布置作业 +5积分", TestLogin.toastText());

        AnimIntegralActivityDialog dialog = Robolectric.buildActivity(AnimIntegralActivityDialog.class, opened).setup().get();
        assertEquals("勤学善教Ⅰ级", ((TextView) dialog.findViewById(ResourceIds.tv_medal_name)).getText().toString());
        assertEquals("王老师", ((TextView) dialog.findViewById(ResourceIds.tv_user_name)).getText().toString());
        // Tapping the close icon must finish the dialog, which is checked on the next line.
        dialog.findViewById(ResourceIds.iv_close_page).performClick();
        assertTrue(dialog.isFinishing());

        MeDao.getInstance().getUserPoint();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Twenty idle rounds give any reply to the second call time to start something. Only after
        // that does the null below show that nothing new was started.
        for (int i = 0; i < 20; i++) {
            TestLogin.idle();
        }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** My points: the points page of the teacher; its 积分指南 opens the points rules page. */
    @Test
    public void myPointsPageOpensThePointsGuide() {
        MinePointActivity points = Robolectric.buildActivity(MinePointActivity.class, new Intent()).setup().get();
        WebView page = points.findViewById(ResourceIds.cordovaWebView);
        // Example: with clientId C the URL is the web base plus
        // integral/index.html?clientId=C&userId=10001&brandId=1001&schoolId=3001&classId= with an
        // empty class id.
        assertEquals(AppConfig.getWebBaseUrl() + "integral/index.html?clientId=" + BaseRequest.getVerifyInfo().getClientId()
                + "&userId=10001&brandId=1001&schoolId=3001&classId=", shadowOf(page).getLastLoadedUrl());
        // getRightId gives the id of the title bar's right view, the 积分指南 entry that starts the
        // rules page.
        points.findViewById(points.getRightId()).performClick();
        Intent guide = shadowOf(points).getNextStartedActivity();
        PointRuleActivity rules = Robolectric.buildActivity(PointRuleActivity.class, guide).setup().get();
        // Unlike the points page, the guide's URL ends at brandId, with no school or class.
        assertEquals(AppConfig.getWebBaseUrl() + "integral/guide.html?clientId=" + BaseRequest.getVerifyInfo().getClientId()
                + "&userId=10001&brandId=1001",
                shadowOf((WebView) rules.findViewById(ResourceIds.cordovaWebView)).getLastLoadedUrl());
    }

    /** The medal card's QR code, its 52 dp logo drawn on a 4x screen, reads back as the download address. */
    @Test
    @Config(qualifiers = "xxxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void medalQrCodeReadsOnADenseScreen() throws Exception {
        // NATIVE graphics mode makes the bitmap hold real pixels, which the decoder needs. The
        // xxxhdpi qualifier sets the 4x density at which the logo is drawn over the code.
        Bitmap code = MedalShareViewBuilder.drawQrCode(RuntimeEnvironment.getApplication(), new ImageView(RuntimeEnvironment.getApplication()));
        // The ARGB pixels are copied row by row, using the width as the stride, into the array
        // that RGBLuminanceSource converts to luminance.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white. QRCodeReader then throws if it
        // cannot find a code, which fails the test.
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.download_url), new QRCodeReader().decode(read).getText());
    }
}
