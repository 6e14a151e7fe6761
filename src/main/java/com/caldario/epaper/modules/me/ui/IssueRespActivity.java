/*
 * Feedback form: a text watcher keeps the submit button enabled only while the field has text, and
 * the submit handler validates and sends that text. On a click, nothing is sent when offline or
 * when the trimmed text is empty. The two exact inputs sendlog# and closelog# instead switch
 * BaseApplication.logEnabled on or off and stop there. Any other text goes to MeDao.getIssued with
 * the user's real name and mobile. On success the user's points are refreshed and the screen
 * closes one second later.
 */
package com.caldario.epaper.modules.me.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class IssueRespActivity extends BaseActivity {
    private EditText feedbackEdit; // 意见
    private Button submitButton;  // 提交按钮
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; it is used only for the delayed finish after a successful submit.
     */
    private Handler handler = new Handler();
    private ViewGroup container;

    /**
     * Enables submit only while the field holds at least one character, spaces included; the click
     * handler rejects whitespace-only text separately.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            // beforeTextChanged sees the text as it was before the edit, so the state set here is
            // followed by afterTextChanged, which decides the final state. For example, typing the
            // first letter leaves the button disabled here and enabled afterwards.
            if(s.length()<=0){
                submitButton.setEnabled(false);
            }else{
                submitButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()<=0){
                submitButton.setEnabled(false);
            }else{
                submitButton.setEnabled(true);
            }
        }
    };

    @Override
    protected void findViews() {
        submitButton = (Button) this.findViewById(ResourceIds.btn_submit_idea);
        feedbackEdit = (EditText) this.findViewById(ResourceIds.et_yijian);
        container = (ViewGroup) this.findViewById(ResourceIds.contail);
    }

    @Override
    protected void init() {

        this.setTitleText("意见反馈");
        feedbackEdit.addTextChangedListener(textWatcher);

    }

    @Override
    protected void initEvent() {
        submitButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the touch unconsumed, so the button still receives its
                // click after the keyboard is hidden.
                IssueRespActivity.this.hideSoftInput(v);

                return false;
            }
        });
        // The listener is built with a 5000 ms interval, and the submit logic lives in
        // avertRepeatOnClick.
        submitButton.setOnClickListener(new SafeClickListener(5000L) {
            @Override
            public void avertRepeatOnClick(View v) {


                    try {

                        if (NetworkUtils.isOnline()) {
                            // The trimmed copy is used only for the checks below; the request
                            // itself sends the untrimmed field text.
                            String fanKui = feedbackEdit.getText().toString().trim();

                            if (fanKui.length() > 0) {

                                // These are exact, case-sensitive matches after trimming, so "
                                // sendlog# " also switches logging on. These inputs are never sent
                                // to the server.
                                if (fanKui.equals("sendlog#")) {
                                    BaseApplication.logEnabled = true;
                                    ToastUtil.INSTANCE.toastInCenter(IssueRespActivity.this,"日志已打开");
                                    return;
                                } else if (fanKui.equals("closelog#")) {
                                    BaseApplication.logEnabled = false;
                                    ToastUtil.INSTANCE.toastInCenter(IssueRespActivity.this,"日志已关闭");
                                    return;
                                } else {
                                    // The request carries the feedback text, real name and mobile;
                                    // the callback is given the user id converted to a string.
                                    MeDao.getInstance().getIssued(IssueRespActivity.this,
                                            IssueRespActivity.this.feedbackEdit
                                                    .getText().toString(),
                                            IssueRespActivity.this.getUserInfoBase()
                                                    .getRealName(),
                                            IssueRespActivity.this.getUserInfoBase()
                                                    .getMobile(),
                                            new RequestCallback(IssueRespActivity.this,
                                                    (IssueRespActivity.this
                                                            .getUserInfoBase()
                                                            .getUserId())
                                                            + "") {
                                                @Override
                                                public void failed(Object errorObject) {
                                                    // Each failure override calls super first and then
                                                    // shows the failure toast; the two-argument form
                                                    // also shows the error code.
                                                    super.failed(errorObject);
                                                    ToastUtil.INSTANCE.toastCenterError("提交失败");
                                                }

                                                @Override
                                                public void success(Object obj) {
                                                    // Refreshes the user's points after a successful
                                                    // submission, then closes the screen after 1000 ms
                                                    // without a success message.
                                                    MeDao.getInstance().getUserPoint();
                                                    handler.postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            IssueRespActivity.this.finish();
                                                        }
                                                    }, 1000);
                                                }

                                                @Override
                                                public void failed(int errorCode,
                                                                   Object errorObject) {
                                                    super.failed(errorCode, errorObject);
                                                    ToastUtil.INSTANCE.toastCenterErrorWithErrorCode("提交失败", errorCode);
                                                }
                                            });
                                }
                            } else {
                                // Reached for whitespace-only text, which the watcher still let
                                // through because it checks the untrimmed length.
                                Toast toast = Toast.makeText(IssueRespActivity.this, "提交内容不能全为空格", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        } else {
                            // When offline, nothing is sent and the log switches are not checked
                            // either.
                            ToastUtil.INSTANCE.toastCenterNoNetError();
                        }

                    } catch (Exception e) {
                        // Any exception during submission is caught here, logged and reported to
                        // the user.
                        Log.e("IssueRespActivity", "submit feedback", e);
                        ToastUtil.INSTANCE.toastCenterError("提交失败");
                    }
            }
        });


    }

    /**
     * Nothing is fetched for this screen.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int setView() {
        return LayoutRes.yijianfankui;
    }

}
