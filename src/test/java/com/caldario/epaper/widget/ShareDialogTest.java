package com.caldario.epaper.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.caldario.epaper.modules.evaluate.bean.ShareBean;
import com.caldario.epaper.ui.TestLogin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res2.ResourceIds;
import share.ShareManager;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * The share dialog, as the point reward screen opens it: WeChat and QQ each say that they are
     * not installed; an answer that WeChat returns (WXEntryActivity) reaches the dialog, which says
     * that the share succeeded.
     */
    @Test
    public void sharesSayWeChatAndQqAreMissingAndWeChatsAnswerReachesTheDialog() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBean bean = new ShareBean();
        bean.setModuleId(-1);
        bean.setUrl("http://127.0.0.1/rank");
        ShareDialog2 dialog = new ShareDialog2(screen).setShareBean(bean);
        dialog.show();

        dialog.findViewById(ResourceIds.weixin_lin).performClick();
        TestLogin.idle();
        assertEquals("您还没有安装微信，请先安装微信客户端", TestLogin.toastText());

        dialog.findViewById(ResourceIds.qq_share_lin).performClick();
        TestLogin.idle();
        assertEquals("您还没有安装QQ，请先安装QQ客户端", TestLogin.toastText());

        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        ShareManager.getInstance().handleResp(answer);
        TestLogin.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
