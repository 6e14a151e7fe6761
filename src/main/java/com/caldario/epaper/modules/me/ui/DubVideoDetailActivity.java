/*
 * Shows a preview of a dubbed video work. It takes the work from the launching intent or, when the
 * intent has none, fetches it by work id. It then fills the text views, loads the cover and goes
 * through a storage-permission step before playback. Playback uses a cached copy under the video
 * directory when one exists; otherwise it streams the remote URL while downloading it to that
 * cache path. A background audio file is downloaded alongside when its cached copy is missing. The
 * needBgAudio and path fields set in startPlayVideo are read later by the download listener.
 */
package com.caldario.epaper.modules.me.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.modules.msg.bean.WorkContent;
import com.caldario.epaper.util.KHBVideo.KHBVideoPlayer;
import com.caldario.epaper.util.KHBVideo.KHBVideoPlayerStandard;
import com.caldario.epaper.util.ImageLoader2;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import download.DownloadListener;
import download.DownloadTask;
import download.FileDownloader;
import app.api.EpaperApi;

/**
 * 配音视频详情页
 */
public class DubVideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private KHBVideoPlayerStandard videoPlayer;
    private ImageView playButton;
    private TextView nameView;
    private TextView detailView;
    private boolean hasWorkContent = false;

    /**
     * The work being previewed, from the intent or from loadWorkContent. Every playback and
     * download step reads its URLs, so it must be set before startPlayVideo runs.
     */
    private WorkContent workContent;
    /**
     * True when the background audio's cache file was missing at the last startPlayVideo call.
     * Both startPlayVideo and the video download's onStart read it to decide whether to fetch the
     * audio.
     */
    private boolean needBgAudio = false;
    private String titleText;
    private String workId = "";
    private int workType = 0;
    private String classId = "0";
    private int contentId = 0;

    /**
     * Cache paths built in startPlayVideo from the MD5 of each URL. The audio path ends in .mp3;
     * the video path has no extension.
     */
    private String videoPath;
    private String bgAudioPath;
    private CustomDialog permissionDialog; // 请求权限dialog
    /**
     * One request code serves both the runtime permission request and onActivityResult, which
     * starts playback when a RESULT_OK result comes back with this code.
     */
    private final int permissionRequestCode = 8800; // 请求权限码

    private DownloadTask videoDownloadTask;
    /**
     * Listener for the video download. Its start also starts the background audio download when
     * needed, so an uncached video and its audio download together.
     */
    DownloadListener videoDownloadListener = new DownloadListener() {
        @Override
        protected void onStart(DownloadTask task) {
            try {
                if (needBgAudio){
                    downloadBgAudio(workContent.getBgAudioUrl(), bgAudioPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onConnected(DownloadTask task, String etag, boolean isContinue, int progress, int total) {
            CWLog.d("down","down_connected");
        }

        @Override
        protected void onProgress(DownloadTask task, long progress, long total) {

        }

        @Override
        protected void onPending(DownloadTask task, int progress, int total) {
            CWLog.d("down","down_penging");
        }

        @Override
        protected void onResume(DownloadTask task, int progress, int total) {
            CWLog.d("down","down_connected");
            if (needBgAudio){

            }
        }

        @Override
        protected void onWarn(DownloadTask task) {
            CWLog.d("down","down_warn");
        }

        @Override
        protected void onError(DownloadTask task, Throwable e) {
            // A failed video download is only cancelled, with no message; the player was already
            // given the remote URL in startPlayVideo.
            task.cancel();
        }

    };

    private DownloadTask bgAudioDownloadTask;
    DownloadListener bgAudioDownloadListener = new DownloadListener() {
        @Override
        protected void onStart(DownloadTask task) {

        }

        @Override
        protected void onConnected(DownloadTask task, String etag, boolean isContinue, int progress, int total) {
            CWLog.d("down","down_connected");
        }

        @Override
        protected void onProgress(DownloadTask task, long progress, long total) {

        }

        @Override
        protected void onPending(DownloadTask task, int progress, int total) {
            CWLog.d("down","down_penging");
        }

        @Override
        protected void onResume(DownloadTask task, int progress, int total) {
            CWLog.d("down","down_connected");
        }

        @Override
        protected void onWarn(DownloadTask task) {
            CWLog.d("down","down_warn");
        }

        @Override
        protected void onError(DownloadTask task, Throwable e) {
            // Unlike the video listener, an audio failure shows a centred error toast before
            // cancelling.
            ToastUtil.INSTANCE.toastCenterError("下载失败，请稍后再试");
            task.cancel();
        }

    };

    @Override
    protected int setView() {
        return LayoutRes.activity_dub_video_detail;
    }

    @Override
    protected void findViews() {
        videoPlayer = (KHBVideoPlayerStandard) findViewById(ResourceIds.khb_content_video);
        playButton = (ImageView) findViewById(ResourceIds.iv_video_play);
        nameView = (TextView) findViewById(ResourceIds.tv_dub_video_name);
        detailView = (TextView) findViewById(ResourceIds.tv_dub_video_detail);
    }

    @Override
    protected void init() {
        videoPlayer.setNormalView(true);
        initData();
    }

    /**
     * The extras are read before showPreview, which needs either workContent or workId to choose
     * its path.
     */
    protected void initData() {
        Intent intent = getIntent();
        workContent = (WorkContent)intent.getSerializableExtra(
                "INTENT_FLAG_OBJ");
        workId = intent.getStringExtra("INTENT_FLAG_WORK_ID");
        classId = intent.getStringExtra("INTENT_FLAG_CLASS_ID");
        contentId = intent.getIntExtra("INTENT_FLAG_CONTENTID", 0);
        showPreview();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        playButton.setOnClickListener(this);
    }

    /**
     * On API 23 or later with target 23 or later, asks for WRITE_EXTERNAL_STORAGE at runtime with
     * an explanatory text and starts playback only when the callback reports code 0. Older setups
     * start playback at once. The return value is always true.
     */
    private boolean requestStoragePermission(){
        int sdkVersion = Build.VERSION.SDK_INT;
        if ((sdkVersion >= 23) &&
                (getApplicationInfo().targetSdkVersion >= 23)) {
            //sdk版本不低于6.0并且目标版本不低于23时采用运行时权限设置
            List<String> permissionSet = new ArrayList<String>();
            Map<String, String> xqsjPermission = new HashMap<String, String>();
            permissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            xqsjPermission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(StringIds.read_and_write_local_storage_permissions));
            PermissionUtils.requestPermissions(this,
                    permissionSet, xqsjPermission, permissionRequestCode,
                    new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(int resCode) {
                    if (resCode == 0) {
                        startPlayVideo();
                    }
                }
            });
        } else {
            //无需运行时权限时直接播放
            startPlayVideo();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Playback also starts here when the permission flow returns through an activity result
        // carrying the same request code.
        if (resultCode == RESULT_OK && requestCode == permissionRequestCode){
            startPlayVideo();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_video_play) {
            // The play button restarts the player with the source set by the last startPlayVideo
            // call; it does not redo the cache or download checks.
            videoPlayer.startVideo(0);
        }
    }

    /**
     * 显示预览
     */
    private void showPreview() {
        titleText = "预览";
        setTitleText(titleText);

        // A passed-in work skips the network fetch. Otherwise loadWorkContent fetches it and
        // reaches loadCover on success.
        if (workContent != null) { //不为空时则直接显示
            nameView.setText(workContent.getResourceName());
            workType = workContent.getWorkType();
            detailView.setText(workContent.getDetails());
            hasWorkContent = true;
            loadCover();
        } else {
            loadWorkContent();
        }
    }

    private void startPlayVideo() {
        // The cached video lives at the video directory plus the MD5 of the video URL, so the same
        // URL always maps to the same file and a later visit finds it.
        String path = StoragePaths.getVideoDir() + File.separator + StringUtils.md5(workContent.getVideoUrl());
        videoPath = path;
        File videoFile = new File(path);

        // An empty audio URL is replaced by a fixed template track. A null URL skips the audio
        // block below and leaves needBgAudio as it was.
        if ("".equals(workContent.getBgAudioUrl())){
            workContent.setBgAudioUrl("https://media.example/6v68/tools/audios/bgTemplate.mp3");
        }

        if(workContent.getBgAudioUrl() != null && !"".equals(workContent.getBgAudioUrl())){
            path = StoragePaths.getVideoDir() + File.separator + StringUtils.md5(workContent.getBgAudioUrl()) + ".mp3";
            bgAudioPath = path;
            File file = new File(path);
            if (!file.exists()){
                needBgAudio = true;
            }else{
                needBgAudio = false;
            }
        }

        // 已经下载了就使用本地文件
        if (videoFile.exists()) {
            videoPlayer.setplsyModeUrlUp(videoPath, 1, 0, "");
            // With the video already cached, no video download runs, so the audio download has to
            // be started directly here.
            if (needBgAudio){
                downloadBgAudio(workContent.getBgAudioUrl(), bgAudioPath);
            }
        } else {
            // With no cached copy, streams from the URL while downloading to videoPath. The audio
            // download, if needed, is started by the video listener's onStart rather than here.
            videoPlayer.setplsyModeUrlUp(workContent.getVideoUrl(), 1, 0, "");
            downloadVideo(workContent.getVideoUrl(), videoPath);
        }
        videoPlayer.startVideo(0);
    }

    private void loadCover() {
        // Loading the cover leads straight into the permission step, so both the intent path and
        // the fetch path reach playback through here.
        ImageLoader2.loadDefaultImage(videoPlayer.thumbImageView, workContent.getCover());
        showPermissionDialog();
    }

    /**
     * 显示权限dialog
     */
    private boolean showPermissionDialog(){
        // When the permission is already held, requestStoragePermission goes on to playback.
        // Otherwise an explanation dialog is shown first, and only its positive button requests
        // the permission.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission();
        } else {
            // The dialog is built once and reused on later calls.
            if (permissionDialog == null) {
                permissionDialog = new CustomDialog(DubVideoDetailActivity.this);
                permissionDialog.setTitle(StringIds.get_permiss_title);
                permissionDialog.setTitleColor(Color.BLACK);
                permissionDialog.setMessageStyledGravity(getString(StringIds.get_sdcard_permiss_content),
                        16, Color.BLACK, Gravity.LEFT);
                permissionDialog.setPositiveButtonRes(StringIds.get_permiss_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.dismiss();
                        requestStoragePermission();
                    }
                });
                permissionDialog.setNegativeButtonRes(StringIds.get_permiss_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; no playback is started.
                        permissionDialog.dismiss();
                    }
                });
            }
            permissionDialog.show();
        }

        return true;
    }

    /**
     * 显示加载进度
     */
    private void showLoading() {
        showMiddleProgressBar(titleText);
    }

    /**
     * 隐藏加载进度
     */
    private void hideLoading() {
        hideMiddleProgressBar();
    }

    /**
     * Uses the shared FileDownloader with up to two threads and cancels a still-running audio task
     * before replacing it. It then starts a resumable task with three retries, tagged by its URL.
     * Any exception is printed and dropped.
     */
    public void downloadBgAudio(String url, String filePath) {
        try {
            FileDownloader fileDownloader = FileDownloader.getInstance();
            fileDownloader.setMaxThreads(2);
            if (bgAudioDownloadTask != null && bgAudioDownloadTask.isRunning()) {
                bgAudioDownloadTask.cancel();
            }
            bgAudioDownloadTask = fileDownloader.setUrl(url)
                    .setPath(filePath)
                    .setRetryCount(3)
                    .setTag(url)
                    .setAllowResume(true)
                    .setListener(bgAudioDownloadListener);
            bgAudioDownloadTask.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as downloadBgAudio but with the video task and listener, so the two downloads
     * keep separate handles.
     */
    public void downloadVideo(String url, String filePath) {
        try {
            FileDownloader fileDownloader = FileDownloader.getInstance();
            fileDownloader.setMaxThreads(2);
            if (videoDownloadTask != null && videoDownloadTask.isRunning()) {
                videoDownloadTask.cancel();
            }
            videoDownloadTask = fileDownloader.setUrl(url)
                    .setPath(filePath)
                    .setRetryCount(3)
                    .setTag(url)
                    .setAllowResume(true)
                    .setListener(videoDownloadListener);
            videoDownloadTask.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback when the screen leaves the foreground.
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the work by workId while a loading bar shows; success and both failure callbacks
     * hide it.
     */
    public void loadWorkContent() {
        showLoading();
        EpaperApi.getInstance().postByParam(workId, new RequestCallback(DubVideoDetailActivity.this) {
            @Override
            public void success(Object bean) {
                hideLoading();
                if (bean != null) {
                    try {
                        // Only a WorkContent result goes on to the cover and permission steps; any
                        // other type is ignored.
                        if (bean instanceof WorkContent) {
                            WorkContent content = (WorkContent)bean;
                            workContent = content;
                            // Applies the same empty-audio default as startPlayVideo as soon as
                            // the work arrives.
                            if ("".equals(workContent.getBgAudioUrl())){
                                workContent.setBgAudioUrl("https://media.example/6v68/tools/audios/bgTemplate.mp3");
                            }
                            // A nonzero workType already held by the activity overrides the
                            // fetched one.
                            if (workType != 0) {
                                workContent.setWorkType(workType);
                            }
                            detailView.setText(workContent.getDetails());
                            hasWorkContent = true;
                            loadCover();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(int errorCode, Object bean) {
                super.failed(errorCode, bean);
                hideLoading();
            }

            @Override
            public void failed(Object bean) {
                super.failed(bean);
                hideLoading();
            }
        });
    }
}
