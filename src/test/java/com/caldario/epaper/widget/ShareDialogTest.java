package com.caldario.epaper.widget;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.caldario.epaper.modules.me.ui.AboutActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res2.ResourceIds;
import res.ViewIds;
import share.ShareManager;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * The about screen's share dialog: WeChat and QQ each say that they are not installed; an
     * answer that WeChat returns (WXEntryActivity) reaches the dialog, which says that the share
     * succeeded.
     */
    @Test
    public void sharesSayWeChatAndQqAreMissingAndWeChatsAnswerReachesTheDialog() throws InterruptedException {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        share(about).findViewById(ResourceIds.weixin_lin).performClick();
        TestLogin.idle();
        assertEquals("您还没有安装微信，请先安装微信客户端", TestLogin.toastText());

        Thread.sleep(1100); // the about page's button ignores a second tap within a second
        share(about).findViewById(ResourceIds.share_qq).performClick();
        TestLogin.idle();
        assertEquals("您还没有安装QQ，请先安装QQ客户端", TestLogin.toastText());

        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        ShareManager.getInstance().handleResp(answer);
        TestLogin.idle();
        assertEquals("分享成功", TestLogin.toastText());
    }

    private static Dialog share(AboutActivity about) {
        about.findViewById(ViewIds.tv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ShareAppDialog.class, dialog.getClass());
        return dialog;
    }
}
