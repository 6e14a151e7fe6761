/*
 * Builds an offscreen copy of the medal dialog's share panel so it can be captured as an image.
 * createShareView inflates the dialog layout without a parent and measures and lays out the panel
 * at full screen size. It then fills in the user name, medal name, rarity and remark, draws the
 * download QR code, and starts loading the avatar and medal icon. The view is returned at once but
 * is only ready to capture when ShareResultCallback reports success after the medal icon loads;
 * failure and cancellation report false with the same view.
 */
package com.caldario.epaper.common.animdialogactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.MedalsBean;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.epaper.util.QrCodeGenerator;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

public class MedalShareViewBuilder {
    /**
     * Same dp-to-pixel conversion as the dialog, but uses the given context's display metrics,
     * e.g. 52 dp at density 3.0 gives 156 px.
     */
    protected static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /// 创建截图view，勋章图片加载结束后回调 ShareResultCallback::onResult 通知调用方是否成功
    public static View createShareView(Context context, MedalsBean medal, UserInfoBase userInfo, ShareResultCallback callback) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootLayout = inflater.inflate( LayoutRes.dialog_integral_view, null);
        View shareView = rootLayout.findViewById(ResourceIds.ll_share_view);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        // EXACTLY specs force the detached panel to the screen size, e.g. 1080 by 1920 pixels, and
        // layout then assigns those bounds so it can be drawn without being attached to a window.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());

        SimpleDraweeView headerImage;
        ImageView medalImage;
        ImageView qrCodeImage;
        RatingBar rarityBar;
        TextView userNameText;
        TextView medalNameText;
        TextView contentText;

        headerImage = (SimpleDraweeView)shareView.findViewById(ResourceIds.iv_dialog_header);
        medalImage = (ImageView)shareView.findViewById(ResourceIds.iv_dialog_medal);
        qrCodeImage = (ImageView)shareView.findViewById(ResourceIds.iv_qr_code);
        rarityBar = (RatingBar)shareView.findViewById(ResourceIds.ratingBar_rarity);
        userNameText = (TextView)shareView.findViewById(ResourceIds.tv_user_name);
        medalNameText = (TextView)shareView.findViewById(ResourceIds.tv_medal_name);
        contentText = (TextView)shareView.findViewById(ResourceIds.tv_des_content);

        fillText(userInfo, medal, userNameText, medalNameText, contentText, rarityBar);

        drawQrCode(context, qrCodeImage);

        loadImages(userInfo, medal, headerImage, medalImage, callback, shareView);

        return shareView;
    }

    /**
     * A null userInfo falls back to the application's current user. That lookup must return a
     * user, because getAvatar is called on the result.
     */
    private static void loadImages(UserInfoBase userInfo, MedalsBean medal, SimpleDraweeView headerImage, ImageView medalImage, final ShareResultCallback callback, final View shareView) {
        if(userInfo == null){
            userInfo = EApplication.getInstance2().getUserInfo();
        }

        String avatarUrl = userInfo.getAvatar();
        if(!TextUtils.isEmpty(avatarUrl))
        {
            Uri uri = Uri.parse(avatarUrl);
            headerImage.setImageURI(uri);
        }
        else{
            DensityUtil.setImageRes(headerImage, DrawableIds2.head);
        }
        // Only the medal icon load drives the callback. The avatar is set separately on the drawee
        // view, so a success result does not wait for it.
        ImageLoader.getInstance().displayImage(medal.getIcon()+"?x-oss-process=style/square_420", medalImage, AppConfig.getImageOptionsWithSize(DrawableIds2.icon_medal_big), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                CWLog.e("lzh ImageLoader: "," onLoadingStarted "+imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                CWLog.e("lzh ImageLoader: "," onLoadingComplete "+imageUri);
                CWLog.e("lzh ImageLoader: "," onLoadingComplete "+loadedImage.getByteCount());

                if(callback != null){
                    callback.onResult(true, shareView);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                CWLog.e("lzh ImageLoader: "," onLoadingFailed "+failReason);

                if(callback != null){
                    callback.onResult(false,shareView);
                }
            }

            // A cancelled load is reported the same way as a failure, so the caller never saves or
            // shares that capture.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(callback != null){
                    callback.onResult(false,shareView);
                }
                CWLog.e("lzh ImageLoader: "," onLoadingCancelled "+imageUri);
            }
        });
    }

    /**
     * The user name is set even when medal is null; in that case the medal name, rarity and remark
     * keep whatever the layout defines.
     */
    private static void fillText(UserInfoBase userInfo,  MedalsBean medal, TextView userNameText, TextView medalNameText, TextView contentText, RatingBar rarityBar) {
        if (userInfo == null){
            userInfo = EApplication.getInstance2().getUserInfo();
        }
        String userName = userInfo.getRealName();
        userNameText.setText(userName);
        if (medal == null)
            return;
        medalNameText.setText(medal.getMedalName());
        rarityBar.setRating(medal.getRarity());
        contentText.setText(medal.getRemark());
    }

    /**
     * Builds the same 800-pixel QR code with a 52 dp logo as the dialog, so the captured panel
     * matches what the dialog builds.
     */
    public static Bitmap drawQrCode(Context context, ImageView qrCodeImage) {
        Bitmap qrBitmap = QrCodeGenerator.createQrCode(context.getResources().getString(StringIds.download_url), 800, BitmapFactory.decodeResource(context.getResources(), DrawableIds2.ic_logo_main), dpToPx(context,52), dpToPx(context,52));
        qrCodeImage.setImageBitmap(qrBitmap);
        return qrBitmap;
    }

    /**
     * Receives whether the medal icon loaded, together with the offscreen view to capture.
     */
    public interface ShareResultCallback{
        public void onResult(boolean success, View shareView);
    }


}
