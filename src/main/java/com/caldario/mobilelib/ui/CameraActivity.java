/*
 * Camera screen that either takes a photo or picks one from the gallery, then returns the file
 * path to the caller under "PAHT_FLAG_PATH". onResume opens the preview and onPause releases it,
 * both through CameraManager. The capture callback registered in initEvent rotates the picture,
 * saves it and finishes with its path. Flash mode is kept in three places: the flashlight button's
 * text and Integer tag, the camera parameters, and a shared int that init reads back on the next
 * start. View tags also hold the front or back camera state and the mode each flash menu option
 * applies, so the click handlers read state back from the views.
 */
package com.caldario.mobilelib.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.AppConfig.OnConfirmListener;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.caldario.mobilelib.widget.CameraManager;
import com.caldario.mobilelib.widget.CameraManager.CaptureCallback;
import com.caldario.mobilelib.widget.ToucheFocusCameraPreview;

import app.res2.AnimRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class CameraActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Cached from CameraManager.getInstance() in findViews; other methods call getInstance()
     * directly instead.
     */
    private CameraManager cameraManager;
    private ImageView thumbnailView;// 缩略图
    private ImageView takePhotoView;// 拍照
    private ToucheFocusCameraPreview cameraPreview;// 相机预览
    private Button cancelButton;// 取消按钮
    /**
     * Its tag holds the current flash mode as an Integer; setFlashMode writes it and readModeTag
     * reads it.
     */
    private TextView flashlightButton;// 闪关灯
    /**
     * Its tag and the second option's tag are set in onClick to the two modes other than the
     * current one.
     */
    private TextView flashlightOption1;// 闪关灯选项1
    private TextView flashlightOption2;// 闪关灯选项2
    /**
     * Its tag holds Boolean true while the front camera is in use; a null or false tag means the
     * back camera.
     */
    private ImageView selectCameraView;// 转换相机

    private TextView titleView;// 标题
    /**
     * Slides in and out with the animations below; the title view is hidden while this is visible.
     */
    private View flashlightContainer;// 闪关灯布局容器

    /**
     * Both animations are loaded on first use and then reused.
     */
    private Animation enterAnimation;// 进入动画
    private Animation exitAnimation;// 退出动画

    // 闪关灯的模式

    private final int modeNone = 0;
    /**
     * These values are stored in view tags and in the shared "FLASHLIGHT_MODE" int, so renumbering
     * them changes what a saved preference means.
     */
    private final int modeAuto = 1;// auto
    private final int modeOn = 2;// on
    private final int modeOff = 3;// off
    private int initialMode = -1;// 初始化模式

    /**
     * 切换闪关灯的模式
     *
     * @param mode
     *            ：模式
     * @param hideMenu
     *            :是否隐藏菜单
     */
    private void setFlashMode(int mode, boolean hideMenu)
    {
        // Only the three known modes change the button text and the camera flash. Any other value,
        // such as an unexpected stored number, falls to default and leaves both unchanged, yet it
        // is still tagged and saved below.
        switch (mode)
        {
            case modeAuto:
                flashlightButton.setText(StringRes.flashlight_auto);
                CameraManager.getInstance().setFlashMode(Parameters.FLASH_MODE_AUTO);
                break;
            case modeOn:
                flashlightButton.setText(StringRes.flashlight_open);
                CameraManager.getInstance().setFlashMode(Parameters.FLASH_MODE_ON);
                break;
            case modeOff:
                flashlightButton.setText(StringRes.flashlight_close);
                CameraManager.getInstance().setFlashMode(Parameters.FLASH_MODE_OFF);
                break;
            default:
                break;
        }

        // The tag is what readModeTag reads the next time the menu opens, so it must follow every
        // mode change.
        flashlightButton.setTag(mode);// 绑定tag
        CWSys.setSharedInt("FLASHLIGHT_MODE", mode);// 保存模式到本地
        if (hideMenu)
        {
            hideFlashlightMenu();
        }
        // The menu hides the title when it opens, so the title is restored whichever way the mode
        // was set.
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * 回去模式
     *
     * @param target
     * @return
     */
    private int readModeTag(View target)
    {
        // A missing tag throws a NullPointerException and a non-numeric tag a
        // NumberFormatException; both are swallowed, so the result falls back to auto. Example:
        // tag Integer 2 becomes "2" and returns 2 (on).
        int mode = modeAuto;// 默认是auto
        try
        {
            mode = Integer.parseInt(target.getTag().toString());
        }catch (Exception e){}
        return mode;
    }

    /**
     * 从相册读取第一张图片
     */
    private void loadLatestThumbnail()
    {
        // Only the first call loads anything; once a bitmap is shown, later calls return at once.
        if (thumbnailView.getDrawable() != null)
        {
            return;
        }

        executeDBThread(new Runnable()
        {
            public void run()
            {
                // The query runs on the database thread and sorts newest first, so the first row
                // is the latest picture in external storage.
                Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.DATE_TAKEN
                        + " desc");
                if (cursor != null)
                {
                    cursor.moveToFirst();
                    // getString is only reached when the cursor has at least one row; the cursor
                    // is closed on every branch that has one.
                    if (cursor.getCount() > 0)
                    {
                        String imagePath = cursor.getString(cursor
                                .getColumnIndex(Media.DATA));
                        cursor.close();
                        // Before layout the view width is 0, so 50 is used as the target size.
                        // Decoding stays on the background thread and only the finished bitmap is
                        // posted to the UI thread.
                        final Bitmap thumbnail = ImageUtils.getImage(imagePath, thumbnailView.getWidth() == 0 ? 50
                                : thumbnailView.getWidth());

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                thumbnailView.setImageBitmap(thumbnail);
                            }
                        });
                    }
                    else
                    {
                        cursor.close();
                    }
                }
                else
                {
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run() {
                        }
                    });
                }
            };
        }, Thread.NORM_PRIORITY);

    }

    /**
     * 拍照/选取照片后返回
     *
     * @param imagePath
     */
    private void finishWithPath(String imagePath)
    {
        // CropImgActivity reads the same "PAHT_FLAG_PATH" key, so the spelling must match on both
        // sides.
        Intent data = new Intent();
        data.putExtra("PAHT_FLAG_PATH", imagePath);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 是否是前置摄像机
     *
     * @return
     */
    private boolean isFrontCamera()
    {
        // The tag is set by the switch-camera click; until then there is no tag and the back
        // camera is assumed.
        return selectCameraView.getTag() != null ? Boolean.parseBoolean(selectCameraView.getTag()
                .toString()) : false;
    }

    /**
     * 显示闪关灯菜单
     */
    private void showFlashlightMenu()
    {
        if (enterAnimation == null)
        {
            enterAnimation = AnimationUtils.loadAnimation(this, AnimRes.bottom_enter);
        }
        // Any animation still running on the container is cleared before the new one starts.
        flashlightContainer.clearAnimation();
        flashlightContainer.setVisibility(View.VISIBLE);
        flashlightContainer.startAnimation(enterAnimation);
    }

    /**
     * 隐藏闪关灯菜单
     */
    private void hideFlashlightMenu()
    {
        if (exitAnimation == null)
        {
            exitAnimation = AnimationUtils.loadAnimation(this, AnimRes.bottom_exit);
            // The listener is attached once. It hides the container only after the slide-out ends,
            // which is why the container is made visible before the exit animation starts.
            exitAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    flashlightContainer.clearAnimation();
                    flashlightContainer.setVisibility(View.GONE);
                }
            });
        }
        flashlightContainer.clearAnimation();
        flashlightContainer.setVisibility(View.VISIBLE);
        flashlightContainer.startAnimation(exitAnimation);
    }

    /**
     * 释放相机资源
     */
    private void releaseCamera()
    {
        // Reverses openCamera step by step; onPause calls it so the camera is not held while the
        // screen is in the background.
        cameraPreview.getCameraPreview().enablePreview(false);
        cameraManager.stopPreview();
        cameraPreview.unRegisterListener();
    }

    /**
     * 打开相机
     */
    private void openCamera()
    {
        // Paired with releaseCamera through onResume and onPause.
        cameraPreview.getCameraPreview().enablePreview(true);
        cameraManager.startPreviewAsync(this);
        cameraPreview.registerListener();
    }

    @Override
    public void findViews()
    {
        cameraManager = CameraManager.getInstance();
        thumbnailView = (ImageView)findViewById(IdRes.camera_source);
        takePhotoView = (ImageView)findViewById(IdRes.camera_take_photo);
        cameraPreview = (ToucheFocusCameraPreview)findViewById(IdRes.camera_camera);
        cancelButton = (Button)findViewById(IdRes.camera_cancel);
        flashlightButton = (TextView)findViewById(IdRes.flashlight);
        flashlightContainer = findViewById(IdRes.flashlightContainer);
        flashlightOption1 = (TextView)findViewById(IdRes.flashlightTyp1);
        flashlightOption2 = (TextView)findViewById(IdRes.flashlightTyp2);
        titleView = (TextView)findViewById(IdRes.cameraTitle);
        selectCameraView = (ImageView)findViewById(IdRes.selectCamera);
    }

    @Override
    public void init()
    {
        hideTitleBar();// 隐藏标题栏
        loadLatestThumbnail();// 加载从相册获取第一张图片

        // The stored mode defaults to auto on first run; hideMenu is false because the menu has
        // not been opened yet.
        setFlashMode(CWSys.getSharedInt("FLASHLIGHT_MODE", modeAuto), false);// 设置闪光灯模式

        // 多摄像头，显示切换按钮
        if (!CameraManager.getInstance().hasMultipleCameras())
        {
            selectCameraView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData()
    {
    }

    @Override
    public void initEvent()
    {
        thumbnailView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        flashlightOption1.setOnClickListener(this);
        flashlightOption2.setOnClickListener(this);
        selectCameraView.setOnClickListener(this);

        // onClick disables the shutter before takePicture. Both callbacks below enable it again,
        // except a failure that arrives while the activity is finishing.
        cameraManager.setCallback(new CaptureCallback()
        {
            @Override
            public void onCaptureFailed()
            {
                // If the activity is already closing, no dialog is shown and the shutter stays
                // disabled.
                if (!isFinishing())
                {
                    AppConfig.showConfirmDialog(CameraActivity.this, StringRes.tips, StringRes.no_camera_permission, StringRes.confirm_finish,
                            new OnConfirmListener()
                            {
                                @Override
                                public void onConfirm()
                                {
                                    finish();
                                }
                            });
                    takePhotoView.setEnabled(true);
                }
            }

            @Override
            public void onBitmapCaptured(Bitmap bitmap)
            {
                super.onBitmapCaptured(bitmap);

                if (bitmap != null)
                {
                    Matrix matrix = new Matrix();
                    // Back-camera frames are rotated 90 degrees and front-camera frames -90 before
                    // saving; the camera side comes from the selectCameraView tag.
                    matrix.setRotate(isFrontCamera() ? -90 : 90);

                    Bitmap holdBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    // The rotated bitmap is a separate copy, so the original can be recycled
                    // before the save; the copy is recycled once it has been written.
                    bitmap.recycle();
                    String imagePath = ImageUtils.saveBitmapCamera(holdBitmap, AppConfig.getCameraImageDir());
                    holdBitmap.recycle();

                    finishWithPath(imagePath);
                }
                else
                {
                    CWLog.e("camera", "takepicture failed");
                    // A null bitmap gets the same permission dialog as a failed capture;
                    // confirming it closes the screen.
                    AppConfig.showConfirmDialog(CameraActivity.this, StringRes.tips, StringRes.no_camera_permission, StringRes.confirm_finish,
                            new OnConfirmListener()
                            {
                                @Override
                                public void onConfirm()
                                {
                                    finish();
                                }
                            });
                }
                takePhotoView.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the gallery pick launched in onClick; a cancelled pick leaves the
        // camera screen open.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            try
            {
                Uri selectedImageUri = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                String imagePath = "";
                // The file path is taken from the media DATA column when the provider returns a
                // row; otherwise the URI's own path is used.
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToNext())
                {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    imagePath = selectedImageUri.getPath();
                }
                finishWithPath(imagePath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == IdRes.camera_source)
        {// 从相册选取
            IntentLauncher.pickImageFromGallery(this, 0);
        }
        else if (id == IdRes.camera_take_photo)
        {// 拍照
            // The shutter stays disabled until the capture callback runs, so repeated taps cannot
            // start a second capture.
            takePhotoView.setEnabled(false);
            cameraManager.takePicture();
        }
        else if (id == IdRes.camera_cancel)
        {// 取消
            finish();
        }
        else if (id == IdRes.selectCamera)
        {// 切换摄像机
            // The current side is read before release so the target is the opposite camera.
            boolean frontCamera = isFrontCamera();
            // The open camera is released first. Each branch then tries the other camera and, if
            // that fails, reopens the same side. The tag only changes when the switch succeeds, so
            // isFrontCamera keeps matching the camera that is open.
            CameraManager.getInstance().releaseCamera();
            if (!frontCamera)
            {// 切换到前置摄像头
                try
                {
                    if (CameraManager.getInstance().openFrontCamera())
                    {
                        CameraManager.getInstance().startPreviewAsync(this);
                        selectCameraView.setTag(true);
                    }
                    else if (CameraManager.getInstance().startCamera())
                    {
                        CameraManager.getInstance().startPreviewAsync(this);
                    }
                }
                catch (Exception e)
                {
                    // An exception while opening is treated as missing camera permission, and
                    // confirming the dialog closes the screen.
                    AppConfig.showConfirmDialog(CameraActivity.this, StringRes.tips, StringRes.no_camera_permission, StringRes.confirm_finish,
                            new OnConfirmListener()
                            {
                                @Override
                                public void onConfirm()
                                {
                                    finish();
                                }
                            });
                }
            }
            else
            {
                try
                {
                    if (CameraManager.getInstance().startCamera())
                    {
                        CameraManager.getInstance().startPreviewAsync(this);
                        selectCameraView.setTag(false);
                    }
                    else if (CameraManager.getInstance().openFrontCamera())
                    {
                        CameraManager.getInstance().startPreviewAsync(this);
                    }
                }
                catch (Exception e)
                {
                    AppConfig.showConfirmDialog(CameraActivity.this, StringRes.tips, StringRes.no_camera_permission, StringRes.confirm_finish,
                            new OnConfirmListener()
                            {
                                @Override
                                public void onConfirm()
                                {
                                    finish();
                                }
                            });
                }
            }
        }
        else if (id == IdRes.flashlight)
        {// 闪关灯

            // Tapping the flashlight button toggles the menu, and the title is shown or hidden in
            // the opposite way.
            if (flashlightContainer.getVisibility() == View.VISIBLE)
            {// 已显示
                hideFlashlightMenu();
                titleView.setVisibility(View.VISIBLE);
            }
            else
            {
                titleView.setVisibility(View.GONE);
                int currentMode = readModeTag(flashlightButton);
                // The two options offer the two modes other than the current one; for example,
                // current auto gives option 1 on and option 2 off. Any value other than auto or
                // off falls to the last branch and is handled as on.
                if (currentMode == modeAuto)
                {
                    flashlightOption1.setText(StringRes.flashlight_open);
                    flashlightOption1.setTag(modeOn);
                    flashlightOption2.setText(StringRes.flashlight_close);
                    flashlightOption2.setTag(modeOff);
                }
                else if (currentMode == modeOff)
                {
                    flashlightOption1.setText(StringRes.flashlight_auto);
                    flashlightOption1.setTag(modeAuto);
                    flashlightOption2.setText(StringRes.flashlight_open);
                    flashlightOption2.setTag(modeOn);
                }
                else
                {// on
                    flashlightOption1.setText(StringRes.flashlight_auto);
                    flashlightOption1.setTag(modeAuto);
                    flashlightOption2.setText(StringRes.flashlight_close);
                    flashlightOption2.setTag(modeOff);
                }
                showFlashlightMenu();
            }
        }
        else if (id == IdRes.flashlightTyp1)
        {// 选项1
            // hideMenu is true because the choice is made from the open menu.
            setFlashMode(readModeTag(flashlightOption1), true);
        }
        else if (id == IdRes.flashlightTyp2)
        {// 选项2
            setFlashMode(readModeTag(flashlightOption2), true);
        }
    }

    @Override
    public int setView()
    {
        return LayoutRes.camera;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        openCamera();
    }

    @Override
    protected void preCreate()
    {
    }
}
