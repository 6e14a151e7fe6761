/*
 * Runs a camera preview screen that reads QR codes and paper answer cards and routes each result.
 * Once the preview surface exists, initCamera opens the shared CameraManager and creates a
 * CaptureActivityHandler, which decodes frames and calls back into handleDecode with this activity
 * as the ScanView. QR text goes to handleQrResult, which sends it by URL prefix or host to book,
 * resource or e-paper scanning or to the browser. Answer cards are decoded by the shared
 * AnswerCardManager. The bottom Gallery switches the camera mode; entering card mode checks the
 * user's class and shows an exam-code dialog whose dismissal restarts the preview. A connectivity
 * receiver turns scanning on and off, and onPause and onResume release and reacquire the camera,
 * decode handler and wake lock in pairs.
 */
package com.caldario.epaper.modules.scan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.scan.bean.HomeWorkCommitInfo;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.i.BaseCallback;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.caldario.mobilelib.utils.ScreenUtils;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.view.ViewfinderView;

import adapter.ImageAdapter;
import answercard.AnswerCardManager;
import answercard.AnswerCardManager.AnswerCardInfo;
import answercard.AnswerCardRouter;
import answercard.CodeTextWatcher;
import events.EventDispatcher;
import camera.BitmapUtils;
import camera.CameraManager;
import app.util.PageNavigator;
import ui.notice.EmptyNotice;
import ui.notice.EmptyPlaceholder;
import app.res2.AnimRes;
import app.res2.AudioRes;
import app.res2.DrawableIds;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import epaper.scan.EpaperScanManager;
import navigate.ScanJumpHelper;
import scan.view.ScanView;
import timer.InactivityTimer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Mode numbers are read from and written to the shared CameraManager. The code treats 1 as QR
 * scanning, 2 as answer-card scanning and 3 as brand selection, in which decoded QR text is not
 * routed.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, ScanView,
        DialogInterface.OnDismissListener {

    /**
     * Tag taken from the base activity, used for CWLog output in takePhoto.
     */
    private final String logTag = tag;
    private ViewGroup topLayout;
    private ViewGroup bottomLayout;
    private TextView titleView;
    /**
     * Guards against opening the camera twice. It is set when the surface callback first fires,
     * cleared in surfaceDestroyed, and read in onResume to decide whether to open the camera now
     * or wait for the callback.
     */
    private boolean surfaceCreated;
    /**
     * Created in findViews and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    /**
     * Configured in findViews with a message and no outside-touch cancel.
     */
    private ProgressDialog loadingDialog;
    /**
     * Card state held by the AnswerCardManager singleton. This screen writes the passed-in answer,
     * chosen class, exam code id and paper name into it, and submitHomework reads them back.
     */
    private AnswerCardInfo answerCardInfo;
    /**
     * Singleton that decodes card images in steps; handleDecode opens the card once getStep()
     * reaches 2.
     */
    private AnswerCardManager answerCardManager;

    /**
     * Connectivity flag, read once in init and refreshed by networkReceiver. It gates takePhoto
     * (outside answerCardMode), the QR scan toggle in the tab listener, and checkClassSelection.
     */
    private boolean networkOnline;
    /**
     * Viewfinder prompt for card mode, loaded from resources in init.
     */
    private String answerCardTip = "";
    /**
     * Viewfinder prompt for QR mode, loaded from resources in init.
     */
    private String qrCardTip = "";

    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    private boolean resumed;
    /**
     * Passed to CaptureActivityHandler when it is created; onResume resets it to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private Gallery bottomGallery;
    /**
     * Passed to CaptureActivityHandler together with decodeFormats; onResume resets it to null.
     */
    private String characterSet;
    /**
     * Recorded in onResume as whether the ringer is in normal mode.
     */
    private boolean ringerNormal;
    /**
     * Screen-bright wake lock; it is acquired in onResume and released in onPause, so those two
     * calls must stay paired.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Base tab edge in pixels, set to 35dp in init before initTabs builds the tab views.
     */
    private int itemHeight = 0;
    private int itemWidth = 0;
    /**
     * Index of the highlighted tab; the gallery adapter draws that tab at double size.
     */
    private int selectedIndex = 0;
    /**
     * One gallery tab image is built per entry, and each tab's index in this array becomes its
     * view tag.
     */
    private int[] tabIcons = new int[] { DrawableIds.btn_scan_qrcode_selector };
    /**
     * Prebuilt tab views that the gallery adapter returns directly instead of inflating new ones.
     */
    private List<ImageView> tabViews = new ArrayList<ImageView>();
    /**
     * Cached class list; it stays null if the cache read fails, which checkClassSelection treats
     * as zero classes.
     */
    private List<Clazz> classList;
    /**
     * True when the launching intent carries an Answer. It skips the class check when entering
     * card mode and lets takePhoto run offline.
     */
    private boolean answerCardMode = false;
    /**
     * Class label inside the exam-code dialog; it is null until that dialog is first built, which
     * onActivityResult checks before writing to it.
     */
    private TextView selectClassView;
    /**
     * Set by every outcome of loadClassList, success or failure. Until then checkClassSelection
     * only shows a "still loading" toast.
     */
    private boolean classListLoaded = false;

    /**
     * Receives results both from the decode handler and from recognizeCard, which wraps a captured
     * photo in an AZTEC-format Result so that it takes the card path.
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        int type = cameraManager.getMode();
        // The card path needs both an AZTEC result and card mode 2. Any other combination goes to
        // the else branch below.
        if (result.getBarcodeFormat() == BarcodeFormat.AZTEC && type == 2) {
            // 识别为答题卡
            if (type == 1) {
                // 识别为二维码
                recycleBitmap(barcode);
                if (captureHandler != null) {
                    captureHandler.sendEmptyMessage(ResourceIds.restart_preview);
                }
                return;
            }

            // decodeCard may finish only part of a card, so success alone is not enough: the step
            // count must also reach 2 before the card is opened.
            boolean isSuccess = answerCardManager.decodeCard(barcode, result);
            // 提示
            AudioPlayer.getInstance().play(AudioRes.answer_card_beep, this, null);
            // Once the card is complete, the answer card opens with the paper id and type
            // collected by the manager, and the method returns before the later restart of the
            // preview.
            if (isSuccess && answerCardManager.getStep() == 2) {
                AnswerCardRouter.openAnswerCard(this,
                        answerCardManager.getPaperId(),
                        answerCardManager.getPaperType(),
                        answerCardMode);
                recycleBitmap(barcode);
                return;
            }
            // For a partial or failed card decode, the user is prompted to scan the next part, and
            // decoding restarts after 3000 ms to give them time to move the card.
            CWToast.makeText(this, StringIds.scan_next_tip, Toast.LENGTH_LONG, true)
                    .setToastType(2).show();
            delayScan(13000);
            if (captureHandler != null) {
                captureHandler.sendEmptyMessageDelayed(ResourceIds.restart_preview, 3000);
            }
        } else {
            // In card mode a non-card result is dropped without restarting decoding.
            if (type == 2) {
                recycleBitmap(barcode);
                return;
            }
            String resultStr = result.getText();
            handleQrResult(resultStr);
        }

        // Shared cleanup for paths that fall through: the frame bitmap is not kept past this call.
        recycleBitmap(barcode);
    }

    /**
     * Plays a beep, then classifies the text. Because of the finally block, the activity finishes
     * on every path, including the empty-text and brand-mode returns.
     */
    private void handleQrResult(String resultStr) {
        Log.e("qrCode content is : ", resultStr);
        AudioPlayer.getInstance().play(AudioRes.beep, this, null);
        try {
            // For empty text, an error toast shows and decoding is scheduled to restart after 800
            // ms, before the finally block runs.
            if (TextUtils.isEmpty(resultStr)) {
                ToastUtil.INSTANCE.toastCenter(EApplication.getInstance().getApplicationContext(),
                        StringIds.scan_not_support,
                        DrawableIds2.ic_error);
                if (captureHandler != null) {
                    captureHandler.sendEmptyMessageDelayed(ResourceIds.restart_preview, 800);
                }
                return;
            }

            URL url = null;
            String host = null;
            // Text that is not a URL leaves url and host null, so only the prefix, plain-URL and
            // fallback branches below can match it.
            try {
                url = new URL(resultStr);
                host = url.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Brand-selection mode returns before any routing, after the beep has already played.
            if (cameraManager.getMode() == 3) {
                // 选择品牌模式不处理
                return;
            }

            // 识别为二维码
            CWLog.d("Scan", resultStr);
            // The publisher's QR prefix is checked before any host test, so those links never
            // reach the browser branches.
            if (resultStr.startsWith("http://ew.publisher.example/qr")) {
                Log.i("qrCode content is : ", resultStr);
                if (resultStr.startsWith("http://ew.publisher.example/qr/book")) {
                    // The book id is the text after the last '/'; a trailing "/123" gives 123.
                    // Text that is not a number leaves id at 0, which falls back to jumpToResult
                    // with the raw text.
                    String bookId = resultStr.substring(resultStr.lastIndexOf("/") + 1);
                    int id = 0;
                    try {
                        id = Integer.valueOf(bookId);
                    } catch (Exception e) {
                    }
                    if (id == 0) {
                        ScanJumpHelper.jumpToResult(StringIds.go_back, this,
                                null, resultStr, true, null);
                    } else {
                        EpaperScanManager.getInstance().scanBook(this, id + "");
                    }

                } else if (resultStr.startsWith("http://ew.publisher.example/qr/preview")) {
                    EpaperScanManager.getInstance().scanResource(this, resultStr);
                } else {
                    Log.i(" resultStr else:", resultStr);
                    EpaperScanManager.getInstance().scanEpaper(this, resultStr);
                }
                Log.i(" resultStr.startsWith:", resultStr);
            } else if (url != null && host != null
                    && !TextUtils.isEmpty(host) && isHostInDomain(url, "qr.publisher.example")) {
                Log.i("host.contains:", resultStr);
                url.getPath();
                openUrl(resultStr);
            } else if (url != null && isHostInDomain(url, "publisher.example")) {
                Log.i("ScanAcACTION_JUMP_URL:", resultStr);
                openUrl(resultStr);
            } else if (ScreenUtils.isNetUrl(resultStr)) {
                Log.i("host:", host);
                Log.i("BaseUtils.isNetUrl:", resultStr);
                ToastUtil.INSTANCE.toastInCenter(getApplicationContext(),
                        "该域名不合法，可能存在风险！", 1);
            } else {
                // Plain text that is not a URL is shown to the user as a toast.
                ToastUtil.INSTANCE.toastInCenter(getApplicationContext(), resultStr, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }

    }

    /**
     * Opens the link in the in-app browser started by IntentLauncher, labelled with the go-back
     * string.
     */
    private void openUrl(String url) {
        IntentLauncher.startBrowser(this, StringIds.go_back, url, null);
    }

    /**
     * Matches only http or https URLs, with the host compared case-insensitively. The host must
     * equal the domain or end with "." plus the domain: "a.<domain>" passes, but "x<domain>" does
     * not, because the leading dot is required.
     */
    private static boolean isHostInDomain(URL url, String domain) {
        String protocol = url.getProtocol();
        String host = url.getHost();
        if (protocol == null || host == null) {
            return false;
        }
        protocol = protocol.toLowerCase(Locale.ROOT);
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_capture;
    }

    /**
     * Reads the mode and optional Answer from the intent, prepares the tab gallery, and registers
     * the connectivity receiver that onDestroy unregisters.
     */
    @Override
    protected void init() {
        hideTitleBar();
        cameraManager = CameraManager.getInstance(getApplication());
        // This check runs before setMode at 285, so it sees the mode the shared CameraManager held
        // from earlier use, not this intent's mode.
        if (cameraManager.getMode() == 2) {
            // 打开直接扫卡
            viewfinderView.stopScanAnim();
        }

        Intent intent = getIntent();
        // With no INTENT_FLAG_TYPE extra the screen starts in QR mode 1.
        int type = intent.getIntExtra("INTENT_FLAG_TYPE", 1);
        cameraManager.setMode(type);
        answerCardManager = AnswerCardManager.getInstance();
        answerCardInfo = answerCardManager.getCardInfo();
        // The card info reference is taken before reset, and this screen keeps using that same
        // object afterwards.
        answerCardManager.reset();
        answerCardTip = getString(StringIds.answer_card_tip);
        qrCardTip = getString(StringIds.qr_card_tip);

        // Width and height share one dp value. If 35dp is 70 px, normal tabs are 70×70 and the
        // selected tab is 140×140 via the adapter below.
        itemHeight = itemWidth = DeviceUtils.dip2px(35);
        try {
            Answer answer = (Answer) intent
                    .getSerializableExtra("intent_flag_answer");
            if (answer != null) {
                answerCardMode = true;
            }
            // The Answer is stored even when it is null; only a non-null Answer switches on
            // answerCardMode.
            answerCardInfo.setAnswer(answer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTabs();
        bottomGallery.setSpacing(20);
        bottomGallery.setAnimation(AnimationUtils.loadAnimation(this,
                AnimRes.scan_tab_in));

        // The adapter resizes the shared tab views on each getView call, so notifyDataSetChanged
        // in selectTab is what moves the double-size highlight.
        bottomGallery.setAdapter(new ImageAdapter<ImageView>(tabViews) {
            @Override
            public View getView(int index, View parent, ViewGroup group) {
                View root = tabViews.get(index);

                ViewGroup.LayoutParams lp = root.getLayoutParams();

                if (index != selectedIndex) {
                    lp.width = itemWidth;
                    lp.height = itemHeight;
                    root.setLayoutParams(lp);
                } else {
                    lp.width = itemWidth * 2;
                    lp.height = itemHeight * 2;
                    root.setLayoutParams(lp);
                }

                return root;
            }
        });

        // Must run after setMode above, because it reads the mode to choose the title, prompt and
        // visible views.
        updateModeUi();

        // register network receiver
        networkOnline = NetworkUtils.isOnline();
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        isCancelToastOnPause = false;
    }

    @Override
    protected void initEvent() {
        EventDispatcher.getDefault().register(this);
        findViewById(ResourceIds.btn_close).setOnClickListener(closeClickListener);
        TabSelectionListener listener = new TabSelectionListener();
        bottomGallery.setOnItemClickListener(listener);
        bottomGallery.setOnItemSelectedListener(listener);
    }

    private SafeClickListener closeClickListener = new SafeClickListener() {

        // Finishes the screen only when the click comes from the close button.
        @Override
        public void avertRepeatOnClick(View v) {
            if (v.getId() == ResourceIds.btn_close) {
                finish();
            }

        }
    };

    @Override
    protected void findViews() {

        topLayout = (ViewGroup) findViewById(ResourceIds.top_layout);
        bottomLayout = (ViewGroup) findViewById(ResourceIds.bottom_layout);
        viewfinderView = (ViewfinderView) findViewById(ResourceIds.viewfinder_view);
        bottomGallery = (Gallery) findViewById(ResourceIds.bottom_vp);
        titleView = (TextView) findViewById(ResourceIds.tv_title);
        surfaceCreated = false;
        inactivityTimer = new InactivityTimer(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE combined with SCREEN_BRIGHT keeps the screen lit while the preview
        // runs. The lock is tagged with the package name.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, getPackageName());

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(StringIds.sao_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
        viewfinderView.setTopText("将纸质报纸上的二维码放入扫描框内," +
                "即可自动识别电子报品牌");
    }

    /**
     * Builds one clickable ImageView per icon, tagged with its index. Blocking descendant focus
     * keeps the Gallery itself in charge of focus and selection.
     */
    private void initTabs() {
        View.OnClickListener itemClickListener = new TabClickListener();
        bottomGallery.setDescendantFocusability(Gallery.FOCUS_BLOCK_DESCENDANTS);
        int index = 0;
        for (int resId : tabIcons) {
            ImageView imgView = new ImageView(getApplicationContext());
            ViewGroup.LayoutParams lp = new Gallery.LayoutParams(
                    itemWidth, itemHeight);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setImageResource(resId);
            imgView.setLayoutParams(lp);
            imgView.setFocusable(true);
            imgView.setFocusableInTouchMode(true);
            imgView.setEnabled(true);
            imgView.setClickable(true);
            imgView.setTag(index);
            imgView.setOnClickListener(itemClickListener);

            tabViews.add(imgView);
            index++;
        }
    }

    /**
     * A tap on a tab sets the gallery selection. A tap on tab 1 while it is already selected
     * captures a photo of the card first.
     */
    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (position == 1) {
                int selected = bottomGallery.getSelectedItemPosition();
                if (selected == 1) {
                    // 点击拍照按钮
                    takePhoto();
                }
            }
            switchTab(position);
            bottomGallery.setSelection(position);
        }

    }

    @SuppressWarnings("deprecation")
    private void takePhoto() {
        // Outside answerCardMode, recognition needs the network and the tap is ignored while
        // offline.
        if (!answerCardMode && !networkOnline) {
            // 非连接状态，无法使用识别功能
            return;
        }

        byte[] data = cameraManager.getPreviewFrame();
        // Returns when there is no preview frame, but only while the card is still short of step
        // 2.
        if (data == null
                && answerCardManager.getStep() < 2) {
            // 无预览帧
            return;
        }

        CWLog.d(logTag, "开始拍照");
        Camera camera = cameraManager.getCamera();
        recognizeCard(data, camera);

    }

    /**
     * Turns a raw preview frame into a bitmap and feeds it to handleDecode. It builds a YuvImage
     * from the camera's preview format and size, compresses the whole frame to JPEG at quality 70,
     * and rotates it 90 degrees. Any exception is logged and the capture is dropped; the stream is
     * closed either way.
     */
    @SuppressWarnings("deprecation")
    private void recognizeCard(byte[] data, Camera camera) {

        ByteArrayOutputStream out = null;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // 生成YuvImage对象
            YuvImage yuvImage = new YuvImage(data,
                    parameters.getPreviewFormat(), size.width, size.height, null);
            out = new ByteArrayOutputStream(1024);
            Rect rect = new Rect(0, 0, yuvImage.getWidth(),
                    yuvImage.getHeight());
            yuvImage.compressToJpeg(rect, 70, out);
            Bitmap bitmap = BitmapUtils.createRotatedBitmap(out.toByteArray(), 90);
            // The empty AZTEC Result makes handleDecode treat the bitmap as a card when the mode
            // is 2.
            handleDecode(new Result(null, null, null, BarcodeFormat.AZTEC), bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the class list from the user cache. Both failure callbacks still mark loading done,
     * leaving classList null, which later counts as an empty list.
     */
    private void loadClassList() {
        UserCacheManager.getInstance().getSerializable("SHARE_KEY_CLASS_LIST",
                new BaseCallback() {

                    @Override
                    public void success(Object data) {
                        classListLoaded = true;
                        classList = (List<Clazz>) data;

                    }

                    @Override
                    public void failed(Object data) {
                        classListLoaded = true;
                    }

                    @Override
                    public void failed(int errorCode, Object data) {
                        classListLoaded = true;

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.closeDriver();
        wakeLock.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // 计算窗口高度
            CameraManager.topHeight = topLayout.getHeight();
            CameraManager.bottomHeight = bottomLayout.getHeight();

            int titleHeight = titleView.getHeight();

            int[] locationXY = new int[2];
            titleView.getLocationInWindow(locationXY);

            TextView topTips2 = (TextView) findViewById(ResourceIds.tv_slect_brand_tip);
            int width = DeviceUtils.dip2px(18);

            Rect cropRect = cameraManager.getFramingRect();
            Rect tipRect = new Rect(width, locationXY[1] + titleHeight,
                    DeviceUtils.getScreenWdith() - width, cropRect == null ? 0 : cropRect.top);

            ViewGroup.LayoutParams tipLp = topTips2.getLayoutParams();
            tipLp.height = tipRect.height();
            ((ViewGroup.MarginLayoutParams) tipLp).topMargin = tipRect.top;

            topTips2.setText(StringIds.select_ele_brand_tip);
            topTips2.setLayoutParams(tipLp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(ResourceIds.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceCreated) {
            initCamera(surfaceHolder, 0, 0);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        final AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ringerNormal = mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;

        resumed = true;
        wakeLock.acquire();
    }

    /**
     * Opens the camera on the given holder. An IOException or RuntimeException shows the
     * no-camera-permission toast and returns without a decode handler. An existing handler is kept
     * rather than replaced.
     */
    private void initCamera(SurfaceHolder surfaceHolder, int width, int height) {
        try {
            cameraManager.openDriver(surfaceHolder, width, height);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            showNoCameraPermission();
            return;
        } catch (RuntimeException re) {
            re.printStackTrace();
            showNoCameraPermission();
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet, this);
        }
    }

    private void showNoCameraPermission() {
        // 打开摄像头失败
        CWToast.makeText(this, StringIds.no_camera_permission, Toast.LENGTH_LONG, true)
                .setToastType(0).show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceCreated) {
            surfaceCreated = true;
            initCamera(holder, 0, 0);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void restartPreview() {
        viewfinderView.drawViewfinder();

    }

    private void delayScan(int delayMillis) {
        // 目前不做任何处理
    }

    /**
     * After setting the mode, the scan line and prompt are updated, and a restart_preview message
     * makes decoding resume under the new mode.
     */
    private void switchMode(int mode) {
        cameraManager.setMode(mode);
        viewfinderView.updateLineTop();
        if (mode == 2) {
            viewfinderView.setText(answerCardTip);
        } else {
            viewfinderView.setText(qrCardTip);
        }

        if (captureHandler != null) {
            captureHandler.sendEmptyMessage(ResourceIds.restart_preview);
        }
    }

    /**
     * Mode 2 shows the card title and prompt and selects gallery position 1. Mode 3 hides the
     * bottom bar and shows the brand-selection tips but leaves the viewfinder text unchanged. Any
     * other mode shows the QR title and prompt.
     */
    private void updateModeUi() {
        int type = cameraManager.getMode();
        if (type == 2) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringIds.sao_answer_card);
            viewfinderView.setText(answerCardTip);
            findViewById(ResourceIds.tv_slect_brand_tip).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.tv_select_brand).setVisibility(View.INVISIBLE);
            bottomGallery.setSelection(1);
        } else if (3 == type) {
            bottomLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringIds.select_ele_brand);
            findViewById(ResourceIds.tv_slect_brand_tip).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.tv_select_brand).setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringIds.sao_qrcode);
            viewfinderView.setText(qrCardTip);
            findViewById(ResourceIds.tv_slect_brand_tip).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.tv_select_brand).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Safe to call with null or with a bitmap already recycled, so each decode path can call it
     * without tracking state.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Animates only when the target differs from the current selection. Position 0 slides the
     * first visible child out and the second in; position 1 does the reverse, and other positions
     * get no animation.
     */
    public void switchTab(int position) {

        if (position != bottomGallery.getSelectedItemPosition()) {
            Animation itemInAnim = AnimationUtils.loadAnimation(this, AnimRes.scan_tab_in);
            Animation itemOutAnim = AnimationUtils.loadAnimation(this, AnimRes.scan_tab_out);

            ImageView itemPre = (ImageView) bottomGallery.getChildAt(0);
            ImageView itemNext = (ImageView) bottomGallery.getChildAt(1);

            if (position == 0) {
                itemPre.startAnimation(itemOutAnim);
                itemNext.startAnimation(itemInAnim);
            } else if (position == 1) {
                itemPre.startAnimation(itemInAnim);
                itemNext.startAnimation(itemOutAnim);

            }
        }
    }

    /**
     * Stops the scan line and the camera preview, used before the exam-code dialog opens.
     * Exceptions, for example when no camera is open, are logged.
     */
    public void stopPreview2() {

        try {
            viewfinderView.stopScanAnim();
            Camera camera = cameraManager.getCamera();
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts the preview and asks the handler to auto-focus. The scan line resumes in every mode
     * except card mode. Called from onDismiss after the exam-code dialog closes.
     */
    public void restartPreview2() {
        try {
            Camera camera = cameraManager.getCamera();
            camera.startPreview();
            if (captureHandler != null) {
                captureHandler.sendEmptyMessage(ResourceIds.auto_focus);
            }
            if (cameraManager.getMode() != 2) {
                // 打开扫描
                viewfinderView.startScanAnim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each connectivity change, the online flag is refreshed and scanning plus the scan line
     * are enabled or disabled to match. Online, the QR prompt is shown whatever the current mode.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                networkOnline = NetworkUtils.isOnline();
                if (networkOnline) {
                    viewfinderView.startScanAnim();
                    cameraManager.setScanEnabled(true);
                    viewfinderView.setText(getString(StringIds.qr_card_tip));
                } else {
                    viewfinderView.stopScanAnim();
                    cameraManager.setScanEnabled(false);
                    viewfinderView.setText(getString(StringIds.connect_disable));
                }
            }

        }
    };

    private class TabSelectionListener implements AdapterView.OnItemSelectedListener,
            AdapterView.OnItemClickListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

            selectTab(parent, view, position, id);
            if (position == 1) {
                // 切换到答题卡模式
                cameraManager.setScanEnabled(false);
                if (captureHandler != null) {
                    captureHandler.sendEmptyMessageDelayed(ResourceIds.decode_failed, 20);
                }
                // 如果不是外部传入答案，才检查班级
                if (!answerCardMode) {
                    checkClassSelection();
                }
            } else {
                // 切换到二维码模式
                if (networkOnline) {
                    viewfinderView.startScanAnim();
                    cameraManager.setScanEnabled(true);
                } else {
                    viewfinderView.stopScanAnim();
                    cameraManager.setScanEnabled(false);
                    viewfinderView.setText(getString(StringIds.connect_disable));
                }
            }

            // The selection is applied again after 200 ms on a new main-thread handler.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    bottomGallery.setSelection(position);
                }
            }, 200);

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            selectTab(parent, view, position, id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        /**
         * Stores the index and refreshes the adapter so the highlight moves. Going from QR mode 1
         * to the card tab sends decode_failed and clears stale card info before switching to mode
         * 2.
         */
        private void selectTab(AdapterView<?> parent, View view, int position,
                long id) {
            selectedIndex = position;
            ((ImageAdapter) bottomGallery.getAdapter()).notifyDataSetChanged();
            if (position == 0) {
                titleView.setText(StringIds.sao_qrcode);
                switchMode(1);
                updateModeUi();
            } else {
                // 切换到答案卡模式
                if (cameraManager.getMode() == 1) {
                    if (captureHandler != null) {
                        captureHandler.sendEmptyMessage(ResourceIds.decode_failed);
                    }
                    answerCardInfo.clear();
                }
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(StringIds.sao_answer_card);
                switchMode(2);
                updateModeUi();
            }
        }
    }

    /**
     * Offline, card mode is blocked with a message. Otherwise a selected class is required. With
     * the list loaded, more than one class shows the dialog with a class chooser, exactly one
     * shows it without the chooser, and zero (including a failed load) offers to join a class.
     */
    private void checkClassSelection() {
        if (!networkOnline) {
            viewfinderView.setText(getString(StringIds.connect_disable));
            viewfinderView.stopScanAnim();
            return;
        }

        // 检查已登录用户是否已加入班级
        EApplication application = (EApplication) getApplication();
        Clazz selectedClass = application.getClazz();
        if (selectedClass != null) {
            if (classListLoaded) {
                // 班级列表已加载完成
                answerCardManager.getCardInfo().setClazz(selectedClass);
                int size = classList == null ? 0 : classList.size();
                if (size > 1) {
                    // 有多个班级，需要选择
                    showExamCodeDialog(true, selectedClass.getClassName());
                } else if (size == 1) {
                    // 有且只有一个班级
                    showExamCodeDialog(false, selectedClass.getClassName());
                } else {
                    // 班级列表为空
                    showConfirmAddClassDialog();
                }
            } else {
                Toast.makeText(this, "班级列表正在加载中,请稍后进入", Toast.LENGTH_LONG).show();
            }
        } else {
            showConfirmAddClassDialog();
        }
    }

    /* 弹出提示框确认是否需要加入班级,然后跳转到 加入班级界面 */
    private void showConfirmAddClassDialog() {
        CustomDialog dlg = new CustomDialog(this, false, false);
        dlg.setMessageRes(StringIds.no_add_class_tip);
        dlg.setCancelable(true);
        dlg.addPositiveButton(getString(StringIds.add_class),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        bottomGallery.setSelection(0);
                        titleView.setText(StringIds.sao_qrcode);
                        PageNavigator.jumpToAddClass(StringIds.go_back,
                                CaptureActivity.this, 1, 0);
                        arg0.dismiss();
                        finish();
                    }
                }, false).setNegativeButton(getString(StringIds.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        bottomGallery.setSelection(0);
                        titleView.setText(StringIds.sao_qrcode);
                    }
                }).show();
    }

    /**
     * The preview is stopped and the card manager released before the dialog shows; this
     * activity's onDismiss restarts the preview when the dialog closes.
     */
    private void showExamCodeDialog(boolean isShowClass, String className) {
        final CustomDialog dlg = new CustomDialog(this, false, false);
        dlg.setOnDismissListener(CaptureActivity.this);
        stopPreview2();
        answerCardManager.release();
        View dialogView = LayoutInflater.from(this).inflate(
                LayoutRes.dialog_exam_code, null);
        final EditText etExamCode = (EditText) dialogView
                .findViewById(ResourceIds.dialog_exam_code_et);
        selectClassView = (TextView) dialogView.findViewById(ResourceIds.tv_select_class);
        final TextView tvTestName = (TextView) dialogView.findViewById(ResourceIds.tv_test_paper_name);
        CodeTextWatcher codeTextWatcher = new CodeTextWatcher();
        // While a code lookup runs, the field is disabled. A found or cached result fills the
        // paper name into both the dialog and the card info, and an error shows its message as a
        // toast.
        codeTextWatcher.setCodeListener(new CodeTextWatcher.CodeListener() {

            @Override
            public void onCodeState(int state, String data) {
                if (state == CodeTextWatcher.CodeState.QUERYING) {
                    etExamCode.setEnabled(false);
                    etExamCode.clearFocus();
                } else {
                    etExamCode.setEnabled(true);
                    if (state == CodeTextWatcher.CodeState.FOUND
                            || state == CodeTextWatcher.CodeState.CACHED) {
                        tvTestName.setText(data);
                        answerCardInfo.setPaperName(data);
                    } else if (state == CodeTextWatcher.CodeState.ERROR) {
                        CWToast.makeText(CaptureActivity.this, data, Toast.LENGTH_LONG, true)
                                .setToastType(0).show();
                    }
                }
            }
        });

        etExamCode.addTextChangedListener(codeTextWatcher);
        // A non-zero code stored earlier is refilled, which re-triggers the watcher lookup.
        long examCode = answerCardInfo.getCodeId();
        if (examCode != 0) {
            etExamCode.setText(examCode + "");
        }

        String classNameInfo = answerCardInfo.getClazz().getClassName();
        // A class already stored in the card info takes priority over the name passed in.
        className = TextUtils.isEmpty(classNameInfo) ? className : classNameInfo;
        selectClassView.setText(className);
        // A single class needs no chooser, so its row is hidden.
        if (!isShowClass) {
            // 隐藏班级选择
            dialogView.findViewById(ResourceIds.ll_select_class).setVisibility(View.GONE);
        }
        dlg.setCancelable(true);
        // Cancelling returns the gallery to the QR tab.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                bottomGallery.setSelection(0);
            }
        });
        dlg.setContentView(dialogView);

        dlg.addPositiveButtonRes(StringIds.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Validation order: the code must have at least 9 characters, then a class
                        // must be shown, then a paper name must have been found. Each failure
                        // toasts and returns without dismissing. The code text must parse as a
                        // long.
                        String examCode = etExamCode.getText().toString().trim();
                        if (TextUtils.isEmpty(examCode) || examCode.length() < 9) {
                            CWToast.makeText(CaptureActivity.this,
                                    StringIds.ansercard_code_must_not_empty,
                                    Toast.LENGTH_LONG, true)
                                    .setToastType(1).show();
                            return;
                        }
                        if (TextUtils.isEmpty(selectClassView.getText())) {
                            CWToast.makeText(CaptureActivity.this,
                                    StringIds.class_is_not_select,
                                    Toast.LENGTH_LONG, true)
                                    .setToastType(1).show();
                            return;
                        }
                        if (TextUtils.isEmpty(tvTestName.getText())) {
                            CWToast.makeText(CaptureActivity.this,
                                    StringIds.test_paper_name_must_not_empty,
                                    Toast.LENGTH_LONG, true)
                                    .setToastType(1).show();
                            return;
                        }
                        dlg.dismiss();
                        answerCardInfo.setCodeId(Long
                                .valueOf(examCode));
                        delayScan(10 * 1000);
                    }
                }, false);
        dlg.setNegativeButtonRes(StringIds.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bottomGallery.setSelection(0);
                        titleView.setText(StringIds.sao_qrcode);
                    }
                });

        dlg.show();
        // Attached after show. The keyboard is hidden, the cached class list is read, and the
        // class chooser opens; its choice returns through onActivityResult.
        selectClassView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(selectClassView.getWindowToken(),
                        0);
                UserCacheManager.getInstance().getSerializable(
                        "SHARE_KEY_CLASS_LIST",
                        new BaseCallback() {

                            @Override
                            public void success(Object data) {
                                List<Clazz> classList = (List<Clazz>) data;
                                AnswerCardRouter.selectClass(0,
                                        CaptureActivity.this,
                                        0, classList,
                                        answerCardInfo.getClazz());

                            }

                            @Override
                            public void failed(Object data) {
                            }

                            @Override
                            public void failed(int errorCode, Object data) {
                            }
                        });
            }
        });
    }

    /**
     * Needs a scanned card. It builds the answer from the stored code id and class id, and takes
     * download info, module and position from the launching intent. With no module it builds a
     * default one with module id 5 and a single content entry. Submission failures show toasts,
     * and exceptions while building the request are logged.
     */
    private void submitHomework(EmptyPlaceholder evt) {
        try {
            if (!answerCardManager.isScanned()) {
                CWToast.makeText(CaptureActivity.this, "还没有扫码", Toast.LENGTH_LONG, true)
                        .setToastType(1).show();
                return;
            }

            BaseApplication application = (BaseApplication) getApplication();
            long userId = application.getUserInfo().getUserId();
            final CaptureActivity that = this;
            Intent fromIntent = getIntent();

            Answer answer = new Answer();
            answer.setCodeId(answerCardInfo.getCodeId());
            answer.setClassId(String.valueOf(answerCardInfo.getClazz().getClassId()));

            DownLoadInfo downLoadInfo = (DownLoadInfo) fromIntent
                    .getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
            Module module = (Module) fromIntent
                    .getSerializableExtra("INTENT_FLAG_OBJ");
            int position = fromIntent.getIntExtra("INTENT_FLAG_POSITION", 0);

            if (module == null) {
                module = new Module();
                ModuleInfo moduleInfo = new ModuleInfo();
                moduleInfo.setModuleId(5);
                List<ModuleContent> moduleContents = new ArrayList<ModuleContent>();
                ModuleContent moduleContent = new ModuleContent();
                moduleContent.setResourceType("1f693f76-02f5-4a40-861d-a8503df5183f");
                moduleContent.setResourceName("单元测试");
                moduleContents.add(moduleContent);
                module.setModuleInfo(moduleInfo);
                module.setResourceList(moduleContents);
            }

            HomeWorkCommitInfo commitInfo = new HomeWorkCommitInfo();
            commitInfo.setAnswer(answer);
            commitInfo.setmDownLoadInfo(downLoadInfo);
            commitInfo.setmModule(module);
            commitInfo.setPosition(position);
            commitInfo.setUserId(userId);

            answerCardManager.submit(commitInfo, new RequestCallback(that,
                    EApplication.getInstance().getUserInfo().getUserId() + "") {

                @Override
                public void success() {
                    throw null;
                }

                @Override
                public void failed(int errorCode, Object data) {
                    super.failed(errorCode, data);
                    showToastError(errorCode, data);
                }

                @Override
                public void failed(Object data) {
                    CWToast.makeText(that, StringIds.submit_work_fail, Toast.LENGTH_LONG, true)
                            .setToastType(0).show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        restartPreview2();
        if (bottomGallery.getSelectedItemPosition() == 1) {
            bottomGallery.setSelection(1);
        }

    }

    // 来自答案卡提交的提交内容
    public void onEventMainThread(EmptyPlaceholder evt) {
        submitHomework(evt);
    }

    /**
     * Dispatched event that closes this screen.
     */
    public void onEventMainThread(EmptyNotice notice) {
        // 关闭当前界面
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && null != data) {
            boolean isFinish = data.getBooleanExtra("INTENT_FLAG_ACTION", false);
            if (isFinish) {
                finish();
            }
            Clazz clazz;
            try {
                clazz = (Clazz) data.getSerializableExtra("INTENT_FLAG_OBJ");
                if (selectClassView != null) {
                    selectClassView.setText(clazz.getClassName());
                }
                answerCardInfo.setClazz(clazz);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadData() {
        loadClassList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
        EventDispatcher.getDefault().unregister(this);
        answerCardManager.reset();
        answerCardManager.release();
        AudioPlayer.getInstance().release();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

    }
}
