/*
 * Drives the page plug-in registered as "ActivityPlugin" directly, the way a page's script calls
 * reach it, against the stub server with the seeded account freshly logged in. call wraps execute
 * in a CallbackContext that captures the answer and, except for Jump actions, polls until one
 * arrives. Screens the plug-in starts are read back from the page's Robolectric shadow. The tests
 * cover user info, network state, listing and deleting error-book entries, jumps to other screens,
 * a write-off that forces a fresh log-in, and share info that reveals the ranking page's share
 * button.
 */
package com.caldario.epaper.modules.cordva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.caldario.epaper.modules.bookstore.ui.DuiBaActivity;
import com.caldario.epaper.modules.me.ui.BuyServiceActivity;
import com.caldario.epaper.modules.me.ui.CommonH5Activity;
import com.caldario.epaper.modules.me.ui.ProfileSteps;
import com.caldario.epaper.modules.evaluate.ui.RankingActivity;
import com.caldario.epaper.modules.me.ui.WrittenOffAccountActivity;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.widget.ShareDialog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.utils.HostConfig;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import app.url.H5Urls;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityPluginTest {

    /**
     * Runs before each test. The stub is reset so that the error-book deletion in one test cannot
     * change another test's counts.
     */
    @Before
    public void logIn() {
        StubServer.shared().reset();
        // Clears the stored verify info before logging in, so no credentials carry over from an
        // earlier test.
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * The page's calls reach the plug-in as Cordova hands them on: it answers the user, reads and
     * deletes the error book on the server, and opens the screens that the page asks for.
     */
    @Test
    public void answersThePagesCallsAndOpensItsScreens() throws Exception {
        CommonH5Activity page = Robolectric.buildActivity(CommonH5Activity.class, new Intent()
                .putExtra("INTENT_FLAG_URL", AppConfig.getWebBaseUrl() + "errorBook/index.html")).setup().get();
        // The plug-in is taken from this page's own web view, so its calls act on this page.
        CordovaPlugin plugin = plugin(page);

        // 10001 is the user id of the stub's seeded account.
        assertEquals(10001, new JSONObject(call(plugin, "GetUserInfo", "{\"source\":1}")).getInt("userId"));
        assertEquals("1", call(plugin, "GetNetState", "{}"));
        JSONObject errorBook = new JSONObject(call(plugin, "SelectErrorBook", "{\"pageIndex\":1,\"pageSize\":10}"));
        assertEquals(2, errorBook.getInt("totalCount"));
        assertEquals("q9002", errorBook.getJSONArray("pageList").getJSONObject(0).getString("version_id"));
        assertEquals("1", call(plugin, "DelectErrorBook", "{\"versionId\":\"q9002\"}"));
        assertEquals(1, new JSONObject(call(plugin, "SelectErrorBook", "{\"pageIndex\":1,\"pageSize\":10}")).getInt("totalCount"));

        // Jump actions send no answer, so the result is checked through the started intent.
        // getNextStartedActivity removes each intent as it reads it, so the two jumps are checked
        // in order.
        call(plugin, "JumpServiceDetails", "{\"serviceId\":801}");
        assertEquals(BuyServiceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        call(plugin, "JumpToNewWeb", "{\"url\":\"" + AppConfig.getWebBaseUrl() + "medal/index.html\"}");
        Intent duiba = shadowOf(page).getNextStartedActivity();
        assertEquals(DuiBaActivity.class.getName(), duiba.getComponent().getClassName());
        assertEquals(AppConfig.getWebBaseUrl() + "medal/index.html", duiba.getStringExtra("INTENT_FLAG_URL"));
    }

    /**
     * The write-off page sends the write-off through the plug-in; the server writes the teacher
     * off, so its next call is refused and the app asks to log in again and logs out.
     */
    @Test
    public void writtenOffAccountLogsOut() throws Exception {
        WrittenOffAccountActivity page = Robolectric.buildActivity(WrittenOffAccountActivity.class, new Intent()
                .putExtra("INTENT_FLAG_URL", AppConfig.getWebBaseUrl() + "account/writtenOff.html")).setup().get();
        CordovaPlugin plugin = plugin(page);
        // The write-off is sent as a delegated request to the host's own endpoint. The first
        // request returns data true.
        String writeOff = "{\"url\":\"" + HostConfig.BASE_HOST + "/v1/user/written_off\",\"type\":\"POST\",\"auth\":1}";
        assertTrue(new JSONObject(call(plugin, "SendDelegateRequest", writeOff)).getBoolean("data"));

        // The repeated write-off's answer is not read, so a plain CallbackContext is enough. The
        // server's refusal shows up instead as the re-login dialog.
        plugin.execute("SendDelegateRequest", args(writeOff), new CallbackContext("again", page.getCordovaWebView()));
        Dialog relogin = TestLogin.waitFor(ShadowDialog::getLatestDialog);
        assertTrue(ProfileSteps.hasText(relogin.getWindow().getDecorView(), "用户信息已过期，请重新登录"));
        // Confirming the dialog must open the log-in screen and leave no verify info.
        relogin.findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        TestLogin.idle();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(BaseRequest.getVerifyInfo());
    }

    /** The ranking page hands its share over through the plug-in: the share button shows and opens the share dialog. */
    @Test
    public void rankingPageSharesThroughThePlugin() throws Exception {
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, new Intent()
                .putExtra("INTENT_FLAG_CONTENTID", "c7").putExtra("INTENT_FLAG_TITLE", "排行榜")).setup().get();
        View share = ranking.findViewById(ResourceIds.rank_share);
        // The share button stays hidden until the plug-in has received share info.
        assertEquals(View.GONE, share.getVisibility());
        // The URL carries the same contentId, c7, that the screen was opened with.
        plugin(ranking).execute("GetShareInfo", args("{\"url\":\"" + H5Urls.rankingUrl + "contentId=c7\"}"),
                new CallbackContext("GetShareInfo", ranking.getCordovaWebView()));
        TestLogin.idle();
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        TestLogin.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
    }

    private static CordovaPlugin plugin(BaseHtmlActicity page) {
        return page.getCordovaWebView().getPluginManager().getPlugin("ActivityPlugin");
    }

    /**
     * The page passes its JSON as one string, the only element of the argument array.
     */
    private static CordovaArgs args(String json) {
        return new CordovaArgs(new JSONArray().put(json));
    }

    /** Calls the action with one argument, as the page does, and waits for its answer. */
    private static String call(CordovaPlugin plugin, String action, String json) throws Exception {
        // A one-element array lets the anonymous callback store its answer where this method can
        // read it.
        final String[] answer = new String[1];
        plugin.execute(action, args(json), new CallbackContext(action, plugin.webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // For string results, getMessage would give the text quoted as JSON. getStrMessage
                // is used so that answers such as "1" compare equal.
                answer[0] = result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING
                        ? result.getStrMessage() : result.getMessage();
            }
        });
        // Answers that were sent during execute need no wait. Jump actions never answer, so
        // waiting for them would only run out.
        if (answer[0] == null && !action.startsWith("Jump")) {
            TestLogin.waitFor(() -> answer[0]);
        }
        return answer[0];
    }
}
