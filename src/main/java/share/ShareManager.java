/*
 * Sends shares to WeChat through one IWXAPI, built on first use, and routes WeChat's answers,
 * which WXEntryActivity hands to handleResp, back to the listener set before the share. A screen
 * calls setShareListener and then shareToWeixin. The answer of a send-message request reaches that
 * listener once, and every answer except a success also shows a toast, unless the listener handles
 * a cancel itself.
 */
package share;

import android.app.Activity;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.share.bean.ShareMsgObj;
import com.caldario.mobilelib.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录、分享的入口：持有应用的 IWXAPI，并处理微信回调（WXEntryActivity）的请求和结果。
 */
public class ShareManager {

    /** 应用在微信开放平台登记的 AppID。 */
    public static final String WECHAT_APP_ID = "WECHAT_APP_ID";

    private static ShareManager instance;

    private IWXAPI iwxapi;

    /** The listener of the share sent last, until WeChat answers it. */
    private WxShareListener shareListener;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * 应用的 IWXAPI，第一次使用时创建并注册到微信；设备上没有微信时提示用户。
     */
    public IWXAPI getIWXAPI() {
        // Creation and registerApp happen once; later calls reuse the registered instance.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(EApplication.getInstance(), WECHAT_APP_ID, true);
            iwxapi.registerApp(WECHAT_APP_ID);
        }
        // The install check runs on every call but only warns: the instance is still returned, so
        // shareToWeixin calls sendReq anyway.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.INSTANCE.toastCenterError("您还没有安装微信，请先安装微信客户端");
        }
        return iwxapi;
    }

    /**
     * 能分享的界面回到前台时调用（从微信返回后，微信的结果已由 WXEntryActivity 交给 handleResp）：
     * 没有等待中的分享需要收尾。
     */
    public void onResume() {
    }

    /** 下一次微信分享的结果交给 listener（分享所在的界面 activity）。 */
    public void setShareListener(Activity activity, WxShareListener listener) {
        // Replaces any listener still waiting, so only the latest one gets the next share answer.
        shareListener = listener;
    }

    /**
     * 分享到微信：WxType 1 发给好友，2 发到朋友圈；分享类型 2 发图片，其余发链接（标题、描述、缩略图）。
     */
    public void shareToWeixin(ShareMsgObj msg) {
        WXMediaMessage message;
        if (msg.getShareType() == 2) {
            message = new WXMediaMessage(new WXImageObject(msg.getBmp()));
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = msg.getUrl();
            message = new WXMediaMessage(page);
            message.title = msg.getMsgTitle();
            message.description = msg.getMsgDesription();
        }
        if (msg.getThunbBmp() != null) {
            message.setThumbImage(msg.getThunbBmp());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WeChat echoes this back as the response's transaction, which onWxShareSuccess receives;
        // the millisecond suffix tells sends apart.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // Only WxType 2 goes to the timeline; 1 or any other value goes to a chat.
        req.scene = msg.getWxType() == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        getIWXAPI().sendReq(req);
    }

    /** 微信发给应用的请求：应用不处理。 */
    public void handleReq(BaseReq baseReq) {
    }

    /** 微信登录、分享的结果：分享的结果交给它的 listener；未成功时提示原因。 */
    public void handleResp(BaseResp baseResp) {
        // Answers of other request types, such as a login, skip the listener but still reach the
        // toasts below.
        WxShareListener listener = baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ? shareListener : null;
        if (listener != null) {
            // Cleared before the callback, so a listener gets at most one answer.
            shareListener = null;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onWxShareSuccess(baseResp.transaction);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // True means the listener told the user itself, so the cancel toast is skipped;
                // false falls through to it.
                if (listener.onWxShareCancel()) {
                    return;
                }
            } else {
                listener.onWxShareFailure(baseResp.errCode, baseResp.errStr);
            }
        }
        // Success is silent, and a cancel and a denied authorization each have their own toast.
        // Any other code shows errStr, or a generic text when errStr is null, so a failed share
        // calls onWxShareFailure and still shows a toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.INSTANCE.toastCenterError("已取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.INSTANCE.toastCenterError("微信授权被拒绝");
                break;
            default:
                ToastUtil.INSTANCE.toastCenterError(baseResp.errStr == null ? "微信操作失败" : baseResp.errStr);
                break;
        }
    }
}
