/*
 * Robolectric tests of the app's H5 screens. The first test builds each BaseHtmlActicity subclass
 * with an intent and compares the URL its web view last loaded. Most URLs end with the query built
 * in setup, while some screens load the address passed in their intent. The second test posts
 * SubmitEvents on EventBus, as the pages do. It then checks which screen each event starts and
 * with what extras.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.bean.BannerBean;
import com.caldario.epaper.modules.bookstore.ui.BannerAdActivity;
import com.caldario.epaper.modules.bookstore.ui.DuiBaActivity;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.cordva.html.PkActivity;
import com.caldario.epaper.modules.cordva.html.TestActicity;
import com.caldario.epaper.modules.evaluate.ui.RankingActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilepay.ui.EMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.res2.ResourceIds;
import app.url.H5Urls;
import eventbus.EventBus;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonH5ActivityTest {

    /**
     * Shared tail of the back end's page URLs, built after login because it needs the session's
     * client id.
     */
    private String query;

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        // Gives clientId=<session id>&userId=10001&brandId=<EApplication.clientId>; 10001 is
        // expected to be the seed account's user id.
        query = "clientId=" + BaseRequest.getVerifyInfo().getClientId() + "&userId=10001&brandId=" + EApplication.clientId;
    }

    /** Each H5 screen loads its page: the back end's pages on the web base, or the address it is given. */
    @Test
    public void eachScreenLoadsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        TestLogin.idle();
        ListView entries = main.findViewById(ResourceIds.noscroll_listview);
        // The me tab's first settings entry opens CommonH5Activity on the private agreement page.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        assertEquals("https://www.caldario.example/agreement/private.html",
                loaded(CommonH5Activity.class, shadowOf(main).getNextStartedActivity()));

        assertEquals(H5Urls.sourceUrl + query, loaded(ResourceCenterH5Activity.class, new Intent()));
        // An inner page is given its full address in INTENT_FLAG_URL and loads that address
        // unchanged.
        String inner = H5Urls.sourceUrl + query + "&page=2";
        assertEquals(inner, loaded(ResourceCenterInnerH5Activity.class, new Intent().putExtra("INTENT_FLAG_URL", inner)));
        assertEquals(H5Urls.findListUrl + query + "&gradeId=0", loaded(FindH5Activity.class, new Intent()));
        // The content id goes before the query and pageType=1 after it.
        assertEquals(H5Urls.rankingUrl + "contentId=c7&" + query + "&pageType=1",
                loaded(RankingActivity.class, new Intent().putExtra("INTENT_FLAG_CONTENTID", "c7")));
        // Only the prefix is compared, up to where the user info starts.
        assertTrue(loaded(PkActivity.class, new Intent()).startsWith(
                "https://pk.service.example/index.html?clientId=" + BaseRequest.getVerifyInfo().getClientId() + "&userinf="));
        // INTENT_FLAG_TYPE 2 becomes themeId=2 on the downloaded sign-up page.
        assertEquals("file://" + StorageUtils.getSignUpDir() + "/signUp.html?themeId=2",
                loaded(RegistrationActivity.class, new Intent().putExtra("INTENT_FLAG_TYPE", 2)));
        String medals = H5Urls.medalUrl + query;
        assertEquals(medals, loaded(DuiBaActivity.class, new Intent().putExtra("INTENT_FLAG_URL", medals)));
        BannerBean banner = new BannerBean();
        banner.setLinkAddress(H5Urls.newsUrl);
        assertEquals(H5Urls.newsUrl, loaded(BannerAdActivity.class, new Intent().putExtra("INTENT_FLAG_OBJ", banner)));
        // Only the path's end is compared, so the page's base is not pinned.
        assertTrue(loaded(TestActicity.class, new Intent()).endsWith("/v1707_haitangban/learningRecord/index.html"));
    }

    /** The pages' calls reach the app: service links, my orders, paying a sign-up (the share button: ActivityPluginTest). */
    @Test
    public void pageCallsOpenTheAppsScreens() {
        ResourceCenterH5Activity centre = Robolectric.buildActivity(ResourceCenterH5Activity.class).setup().get();
        // The resource centre's right button opens the user's services.
        centre.findViewById(centre.getRightId()).performClick();
        assertEquals(MyServicesActivity.class.getName(), next(centre).getComponent().getClassName());
        // A serviceId in JumpServiceDetails opens the buy page with that id as INTENT_FLAG_ID.
        EventBus.getDefault().post(new SubmitEvent("{\"serviceId\":801}", "JumpServiceDetails"));
        Intent service = next(centre);
        assertEquals(BuyServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(801, service.getIntExtra("INTENT_FLAG_ID", 0));
        EventBus.getDefault().post(new SubmitEvent("{\"url\":\"www.caldario.example/s.html\"}", "JumpServiceDetails"));
        assertEquals("http://www.caldario.example/s.html", next(centre).getStringExtra("INTENT_FLAG_URL"));

        RegistrationActivity signUp = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // CallToPay carries the order as a JSON string inside data, so the inner quotes are
        // escaped twice.
        EventBus.getDefault().post(new SubmitEvent("{\"data\":\"{\\\"fee\\\":20,\\\"matchTitle\\\":\\\"英语竞赛\\\","
                + "\\\"goodsName\\\":\\\"报名费\\\",\\\"notifyAddress\\\":\\\"\\\",\\\"orderNo\\\":\\\"R1\\\","
                + "\\\"stage\\\":\\\"初赛\\\",\\\"area\\\":\\\"一区\\\",\\\"duration\\\":30}\"}", "CallToPay"));
        ShadowActivity.IntentForResult pay = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(EMainActivity.class.getName(), pay.intent.getComponent().getClassName());
        // 100 is the request code of the sign-up's pay screen.
        assertEquals(100, pay.requestCode);
        next(signUp); // the pay screen, started last, on top of the records
        // Paying a sign-up also starts the sign-up records screen.
        assertEquals(RegistRecodActivity.class.getName(), next(signUp).getComponent().getClassName());
    }

    /**
     * Builds the screen with the intent and idles so its load runs. It returns the web view's last
     * loaded URL.
     */
    private static String loaded(Class<? extends BaseHtmlActicity> screen, Intent intent) {
        BaseHtmlActicity page = Robolectric.buildActivity(screen, intent).setup().get();
        TestLogin.idle();
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    /**
     * Takes the next started intent off the activity's shadow, so each call sees a different
     * intent.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
