/*
 * Activity shown as an animated dialog that presents one earned medal at a time from a serialized
 * list passed in the launching Intent. preCreate copies that list into medalList. loadData removes
 * its head and shows it with the QR code, avatar, medal icon, name, rarity, remark and Lottie
 * animation. The close button relaunches the activity with whatever remains, so each medal gets
 * its own instance until the list is empty and finish runs. Sharing rebuilds an offscreen copy of
 * the same layout through MedalShareViewBuilder, saves it as an image once the medal icon has
 * loaded, and opens the share dialog.
 */
package com.caldario.epaper.common.animdialogactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.evaluate.bean.ShareBean;
import com.caldario.epaper.modules.me.bean.MedalsBean;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.QrCodeGenerator;
import com.caldario.epaper.util.ViewCaptureUtil;
import com.caldario.epaper.widget.GuestLoginPrompt;
import com.caldario.epaper.widget.ShareDialog2;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.res2.AnimRes;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import share.ActivityResultHandler;
import share.ShareManager;

import java.util.LinkedList;
import java.util.List;

public class AnimIntegralActivityDialog extends BaseActivity {

    private ImageView closeButton;
    private ImageView shareButton;
    private ImageView medalImage;
    private ImageView qrCodeImage;
    private SimpleDraweeView headerImage;
    private TextView userNameText;
    private TextView congratulateText;
    private TextView medalNameText;
    private TextView rarityText;
    private TextView contentText;
    private View shareView;
    private RatingBar rarityBar;

    /**
     * Medal currently on screen; the share button captures this one, so showMedal must set it
     * before any share.
     */
    private MedalsBean currentMedal;
    public  LottieAnimationView animationView;
    private UserInfoBase userInfo;
    /**
     * Reset at the start of each share attempt and then set from the builder callback, so it is
     * true only after the medal icon loaded.
     */
    private boolean sharedSuccess = false;
    /**
     * Medals still waiting to be shown; because loadData removes the head, this holds only the
     * ones after the current medal.
     */
    private LinkedList<MedalsBean> medalList;

    /**
     * Share type 2, with the file path from FileUtils2.getIntegralShareIconPath and the app name
     * as the title.
     */
    private static ShareBean createShareBean(Context context){
        ShareBean shareBean = new ShareBean();
        shareBean.setShareType(2);
        shareBean.setFileLocalPath(FileUtils2.getIntegralShareIconPath(context.getApplicationContext()));
        shareBean.setTitle(context.getString(StringIds.app_name));
        return shareBean;
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With medals left, closing chains to a fresh instance for the next one; otherwise
                // the dialog simply ends.
                if(medalList != null && medalList.size() > 0){
                    restartWithMedals(medalList);
                }else{
                    finish();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In debug mode a guest-login prompt replaces sharing entirely.
                if(AppConfig.isDebugMode){
                    new GuestLoginPrompt(AnimIntegralActivityDialog.this).showPrompt();
                    return;
                }
                shareMedal(currentMedal);
            }
        });
    }

    /**
     * The progress spinner stays until the builder calls back. On success the offscreen view is
     * written to the dialog icon path before the share dialog opens; on failure or cancellation
     * only the spinner is hidden.
     */
    private void shareMedal(final MedalsBean medal) {
        sharedSuccess = false;
        showCricleProgress();
        MedalShareViewBuilder.createShareView(this, medal, userInfo, new MedalShareViewBuilder.ShareResultCallback() {
            @Override
            public void onResult(boolean success,View shareView) {
                hideCricleProgress();
                sharedSuccess = success;
                if(sharedSuccess) {
                    ViewCaptureUtil.saveViewToFile(AnimIntegralActivityDialog.this, shareView, FileUtils2.getIntegralDialogIconPath(AnimIntegralActivityDialog.this));
                    showShareDialog();
                }
            }
        });
    }

    /**
     * Without userInfo the avatar view is left as the layout has it, and an empty avatar URL falls
     * back to the default head drawable. An image-processing style query is appended to the medal
     * icon URL before loading.
     */
    private void showAvatarAndIcon(final MedalsBean medal, final UserInfoBase userInfo) {
        if(userInfo != null){
            String avatarUrl = userInfo.getAvatar();
            if(!TextUtils.isEmpty(avatarUrl))
            {
                Uri uri = Uri.parse(avatarUrl);
                headerImage.setImageURI(uri);
            }
            else{
                DensityUtil.setImageRes(headerImage, DrawableIds2.head);
            }
        }
        ImageLoader.getInstance().displayImage(medal.getIcon()+ "?x-oss-process=style/square_420", medalImage, AppConfig.getImageOptionsWithSize(DrawableIds2.icon_medal_big));
    }

    private void showMedalDetails(final MedalsBean medal, UserInfoBase userInfo) {
        if(userInfo != null){
            userNameText.setText(userInfo.getRealName());
        }
        medalNameText.setText(medal.getMedalName());
        rarityBar.setRating(medal.getRarity());
        contentText.setText(medal.getRemark());
    }

    private void showShareDialog(){
        ShareBean shareBean = createShareBean(this);

        ShareDialog2 shareDialog = new ShareDialog2(this);
        shareDialog.setShareBean(shareBean);
        shareDialog.show();
    }

    @Override
    protected void preCreate() {
        super.preCreate();

        // Callers must put a non-null list under this key, since LinkedList.addAll(null) throws a
        // NullPointerException.
        List<MedalsBean> medals = (List<MedalsBean>)getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");

        medalList = new LinkedList<MedalsBean>();
        medalList.addAll(medals);
    }

    /**
     * LinkedList is Serializable, so the remaining medals travel in the extra. The next instance
     * is started before this one finishes, and a null or empty list leaves this activity open.
     */
    private void restartWithMedals(LinkedList<MedalsBean> list){
        if(list != null && list.size() > 0){
            Intent intent = new Intent(this, AnimIntegralActivityDialog.class);
            intent.putExtra("INTENT_FLAG_OBJ_LIST",  list);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 52 dp at density 2.0
     * gives 104 px.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * currentMedal is set first so a later share press captures this medal rather than the
     * previous one.
     */
    public  void showMedal(MedalsBean medal) {
        currentMedal = medal;
        showQrCode();
        showAvatarAndIcon(medal, userInfo);
        showMedalDetails(medal, userInfo);
        animationView.playAnimation();
    }

    public Bitmap showQrCode() {
        // Encodes the download URL into an 800-pixel QR code with the main logo overlaid at 52 dp
        // square. On screen it stays invisible, because findViews hides the image view.
        Bitmap qrBitmap = QrCodeGenerator.createQrCode(getApplication().getResources().getString(StringIds.download_url), 800, BitmapFactory.decodeResource(getApplication().getResources(), DrawableIds2.ic_logo_main), dpToPx(52), dpToPx(52));
        qrCodeImage.setImageBitmap(qrBitmap);
        return qrBitmap;
    }

    @Override
    protected void findViews() {
        hideTitleBar();

        shareView = findViewById(ResourceIds.ll_share_view);

        closeButton = (ImageView) findViewById(ResourceIds.iv_close_page);
        shareButton = (ImageView) findViewById(ResourceIds.iv_share_bt);
        headerImage = (SimpleDraweeView) findViewById(ResourceIds.iv_dialog_header);
        medalImage = (ImageView) findViewById(ResourceIds.iv_dialog_medal);
        qrCodeImage = (ImageView) findViewById(ResourceIds.iv_qr_code);
        rarityBar = (RatingBar) findViewById(ResourceIds.ratingBar_rarity);
        userNameText = (TextView) findViewById(ResourceIds.tv_user_name);

        congratulateText = (TextView) findViewById(ResourceIds.tv_des_congratulate);
        medalNameText = (TextView) findViewById(ResourceIds.tv_medal_name);
        rarityText = (TextView) findViewById(ResourceIds.tv_rarity);
        contentText = (TextView) findViewById(ResourceIds.tv_des_content);
        animationView = (LottieAnimationView) findViewById(ResourceIds.animation_view);
        qrCodeImage.setVisibility(View.INVISIBLE);

        // Listeners are bound last because they use the button fields looked up above.
        bindClickListeners();
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied on every finish, including when the close button chains to
        // the next medal.
        overridePendingTransition(0, AnimRes.activity_interagl_out);
    }

    @Override
    protected int setView() {
        return LayoutRes.dialog_integral_view;
    }

    @Override
    protected void init() {
        userInfo = EApplication.getInstance2().getUserInfo();
        setValideSource(false);
    }

    @Override
    protected void initEvent() {
        overridePendingTransition(AnimRes.activity_interagl_in, AnimRes.activity_interagl_out);
    }

    @Override
    protected void loadData() {
        // Shows the first queued medal and drops it from the list, e.g. with three medals it shows
        // one and the close button relaunches with the other two.
        if(medalList != null && medalList.size() > 0){
            MedalsBean medal = medalList.removeFirst();
            showMedal(medal);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only these two request codes go to the share library's result handler; every result
        // still reaches super afterwards.
        if (requestCode == 10103
                || requestCode == 10104)
        {
            ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
        ShareManager.getInstance().onResume();
    }
}
