/*
 * Shows a full-width sheet at the bottom of the screen that shares the app's download link to
 * WeChat chat, WeChat moments, QQ or Qzone. The constructor finds the views, binds clicks and
 * fills fixed share content from resources, then greys out QQ when no QQ app id is set. Every
 * message is built from these fields when the user clicks. Each share method fills a ShareMsgObj,
 * hands it to the share singletons and registers a listener that shows a success toast. A click on
 * any bound target starts its share and then closes the dialog.
 */
package com.caldario.epaper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.evaluate.bean.ShareBean;
import com.caldario.epaper.modules.share.bean.ShareMsgObj;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.mobilelib.utils.ToastUtil;
import com.tencent.tauth.UiError;

import share.ActivityResultHandler;
import share.QqShareListener;
import share.ShareManager;
import share.WxShareListener;

/**
 * @Description: 分享界面 分享app
 */
public class ShareAppDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Drawable resource that is decoded into the WeChat thumbnail on each WeChat click.
     */
    private int iconRes;// 分享icon
    /**
     * File path of the app logo, sent as the QQ local image and as the Qzone image URL.
     */
    private String imgPath;// 分享icon路径
    /**
     * Download tips text. It is the description for QQ and WeChat chat, and the title for Qzone
     * and WeChat moments.
     */
    private String msgDesc;// 分享内容
    private ShareBean shareBean;
    /**
     * Same object as context. A context that is not an Activity makes the constructor throw
     * ClassCastException.
     */
    private Activity activity;
    private View weixinFriendLayout;
    private View weixinLayout;
    private ImageView qqImageView;
    private ImageView qqSpaceImageView;

    public ShareAppDialog(Context context) {
        super(context, R.style.read_choose_dialog);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_dialog, null);
        setContentView(view);
        activity = (Activity) context;
        // The views must be found before listeners are bound and before hideUnavailableQq changes
        // the QQ icons, so these calls keep this order.
        initViews();
        bindClickListeners();
        setCanceledOnTouchOutside(true);

        // Fills shareBean, msgDesc, iconRes and imgPath. Every share method reads them, so this
        // has to run before any click.
        initShareData();

        hideUnavailableQq();
        // setContentView has already attached the view, so its layout params exist. The width
        // becomes the screen width in pixels and the height the share_dialog_hei dimension.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = (int) context.getResources().getDimension(R.dimen.share_dialog_hei);
        view.setLayoutParams(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 获取分享内容
     */

    private void initShareData() {
        this.shareBean = new ShareBean();
        // The title, URL and text come from string resources. With a null context the bean and
        // msgDesc stay unset.
        if (context != null) {
            shareBean.setUrl(context.getResources().getString(R.string.download_url));
            shareBean.setTitle(context.getResources().getString(R.string.app_name));
            msgDesc = context.getResources().getString(R.string.download_tips);
        }

        iconRes = R.mipmap.ic_logo_main;
        // The logo path is resolved through FileUtils2 from the dialog's own context, not the
        // stored field.
        imgPath = FileUtils2.getLogoPath(getContext());
    }

    private void bindClickListeners() {
        weixinFriendLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqImageView.setOnClickListener(this);
        qqSpaceImageView.setOnClickListener(this);
    }

    private void initViews() {
        weixinFriendLayout = findViewById(R.id.weixin_friend_lin);
        weixinLayout = findViewById(R.id.weixin_lin);
        qqImageView = (ImageView) findViewById(R.id.share_qq);
        qqSpaceImageView = (ImageView) findViewById(R.id.share_qq_space);
    }

    /**
     * qq分享
     *
     */
    private void shareToQq() {
        try {
            ShareMsgObj shareObj = new ShareMsgObj();
            // Every target in this dialog uses share type 5. The QQ message carries the app name,
            // logo path, download URL and tips text.
            shareObj.setShareType(5);
            shareObj.setMsgTitle(shareBean.getTitle());
            shareObj.setLocalImgUrl(imgPath);
            shareObj.setUrl(shareBean.getUrl());
            shareObj.setMsgDesription(msgDesc);
            ActivityResultHandler.getInstance().shareToQQ(activity, shareObj, new QqShareListener() {

                @Override
                public void onQQShareSuccess(Object response) {
                    // Only success gives feedback; failure does nothing and cancel returns false.
                    ToastUtil.INSTANCE.toastCenterSuccess(EApplication.getInstance2().getResources()
                            .getString(R.string.share_success));
                }

                @Override
                public void onQQShareFailure(UiError detailedException) {


                }

                @Override
                public boolean onQQShareCancel() {
                    return false;
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the share is printed and swallowed, so
            // onClick still closes the dialog.
            e.printStackTrace();
        }
    }

    /**
     * qq空间分享
     *
     */
    private void shareToQzone() {
        try {
            ShareMsgObj shareObj = new ShareMsgObj();
            shareObj.setShareType(5);
            // Qzone gets the logo path through setImg_url and the tips text as its title, with no
            // separate description.
            shareObj.setImg_url(imgPath);
            shareObj.setUrl(shareBean.getUrl());
            shareObj.setMsgTitle(msgDesc);
            ActivityResultHandler.getInstance().shareToQzone(activity, shareObj, new QqShareListener() {

                @Override
                public void onQQShareSuccess(Object response) {
                    ToastUtil.INSTANCE.toastCenterSuccess(EApplication.getInstance2().getResources()
                            .getString(R.string.share_success));
                }

                @Override
                public void onQQShareFailure(UiError detailedException) {
                }

                @Override
                public boolean onQQShareCancel() {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信分享
     *
     * @param type
     */
    private void shareToWeixin(int type) {
        try {
            // The listener is registered before the message is sent, so it is in place when WeChat
            // reports the result.
            ShareManager.getInstance().setShareListener(activity, new WxShareListener() {

                @Override
                public boolean onWxShareCancel() {
                    return false;
                }

                @Override
                public void onWxShareFailure(int errCode, String errMsg) {

                }

                @Override
                public void onWxShareSuccess(String msg) {
                    ToastUtil.INSTANCE.toastCenterSuccess(EApplication.getInstance2().getResources()
                            .getString(R.string.share_success));
                }

            });
            ShareMsgObj shareObj = new ShareMsgObj();
            shareObj.setWxType(type);
            shareObj.setShareType(5);
            // The thumbnail is decoded from iconRes again on every WeChat click.
            shareObj.setThunbBmp(BitmapFactory.decodeResource(getContext().getResources(), iconRes));
            shareObj.setUrl(shareBean.getUrl());
            // Type 2 (moments in onClick) carries only the tips text as its title. Type 1 (chat)
            // carries the app name as title and the tips as description. Any other type sets
            // neither.
            switch (type) {
                case 2:
                    shareObj.setMsgTitle(msgDesc);
                    break;
                case 1:
                    shareObj.setMsgTitle(shareBean.getTitle());
                    shareObj.setMsgDesription(msgDesc);
                    break;
            }
            ShareManager.getInstance().shareToWeixin(shareObj);
        } catch (Exception e) {
            e.printStackTrace();
            // Besides the stack trace, the message is logged under the tag "TAG".
            Log.e("TAG", "weixinShare: " + e.getMessage());
        }
    }

    /**
     * A null or empty QQ app id swaps both QQ icons for their greyed images and disables them. The
     * click listeners sit on these image views, so disabled icons no longer start a QQ share.
     */
    public void hideUnavailableQq() {
        if (AppConfig.qqAppId == null || AppConfig.qqAppId.equals("")) {
            qqImageView.setImageResource(R.mipmap.share_qq_unstalled);
            qqSpaceImageView.setImageResource(R.mipmap.share_qq_space_unstalled);
            qqImageView.setEnabled(false);
            qqSpaceImageView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // WeChat chat maps to type 1 and moments to type 2. The QQ icons call their own methods.
        if (view.getId() == R.id.weixin_lin) {// 微信分享
            shareToWeixin(1);
        } else if (view.getId() == R.id.weixin_friend_lin) {// 微信朋友圈分享
            shareToWeixin(2);
        } else if (view.getId() == R.id.share_qq) {
            shareToQq();
        } else if (view.getId() == R.id.share_qq_space) {
            shareToQzone();
        }
        // Runs after every click routed here, even when the share failed, since each share method
        // catches its own exceptions.
        dismiss();
    }
}
