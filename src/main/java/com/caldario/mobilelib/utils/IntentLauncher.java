/*
 * Builds and starts intents for the library's own screens (browser, camera, installer and image
 * viewer) and for system actions such as gallery picks, cropping, and photo or video capture.
 * In-app intents go through createIntent, which marks them with INTENT_FLAG_SOURCE and a
 * GO_BACK_ID. Most system intents carry the same source extra. Methods that expect a reply use
 * startActivityForResult, so the caller reads the outcome under the request code it passed.
 */
package com.caldario.mobilelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.ui.BrowserActivity;
import com.caldario.mobilelib.ui.CameraActivity;
import com.caldario.mobilelib.ui.InstallActivity;
import com.caldario.mobilelib.ui.ScanImageActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import fileprovider.FileIntentUtils;

import java.io.File;
import java.util.ArrayList;

public class IntentLauncher {

    /**
     * The id is passed through as GO_BACK_ID for the started screen to read, and the source flag
     * is set to true.
     */
    public static Intent createIntent(int id, Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("GO_BACK_ID", id);
        return intent;
    }

    public static void startBrowser(Activity activity, int id, String url, String title) {
        Intent intent = createIntent(id, activity, BrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        activity.startActivity(intent);
    }

    public static void startCamera(Activity activity, int id, int requestCode) {
        // No extras are added beyond those from createIntent, and the result comes back under
        // requestCode.
        activity.startActivityForResult(createIntent(id, activity, CameraActivity.class), requestCode);
    }

    /**
     * 选择本地相册照片
     */
    public static void pickImages(Activity activity, int num, int requestCode) {
        // Opens the Matisse picker for all MIME types, allowing up to num numbered selections plus
        // in-picker capture. Captured photos are shared through a provider authority made of the
        // package name plus .fileprovider.
        Matisse.from(activity)
                .choose(MimeType.allOf())
                .countable(true)
                .maxSelectable(num)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".fileprovider"))
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    /**
     * 安装APK
     */
    public static void startInstall(Context activity, String downloadDir) {
        Intent intent = new Intent(activity, InstallActivity.class);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        // The directory is stored under a key taken from AppUpdater.ApkDownloader, so the install
        // screen must read it with that same key.
        intent.putExtra(AppUpdater.ApkDownloader.downloadDir, downloadDir);
        activity.startActivity(intent);
    }

    /**
     * 查看图片
     */
    public static void showImage(Activity activity, int id, String url) {
        ArrayList<String> list = new ArrayList<>();
        // The single URL is wrapped in a list so the viewer receives the same IMAGE_URLS extra
        // that showImages sends.
        list.add(url);
        Intent intent = createIntent(id, activity, ScanImageActivity.class);
        intent.putStringArrayListExtra("IMAGE_URLS", list);
        intent.putExtra("INTENT_FLAG_TYPE", 3);
        activity.startActivity(intent);
    }

    /**
     * 查看图片
     */
    public static void showImages(Activity activity, int id, ArrayList<String> url, int curIndex) {
        Intent intent = createIntent(id, activity, ScanImageActivity.class);
        intent.putStringArrayListExtra("IMAGE_URLS", url);
        // curIndex goes in as CURRENT_INDEX next to the list. Unlike showImage, this method sets
        // no INTENT_FLAG_TYPE.
        intent.putExtra("CURRENT_INDEX", curIndex);
        activity.startActivity(intent);
    }

    /**
     * 从图片库获取图片
     */
    public static void pickImageFromGallery(Activity activity, int requestCode) {
        // If the picker fails to start, the error is only printed, and the caller then receives no
        // result callback.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra("INTENT_FLAG_SOURCE", true);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 唤起浏览器
     */
    public static void openUrl(Activity activity, Uri husrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, husrl);
            intent.putExtra("INTENT_FLAG_SOURCE", true);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Starting the view intent throws when no app can handle the URI. In that case a short
            // toast asks the user to install a browser.
            CWToast.makeText(activity, "请安装浏览器", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * 保存照片
     */
    public static void captureImage(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        // The file is handed to the camera app as a URI from FileIntentUtils, so the photo is
        // written to that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileIntentUtils.getUriForFile(activity, file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 挑选视频
     */
    public static void pickVideo(Activity activity, int reqCode) {
        try {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            // The source flag is put on the chooser wrapper created here, not on the inner
            // GET_CONTENT intent.
            intent = Intent.createChooser(intent, "File Chooser");
            intent.putExtra("INTENT_FLAG_SOURCE", true);
            activity.startActivityForResult(intent, reqCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片
     */
    public static void cropImage(Activity activity, Uri convertUri, Uri unkown, int requestCode, boolean isSetResult, int length, int width) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.setDataAndType(convertUri, "image/*");
        // The cropped image goes to the second URI only when isSetResult is true.
        if (isSetResult)
            intent.putExtra("output", unkown);
        intent.putExtra("crop", "true");
        // Rom type 2 gets a 9998:9999 aspect ratio instead of 1:1.
        if (RomUtils.getRomType() != 2) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        }
        // length becomes the output width and width becomes the output height.
        intent.putExtra("outputX", length);
        intent.putExtra("outputY", width);
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 on, the crop app is granted read and write access to the passed URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍摄短视频
     */
    public static void captureVideo(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // This intent carries no INTENT_FLAG_SOURCE extra, unlike captureImage.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileIntentUtils.getUriForFile(activity, file));
        //限制质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
