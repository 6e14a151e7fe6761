/*
 * Shows the result of an answered video-explanation assignment and lets the user submit or
 * resubmit the answer. loadData reads the work time, the stored Answer and several flags from the
 * launching Intent. It then shows the time and a formatted score, and labels the button for a
 * first or a repeat submission. A click hands the Answer to AnswerSubmitter, and progress comes
 * back as Answer events on the event bus. updateSubmitStatus maps each status code to the spinner,
 * the button state, toasts and dialogs; while the stored Answer is at status 100, finish() asks
 * for confirmation instead of closing.
 */
package com.caldario.epaper.modules.cordva;

import app.util.AnswerSubmitter;
import app.util.FormatUtils;
import app.util.PageNavigator;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.common.CheckIsExamForDetail;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.util.WorkTimeUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.gson.Gson;

public class VideoExplainOnlineAnswerResultActivity extends BaseActivity {

    public static final String TAG = "caldario";
    private CustomDialog mDialog;
    private Context mContext = this;

    private int mServiceId;

    private com.caldario.epaper.modules.epaper.bean.Module mModule;
    private DownLoadInfo mDownLoadInfo;
    private String mJsonSource;
    private int totalTime = 0;
    private int mJumpSourcePage;


    /**
     * Defaults to "0" and forms the end of the failed-answer cache key that is cleared after a
     * successful submission.
     */
    private String workId = "0";
    private String mDoWorkId;
    private Gson mGson = new Gson();
    private int position;
    private String classId;
    private String score = "0.0";
    /**
     * Starts as the Answer passed in by the caller and is replaced by the event's Answer when
     * status 100 arrives; finish() checks it to decide whether closing must be confirmed.
     */
    private Answer submitFailedAnswer;
    /**
     * Bound to the main looper and handed to AnswerSubmitter with each submission.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private UserInfoBase userInfo;
    private boolean resubmit = false;
    private int type;
    private RotateAnimation rotaAnimation;
    /**
     * The Answer sent by submit(); it is filled from submitFailedAnswer on the first call and kept
     * after that.
     */
    Answer tempAnswer = null;
    LinearLayout ll_submiting;
    ImageView iv_circle;
    private Button btnSubmit;
    private TextView tvScore;
    private TextView tv_show_total_time;

    @Override
    protected int setView() {
        return LayoutRes.activity_video_explain_online_answer_result;
    }

    @Override
    protected void init() {
        setTitleText("成绩");
        mDialog = new CustomDialog(this);
    }

    @Override
    protected void initEvent() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before any request starts; the button is re-enabled so
                // the user can tap again once connected.
                if (!NetworkUtils.isOnline()) {
                    showToastError("网络不可用，请连接网络后重试");
                    btnSubmit.setEnabled(true);
                    return;
                }
                // Stays disabled until a status event, a cancelled add-class result or the
                // add-class dialog re-enables it, so repeated taps cannot start duplicate
                // submissions.
                btnSubmit.setEnabled(false);
                // The label chooses the path: loadData sets the resubmit text when the caller
                // passed the resubmit flag, and failure statuses set it too.
                if (btnSubmit.getText().toString().equals("重新提交")) {
                    submitAgain();
                } else {
                    submit();
                }
            }
        });

        // Paired with unregister in onDestroy; without this registration onEventMainThread
        // receives no Answer updates.
        eventbus.EventBus.getDefault().register(this);
    }


    /**
     * Request callback for AnswerSubmitter. Only the no-argument success marks the activity result
     * as OK, and the other callbacks do nothing; the screen itself is updated from Answer events
     * in updateSubmitStatus.
     */
    class SubmitBaseCallBack extends RequestCallback {
        private boolean isShowSubmitingDialog;

        public SubmitBaseCallBack(boolean isShowSubmitingDialog) {
            this.isShowSubmitingDialog = isShowSubmitingDialog;
        }

        @Override
        public void success() {
            setResult(RESULT_OK);
        }

        @Override
        public void failed(int what, Object error) {
        }

        @Override
        public void success(Object data) {
        }

        @Override
        public void failed(Object msg) {
        }
    }

    private void showSubmitingCircle() {
        ll_submiting.setVisibility(View.VISIBLE);
        iv_circle.setBackgroundResource(DrawableIds2.loading);
        ll_submiting.setVisibility(View.VISIBLE);
        // Created once and reused, so repeated calls reconfigure and restart the same animation: a
        // turn from 0 to 357 degrees around the view centre every 2000 ms, repeating without end
        // at constant speed.
        if (rotaAnimation == null) {
            rotaAnimation = new RotateAnimation(0f, 357f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        iv_circle.setAnimation(rotaAnimation);
        rotaAnimation.setRepeatCount(Animation.INFINITE);
        rotaAnimation.setDuration(2000);
        rotaAnimation.setFillAfter(false);
        rotaAnimation.setInterpolator(new LinearInterpolator());
        rotaAnimation.startNow();
    }

    private void hideSubmitingCircle() {
        ll_submiting.setVisibility(View.GONE);
        // Clears the animation only if showSubmitingCircle has run at least once and created it.
        if (rotaAnimation != null) {
            iv_circle.clearAnimation();
        }
    }

    @Override
    protected void findViews() {
        ll_submiting = (LinearLayout) findViewById(ResourceIds.ll_submiting);
        iv_circle = (ImageView) findViewById(ResourceIds.iv_circle);
        tv_show_total_time = (TextView) findViewById(ResourceIds.tv_show_total_time);
        btnSubmit = (Button) findViewById(ResourceIds.submit_btn);
        tvScore = (TextView) findViewById(ResourceIds.ls_result_score);
    }

    @Override
    protected void loadData() {

        Intent intent = getIntent();
        type = intent.getIntExtra("INTENT_FLAG_TYPE", -1);
        mDoWorkId = getIntent().getStringExtra("INTENT_FLAG_DO_WORK_ID");

        // A do-work id of "0" is treated the same as no id.
        if (mDoWorkId != null && mDoWorkId.equals("0")) {
            mDoWorkId = null;
        }

        resubmit = intent.getBooleanExtra("INTENT_FLAG_RESUBMIT", false);
        mDownLoadInfo = (DownLoadInfo) intent.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
        mModule = (com.caldario.epaper.modules.epaper.bean.Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
        workId = intent.getStringExtra("INTENT_FLAG_WORK_ID");
        // A missing or empty work id falls back to "0", so the cache key built in
        // updateSubmitStatus ends in "0" rather than "null".
        if (TextUtils.isEmpty(workId)) {
            workId = "0";
        }
        position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
        mJsonSource = intent.getStringExtra("INTENT_FLAG_STR");

        totalTime = intent.getIntExtra("INTENT_FLAG_WORK_TIME", 0);
        score = intent.getStringExtra("INTENT_FLAG_WORK_SCORE");

        mJumpSourcePage = intent.getIntExtra("INTENT_FLAG_H5_PAGE_TYPE_SOURCE", -1);
        mServiceId = getIntent().getIntExtra("INTENT_FLAG_SERVICE_ID", -1);
        classId = intent.getStringExtra("INTENT_FLAG_CLASS_ID");
        submitFailedAnswer = (Answer) intent.getSerializableExtra("INTENT_FLAG_ANSWER");

        // When the Intent carries no positive work time, the time recorded in the stored Answer is
        // shown instead; for example, an extra of 0 and a getWorkLong of 125 show 125 formatted by
        // WorkTimeUtil.
        if (submitFailedAnswer != null && totalTime <= 0)
            totalTime = submitFailedAnswer.getWorkLong();
        tv_show_total_time.setText(WorkTimeUtil.formatWorkLong(this, totalTime));

        // Stays "0.0" when no Answer was passed, and the trimming below turns that into "0".
        String showWorkScore = "0.0";
        if (submitFailedAnswer != null) {
            // Scores at or below zero go through FormatUtils.formatDouble, while positive scores
            // use their plain string form.
            if (Float.valueOf(submitFailedAnswer.getActualScore()) <= 0) {
                float actualScore = 0;
                actualScore = actualScore + submitFailedAnswer.getActualScore();
                showWorkScore = getString(StringIds.speech_word_score, FormatUtils.formatDouble(actualScore));
            } else {
                showWorkScore = getString(StringIds.speech_word_score, submitFailedAnswer.getActualScore() + "");
            }
        }
        // Strip trailing zeros and a dangling decimal point
        if (showWorkScore.indexOf(".") > 0) {
            // The dot check keeps whole numbers such as "100" from losing their zeros; with a dot,
            // a text ending in "85.50" becomes "85.5", and one ending in "90.0" becomes "90." and
            // then "90".
            showWorkScore = showWorkScore.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        if (resubmit) {
            btnSubmit.setText("重新提交");
        } else {
            btnSubmit.setText("交作业");
        }
        // The unit character is appended last and the span covers everything before it, so the
        // score renders at twice the size while the unit keeps its normal size; for "90分" the span
        // runs from 0 to 2.
        SpannableString spanWorkScore = new SpannableString(showWorkScore + "分");
        spanWorkScore.setSpan(new RelativeSizeSpan(2f), 0, spanWorkScore.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(spanWorkScore);

    }

    private void submit() {
        // On the first call tempAnswer is filled from submitFailedAnswer; later calls reuse it
        // even if a status-100 event has since replaced submitFailedAnswer.
        if (tempAnswer == null)
            tempAnswer = submitFailedAnswer;
        showSubmitingCircle();
        // Unlike submitAgain, this path shows the spinner before sending the request.
        AnswerSubmitter.getInstance().submitAnswer(tempAnswer, getUserInfoBase().getUserId(), new SubmitBaseCallBack(true), mHandler, tempAnswer.getModuleId());
    }

    private void submitAgain() {
        // Always sends the current submitFailedAnswer, which a status-100 event may have swapped
        // for the event's Answer.
        AnswerSubmitter.getInstance().submitAnswer(submitFailedAnswer, getUserInfoBase().getUserId(), new SubmitBaseCallBack(true), mHandler, submitFailedAnswer.getModuleId());
    }

    /**
     * The event bus calls this on the main thread for each posted Answer, so the view updates in
     * updateSubmitStatus need no handler.
     */
    public void onEventMainThread(Answer answer) {
        updateSubmitStatus(answer);
    }

    private void updateSubmitStatus(Answer answer) {
        System.out.println("answer.getSubmitStatus()" + answer.getSubmitStatus());
        // Status codes: 1 and 2 fail and offer resubmission, 3 only re-enables the button, 100
        // means in progress, 101 means success, and 15 and 17 close the screen; any other code is
        // ignored.
        switch (answer.getSubmitStatus()) {
            case 1:
            case 2:
                btnSubmit.setEnabled(true);
                hideSubmitingCircle();
                showToastError("作业提交失败");
                btnSubmit.setText("重新提交");
                break;
            case 3:
                btnSubmit.setEnabled(true);
                break;
            case 100:
                // Storing the in-flight Answer makes finish() ask for confirmation before leaving
                // while its status is 100.
                this.submitFailedAnswer = answer;
                showSubmitingCircle();
                break;
            case 101:
                hideSubmitingCircle();
                showSubmitSuccuedDialog(answer);
                //删除本地失败的作业答案
                if (!TextUtils.isEmpty(answer.getVersionId()) && answer.getVersionId().equals(mModule.getResourceList().get(position).getVersionId())) {
                    UserCacheManager.getInstance().putSerializable("FailedAnswer" + position + mModule.getResourceList().get(position).getVersionId() + workId, null);
                }
                setResult(RESULT_OK);
                break;
            case 15:
                showToastError("classid非Integer");
                btnSubmit.setEnabled(true);
                hideSubmitingCircle();
                btnSubmit.setText("重新提交");
                // falls through
            case 17:
                // Also reached from 15, so both codes show a toast, reset the button label and
                // close the screen through the overridden finish().
                showToastError("登录失效");
                hideSubmitingCircle();
                btnSubmit.setText("重新提交");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // While the stored Answer is still at status 100 the screen stays open and the user is
        // asked to confirm; in every other case the spinner is hidden and the screen closes.
        if (submitFailedAnswer != null && submitFailedAnswer.getSubmitStatus() == 100) {
            showAreYouSureQuitDialog();
            return;
        }
        hideSubmitingCircle();
        super.finish();
    }

    private void showAreYouSureQuitDialog() {
        mDialog.setMessageRes(StringIds.submit_work_submiting);
        mDialog.setCancelable(false);
        mDialog.setTitle("提示");
        // This button only sets the result and dismisses the dialog, leaving the screen open.
        mDialog.setPositiveButtonRes(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                mDialog.dismiss();
            }
        }).setNegativeButtonRes(StringIds.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                mDialog.dismiss();
                hideSubmitingCircle();
                // Calls the superclass directly to skip the status-100 check, which would
                // otherwise show this dialog again.
                VideoExplainOnlineAnswerResultActivity.super.finish();
            }
        }).show();
    }

    private void showSubmitSuccuedDialog(final Answer answer) {
        mDialog.setMessage("作业提交成功!");
        mDialog.setCancelable(false);
        mDialog.setPositiveButtonRes(StringIds.look_detail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                mDialog.dismiss();
                // Goes through the overridden finish(), so the screen closes only when the stored
                // Answer is no longer at status 100.
                finish();
                // A source page type of 11 closes without opening the detail view; other sources
                // open it for the answer's content id.
                if (mJumpSourcePage != 11) {
                    CheckIsExamForDetail.INSTANCE.isOrNotWatchDetails(VideoExplainOnlineAnswerResultActivity.this, answer.getContentId() + "", 0);

                }
            }
        }).setNegativeButtonRes(StringIds.str_return_homework_list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                mDialog.dismiss();
                finish();
            }
        }).show();
    }

    private void showConfirmAddClassDialog() {
        // Offers joining a class: cancel re-enables the button, and the add-class page opens with
        // request code 1010, whose OK result triggers submit() in onActivityResult.
        final CustomDialog dialog = new CustomDialog(this, false, false);
        dialog.setMessageRes(StringIds.no_add_class_tip);
        dialog.setCancelable(true);
        dialog.setNegativeButton(getString(StringIds.str_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                btnSubmit.setEnabled(true);
            }
        });
        dialog.addPositiveButton(getString(StringIds.add_class), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                PageNavigator.jumpToAddClass(StringIds.go_back, VideoExplainOnlineAnswerResultActivity.this, 1010, 1);
            }
        }, true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 1010 is the request code that showConfirmAddClassDialog uses for the add-class page.
            if (requestCode == 1010) {
                submit();
            }
        } else if (0 == resultCode) {
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to the destroyed activity.
        eventbus.EventBus.getDefault().unregister(this);
    }

}
