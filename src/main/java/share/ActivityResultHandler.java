package share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldario.epaper.modules.share.bean.ShareMsgObj;
import com.caldario.epaper.util.AppConfig;
import com.caldario.mobilelib.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares to QQ and Qzone through QQ's open SDK. The screens that share hand it the results of
 * QQ's share screens (request codes 10103 and 10104), which Android gives back to the screen that
 * started the share; it passes them on to the share's listener.
 */
public class ActivityResultHandler {

    private static final String KEY_TYPE = "req_type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_TARGET_URL = "targetUrl";
    private static final String KEY_IMAGE_LOCAL_URL = "imageLocalUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";
    /** KEY_TYPE: a link with title, summary and picture; or a picture alone. */
    private static final int TYPE_LINK = 1;
    private static final int TYPE_IMAGE = 5;

    private static ActivityResultHandler instance;

    private Tencent tencent;
    private IUiListener uiListener;

    public static synchronized ActivityResultHandler getInstance() {
        if (instance == null) {
            instance = new ActivityResultHandler();
        }
        return instance;
    }

    /** Shares to a QQ friend: a link (share type 5) or the local picture (share type 2). */
    public void shareToQQ(Activity activity, ShareMsgObj msg, QqShareListener listener) {
        Bundle params = new Bundle();
        if (msg.getShareType() == 2) {
            params.putInt(KEY_TYPE, TYPE_IMAGE);
            params.putString(KEY_IMAGE_LOCAL_URL, msg.getLocalImgUrl());
            params.putString(KEY_SUMMARY, msg.getText());
        } else {
            params.putInt(KEY_TYPE, TYPE_LINK);
            params.putString(KEY_TITLE, msg.getMsgTitle());
            params.putString(KEY_SUMMARY, msg.getMsgDesription());
            params.putString(KEY_TARGET_URL, msg.getUrl());
            params.putString(KEY_IMAGE_LOCAL_URL, msg.getLocalImgUrl());
        }
        tencent(activity).shareToQQ(activity, params, listen(listener));
    }

    /** Shares to Qzone: a link with its picture (share type 5) or the local picture (type 2). */
    public void shareToQzone(Activity activity, ShareMsgObj msg, QqShareListener listener) {
        Bundle params = new Bundle();
        ArrayList<String> images = new ArrayList<String>();
        if (msg.getShareType() == 2) {
            images.add(msg.getLocalImgUrl());
            params.putString(KEY_SUMMARY, msg.getText());
        } else {
            images.add(msg.getImg_url());
            params.putString(KEY_TITLE, msg.getMsgTitle());
            params.putString(KEY_TARGET_URL, msg.getUrl());
        }
        params.putInt(KEY_TYPE, TYPE_LINK);
        params.putStringArrayList(KEY_IMAGE_URL, images);
        tencent(activity).shareToQzone(activity, params, listen(listener));
    }

    /** A result of QQ's share screen, for the share to QQ that waits for it; else dropped. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uiListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    private Tencent tencent(Activity activity) {
        if (tencent == null) {
            tencent = Tencent.createInstance(AppConfig.qqAppId, activity.getApplicationContext());
        }
        return tencent;
    }

    private IUiListener listen(final QqShareListener listener) {
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                listener.onQQShareSuccess(response);
            }

            @Override
            public void onError(UiError error) {
                ToastUtil.INSTANCE.toastCenterError(error.errorMessage);
                listener.onQQShareFailure(error);
            }

            @Override
            public void onCancel() {
                if (!listener.onQQShareCancel()) {
                    ToastUtil.INSTANCE.toastCenterError("已取消");
                }
            }
        };
        return uiListener;
    }
}
