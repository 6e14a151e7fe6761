package share;

/**
 * The result of a share to WeChat (ShareManager.shareToWeixin), which WeChat returns through
 * WXEntryActivity.
 */
public interface WxShareListener {

    /** Returns true when the listener has told the user itself; else the cancel is shown. */
    boolean onWxShareCancel();

    void onWxShareFailure(int errCode, String errMsg);

    void onWxShareSuccess(String transaction);
}
