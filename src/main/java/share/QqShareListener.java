package share;

import com.tencent.tauth.UiError;

/**
 * The result of a share to QQ or Qzone (ActivityResultHandler.shareToQQ / shareToQzone).
 */
public interface QqShareListener {

    void onQQShareSuccess(Object response);

    void onQQShareFailure(UiError error);

    /** Returns true when the listener has told the user itself; else the cancel is shown. */
    boolean onQQShareCancel();
}
