/*
 * Covers three web-backed account screens in turn. First the agreement page is opened on first
 * use: agreeing stores two shared flags keyed by the package name and hands off to log-in. Next
 * the withdrawal page shows its confirmation dialog, and a posted SubmitEvent opens a link in the
 * browser screen. Last, the write-off page closes on the back key.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.ui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import eventbus.EventBus;
import res.ViewIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        // The stored verify info is cleared before logging in, so the log-in sets a fresh one.
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * On first use the agreement page shows its answer bar; agreeing is kept and, with the privacy
     * agreement not yet given, goes on to log-in. The withdrawal page asks before withdrawing and
     * opens the links its page names; the write-off page closes on the back key.
     */
    @Test
    public void agreeingWithdrawingAndWritingOffPages() {
        String page = AppConfig.getWebBaseUrl() + "agreement/index.html";
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, new Intent()
                .putExtra("INTENT_FLAG_URL", page).putExtra("INTENT_FLAG_ACTION", "WECOME_ACTION")).setup().get();
        // The agreement screen's webView field is read directly, and it must have loaded exactly
        // the URL that was passed in.
        assertEquals(page, shadowOf(agreement.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, agreement.findViewById(ViewIds.agreement_llayout).getVisibility());
        agreement.findViewById(ViewIds.btn_go_main).performClick();
        String packageName = agreement.getPackageName();
        // Both flag keys end with the package name. Each default is the opposite of the expected
        // value, so a flag that was never stored fails the check.
        assertTrue(CWSys.getSharedBoolean("agreement" + packageName, false));
        assertFalse(CWSys.getSharedBoolean("isFirstUse" + packageName, true));
        // Agreeing starts the log-in screen and finishes the agreement screen.
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());

        AgreementCancelActivity cancel = Robolectric.buildActivity(AgreementCancelActivity.class, new Intent()
                .putExtra("INTENT_FLAG_AGREEMENT_CANCEL_URL", AppConfig.getWebBaseUrl() + "agreement/cancel.html"))
                .setup().get();
        // Tapping the withdraw layout only asks for confirmation; the dialog's text is checked,
        // and nothing is withdrawn here.
        cancel.findViewById(ViewIds.agreement_cancel_layout).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(ProfileSteps.hasText(asked.getWindow().getDecorView(), "撤回同意后将退出应用，再次使用时需重新阅读并同意服务协议与隐私政策。"));
        EventBus.getDefault().post(new SubmitEvent("www.caldario.example/agreement/rules.html", "JumpAgreementCancel"));
        Intent link = shadowOf(cancel).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://www.caldario.example/agreement/rules.html", link.getStringExtra("INTENT_STRING_URL"));

        WrittenOffAccountActivity writeOff = Robolectric.buildActivity(WrittenOffAccountActivity.class, new Intent()
                .putExtra("INTENT_FLAG_URL", AppConfig.getWebBaseUrl() + "account/writtenOff.html")).setup().get();
        // The key is sent to the web view itself, and a single ACTION_UP of Back is enough to
        // finish the write-off screen.
        writeOff.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(writeOff.isFinishing());
    }
}
