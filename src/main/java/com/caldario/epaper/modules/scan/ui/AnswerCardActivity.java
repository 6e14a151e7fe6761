/*
 * Shows the two photographed halves of an answer card, checks in the background that a QR code can
 * be decoded from each, and only then lets the user submit. Intent extras supply the image folder,
 * the card list, an optional Module and download info; the scan session lives in the
 * AnswerCardManager singleton, which submitAnswer reads, the click handlers reset and onDestroy
 * releases. Submission packs an Answer and the Module into a HomeWorkCommitInfo and hands it to
 * the manager with a callback. The screen ends by returning RESULT_OK, with or without a boolean
 * INTENT_FLAG_ACTION extra.
 */
package com.caldario.epaper.modules.scan.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.scan.bean.AnswerCard;
import com.caldario.epaper.modules.scan.bean.HomeWorkCommitInfo;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zxing.decoding.ImageDecoder;

import answercard.AnswerCardManager;
import app.util.PageNavigator;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnswerCardActivity extends BaseActivity {

    private ImageView leftImage;
    private ImageView rightImage;
    private String logTag = "AnswerCardActivity";
    /**
     * Holds the left then right image URIs, in that order, so the indices 0 and 1 passed to the
     * image viewer pick the matching side.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * No disk cache, and RGB_565 stores two bytes per pixel instead of four, which keeps the two
     * full-card bitmaps smaller in memory.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();

    private View rightContainer;
    private TextView workCountText;
    private Button statusButton;
    private Button commitButton;

    /**
     * Folder of the card images, always ending in a separator so a card file name can be appended
     * directly.
     */
    private String rootPath;
    private List<AnswerCard> answerCards;
    /**
     * Read from INTENT_FLAG_ACTION; when true the status button is hidden and the success dialog's
     * detail button does not dismiss the dialog.
     */
    private boolean fromAction = false;

    /**
     * Builds and sends the submission. showSuccessDialog picks the success dialog over a plain
     * finish, and finishOnSuccess only matters when the dialog is off; with both false a success
     * does nothing here. Any exception inside is caught and printed, so the caller gets no result
     * back.
     */
    private void submitAnswer(final boolean showSuccessDialog, final boolean finishOnSuccess) {
        try {
            // Without a scanned session there is nothing to submit, so a toast is shown and no
            // request is made.
            if (!scanManager.isScanned()) {
                CWToast.makeText(this, "还没有扫码", 1, true)
                        .setToastType(1).show();
                return;
            }
            long userId = ((BaseApplication) getApplication()).getUserInfo().getUserId();
            Intent intent = getIntent();
            final Answer answer = new Answer();
            // The Answer takes its code id, class id and old work id from the current session,
            // which is why callers reset the manager only after this method returns.
            AnswerCardManager.AnswerCardInfo sessionInfo = scanManager.getCardInfo();
            answer.setCodeId(sessionInfo.getCodeId());
            answer.setClassId(sessionInfo.getClazz().getClassId() + "");
            answer.setOldDoWorkId(sessionInfo.getOldDoWorkId());

            DownLoadInfo downLoadInfo = (DownLoadInfo) intent.getSerializableExtra(
                    "INTENT_FLAG_DOWNLOAD_INFO");
            Module module = (Module) intent
                    .getSerializableExtra("INTENT_FLAG_OBJ");
            // Defaults to 0 when the intent carries no position.
            int position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
            // With no Module in the intent a default is built: module id 5 and a single content
            // entry with a fixed resource type string, named after the scanned paper or, when that
            // name is null or empty, the unit-test string resource.
            if (module == null) {
                module = new Module();
                ModuleInfo moduleInfo = new ModuleInfo();
                moduleInfo.setModuleId(5);

                List<ModuleContent> resources = new ArrayList<>();
                ModuleContent content = new ModuleContent();
                content.setResourceType("1f693f76-02f5-4a40-861d-a8503df5183f");
                String workName = sessionInfo.getPaperName();
                content.setResourceName(TextUtils.isEmpty(workName) ? getString(StringIds.unit_test_txt) : workName);

                resources.add(content);
                module.setModuleInfo(moduleInfo);
                module.setResourceList(resources);
            }
            HomeWorkCommitInfo commitInfo = new HomeWorkCommitInfo();
            commitInfo.setAnswer(answer);
            commitInfo.setmDownLoadInfo(downLoadInfo);
            commitInfo.setmModule(module);
            commitInfo.setPosition(position);
            commitInfo.setUserId(userId);
            scanManager.submit(commitInfo,
                    new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {

                        @Override
                        public void failed(int errParam1, Object errParam2) {
                            super.failed(errParam1, errParam2);
                            int code = errParam1;
                            // Codes 10004, 27 and 17 are left to the base callback alone; every
                            // other code also shows an error toast here.
                            if (code != 10004 && code != 27 && code != 17) {
                                AnswerCardActivity.this.showToastError(errParam1, errParam2);
                            }
                        }

                        @Override
                        public void success() {
                            if (showSuccessDialog) {
                                showSubmitSuccess();
                            } else if (finishOnSuccess) {
                                finishWithResult(true);
                            }
                        }

                        @Override
                        public void failed(Object errParam2) {
                            // After the base handling, this variant without a code always shows
                            // the generic submit-failed toast.
                            super.failed(errParam2);
                            CWToast.makeText(AnswerCardActivity.this, StringIds.submit_work_fail, 1, true)
                                    .setToastType(0).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the parent of the image folder, not the folder itself, to FileUtils.delete:
     * java.io.File drops the trailing separator, so a rootPath of "/x/y/cards/" gives "/x/y" as
     * the parent.
     */
    private void cleanTempFiles() {
        File file = new File(rootPath);
        FileUtils.delete(file.getParent());
    }

    private void loadImage(final ImageView iv, String path) {
        // Asks the loader for an 800 by 800 target size rather than the full photo; on failure or
        // cancel nothing is set, so the view keeps what it showed before.
        ImageSize targetSize = new ImageSize(800, 800);
        ImageLoader.getInstance().loadImage(path, targetSize, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                // Sets the bitmap on the ImageView passed in, since the loader is given no view to
                // display into.
                iv.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });
    }

    private void showRecognitionFailed() {
        // Wrapped in runOnUiThread because decodeAndCheck calls it from the Runnable handed to
        // executeOtherThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final CustomDialog dialog = new CustomDialog(AnswerCardActivity.this);
                dialog.setMessage("未能成功识别答题卡");
                // The dialog cannot be cancelled, so the only way out is the rescan button, which
                // deletes the temporary images and closes this screen.
                dialog.setCancelable(false);
                dialog.addPositiveButtonWithBackground("重新扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        goBack(null);
                        dialog.dismiss();
                    }
                }, true, getResources().getDrawable(DrawableIds.dialog_floor_selector));
                dialog.show();
            }
        });
    }

    private void enableButtons() {
        // The buttons start disabled in loadData; only a decode that yields a result for both
        // images turns them on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusButton.setEnabled(true);
                commitButton.setEnabled(true);
            }
        });
    }

    /**
     * All three exits, cancel and both buttons, finish with toWebbook true; only the detail button
     * skips dismiss, and only when fromAction is set.
     */
    private void showSubmitSuccess() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessageRes(StringIds.submit_work_success);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishWithResult(true);
            }
        });
        dialog.setPositiveButtonRes(StringIds.look_detail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithResult(true);
                if (!fromAction) {
                    dialog.dismiss();
                }
            }
        }).setNegativeButtonRes(StringIds.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithResult(true);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shown instead of submitting when the application has no class; its button opens the
     * add-class page.
     */
    private void showConfirmAddClassDialog() {
        CustomDialog customDialog = new CustomDialog(this, false, false);
        customDialog.setMessageRes(StringIds.no_add_class_tip);
        customDialog.setCancelable(true);
        customDialog.addPositiveButtonWithBackground(
                getString(StringIds.add_class), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageNavigator.jumpToAddClass(StringIds.go_back, AnswerCardActivity.this, 1, 1);
                    }
                }, true, getResources().getDrawable(DrawableIds.dialog_floor_selector)).show();
    }

    /**
     * Decodes both images inside the Runnable passed to executeOtherThread and needs a result from
     * each; if either is null the failure dialog appears and the buttons stay disabled.
     */
    public void decodeAndCheck(final String imagePath1, final String imagePath2) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                Result result1 = ImageDecoder.decode(imagePath1);
                Result result2 = ImageDecoder.decode(imagePath2);
                CWLog.e(logTag, result1 + " " + result2);
                if (result1 != null && result2 != null) { // 左、右以二维码为准
                    enableButtons();
                } else {
                    showRecognitionFailed();
                }
            }
        }, 10);
    }

    /**
     * Commit needs a class first. reset() runs after submitAnswer has copied the session ids into
     * the Answer; with both flags true a success shows the dialog, and the dialog is what finishes
     * the activity.
     */
    public void onCommitClick() {
        if (((EApplication) getBaseApplication()).getClazz() == null) {
            showConfirmAddClassDialog();
        } else {
            submitAnswer(true, true);
            scanManager.reset();
        }
    }

    /**
     * Unlike commit, this finishes at once with toWebbook false right after starting the submit,
     * without waiting for the callback.
     */
    public void onStatusClick() {
        if (((EApplication) getBaseApplication()).getClazz() == null) {
            CWToast.makeText(this, "提交作业失败，未加入班级", 1, true)
                    .setToastType(0).show();
        } else {
            submitAnswer(false, false);
            scanManager.reset();
            finishWithResult(false);
        }
    }

    /**
     * toWebbook is returned under INTENT_FLAG_ACTION, the same key init reads fromAction from.
     */
    public void finishWithResult(boolean toWebbook) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_FLAG_ACTION", toWebbook);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_answer_card;
    }

    /**
     * Must run before loadData, which relies on rootPath, answerCards and fromAction read here;
     * scanManager, used by onStart and onDestroy, is also set here.
     */
    @Override
    protected void init() {
        hideTitleBar();
        scanManager = AnswerCardManager.getInstance();
        Intent intent = getIntent();
        fromAction = intent.getBooleanExtra("INTENT_FLAG_ACTION", false);
        // A separator is appended so file names can be joined directly; for example "/x/cards"
        // becomes "/x/cards/".
        rootPath = intent.getStringExtra("INTENT_FLAG_PATH") + File.separator;
        CWLog.e(logTag, "root path = " + rootPath);
        answerCards = (List<AnswerCard>) intent
                .getSerializableExtra("INTENT_FLAG_OBJ_LIST");
    }

    @Override
    protected void findViews() {
        leftImage = (ImageView) findViewById(ResourceIds.iv_left);
        rightImage = (ImageView) findViewById(ResourceIds.iv_right);
        loadingImage = (ImageView) findViewById(ResourceIds.answer_card_ing);
        workCountText = (TextView) findViewById(ResourceIds.tv_work_count_num);
        statusButton = (Button) findViewById(ResourceIds.answer_card_status);
        commitButton = (Button) findViewById(ResourceIds.answer_card_commit_work);
    }

    /**
     * Dispatches the four clickable views by id; tapping an image opens the image viewer at index
     * 0 or 1 of imagePaths.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int id = v.getId();
            if (id == ResourceIds.iv_left) {
                IntentLauncher.showImages(AnswerCardActivity.this, StringIds.go_back, imagePaths, 0);
            } else if (id == ResourceIds.iv_right) {
                IntentLauncher.showImages(AnswerCardActivity.this, StringIds.go_back, imagePaths, 1);
            } else if (id == ResourceIds.answer_card_status) {
                onStatusClick();
            } else if (id == ResourceIds.answer_card_commit_work) {
                onCommitClick();
            }
        }
    };

    /**
     * Deletes the temporary images, then returns RESULT_OK with no data, unlike finishWithResult;
     * the recognition-failed dialog calls it with a null view, which is never read.
     */
    public void goBack(View view) {
        cleanTempFiles();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The shared scan session, set in init and released in onDestroy.
     */
    private AnswerCardManager scanManager;
    private ImageView loadingImage;

    /**
     * Requests no title and full screen; requestWindowFeature has to run before the content view
     * is set, or Android throws.
     */
    @Override
    protected void preCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Needs findViews and init to have run, since it uses the buttons and the intent data they set
     * up.
     */
    @Override
    protected void loadData() {
        statusButton.setEnabled(false);
        commitButton.setEnabled(false);
        if (fromAction) {
            statusButton.setVisibility(View.GONE);
        }
        if (answerCards != null && answerCards.size() > 0) {
            AnswerCard left = answerCards.get(0);
            AnswerCard right = answerCards.get(1);
            String leftPath = "file://" + rootPath + left.getAnswerCardName();
            String rightPath = "file://" + rootPath + right.getAnswerCardName();
            imagePaths.add(leftPath);
            imagePaths.add(rightPath);
            loadImage(leftImage, leftPath);
            loadImage(rightImage, rightPath);
            decodeAndCheck(leftPath, rightPath);
        }
    }

    @Override
    protected void initEvent() {
        leftImage.setOnClickListener(clickListener);
        rightImage.setOnClickListener(clickListener);
        statusButton.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
    }

    /**
     * Only request code 1 with RESULT_OK resubmits, this time without the dialog and finishing on
     * success; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int toolCode = 1;
        if (resultCode == RESULT_OK && requestCode == toolCode) {
            submitAnswer(false, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanManager.release();
    }

    /**
     * Runs on every return to the screen, so the work count is refreshed each time; rightContainer
     * is looked up once and then kept. A count of 0 hides the counter, a positive count shows it,
     * for example 3 as "(3)", and a negative count leaves visibility unchanged.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (rightContainer == null) {
            rightContainer = findViewById(ResourceIds.contain_right);
        }
        int count = scanManager.getWorkCount();
        if (count == 0) {
            rightContainer.setVisibility(View.GONE);
            workCountText.setVisibility(View.GONE);
        } else if (count > 0) {
            rightContainer.setVisibility(View.VISIBLE);
            workCountText.setVisibility(View.VISIBLE);
            workCountText.setText("(" + count + ")");
        }
    }
}
