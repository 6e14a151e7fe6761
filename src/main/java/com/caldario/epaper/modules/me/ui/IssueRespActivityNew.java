/*
 * Report form that combines free text with a required choice from one of two radio groups, which
 * behave as a single exclusive set. Checking a button in either group clears the other group and
 * sets hasChoice. The submit button is enabled only when the field has text and a choice has been
 * made. On submit, being offline, whitespace-only text and the sendlog#/closelog# switches are
 * handled locally, and other text goes to MeDao.getIssued. Success refreshes the user's points,
 * shows a success toast and closes the screen after one second.
 */
package com.caldario.epaper.modules.me.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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

public class IssueRespActivityNew extends BaseActivity {
    private Button submitButton;  // 提交按钮
    private EditText feedbackEdit; // 意见
    private RadioGroup typeGroup,optionGroup;
    /**
     * Set to true by either radio listener and never reset in this class; each listener clears
     * only the other group, so the tapped choice stays checked.
     */
    private boolean hasChoice = false;

    private final Handler handler = new Handler();

    /**
     * optionListener is qualified with IssueRespActivityNew.this because a lambda in a field
     * initializer may not name a later-declared field by its simple name. By the time the lambda
     * runs, that field is set.
     */
    private final RadioGroup.OnCheckedChangeListener typeListener =
            (radioGroup, checkedId) -> {
                Log.e(TAG,"1: "+checkedId);
                if(checkedId!=-1){
                    hasChoice = true;
                    // The other group's listener is detached while it is cleared, so clearCheck's
                    // own change callback does not run optionListener. It is then reattached for
                    // later taps.
                    optionGroup.setOnCheckedChangeListener(null);
                    optionGroup.clearCheck();
                    optionGroup.setOnCheckedChangeListener(IssueRespActivityNew.this.optionListener);
                    // hasChoice was just set, so only the text length decides; the length is
                    // untrimmed, so spaces count.
                    submitButton.setEnabled(feedbackEdit.getText().toString().length()>0);
                }
            };
    private final RadioGroup.OnCheckedChangeListener optionListener =
            (radioGroup, checkedId) -> {
                Log.e(TAG,"2: "+checkedId);
                if(checkedId!=-1){
                    hasChoice = true;
                    typeGroup.setOnCheckedChangeListener(null);
                    typeGroup.clearCheck();
                    // Reattaches the same typeListener field, so the two listeners keep pointing
                    // at each other.
                    typeGroup.setOnCheckedChangeListener(typeListener);
                    submitButton.setEnabled(feedbackEdit.getText().toString().length()>0);
                }
            };

    /**
     * Returns false so the touch is not consumed and the button still gets its click; it is bound
     * in initEvent as a method reference.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        IssueRespActivityNew.this.hideSoftInput(v);
        return false;
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            // Both conditions must hold. For example, the text "abc" with no radio checked keeps
            // the button disabled until a choice is made, and then the radio listener enables it.
            if(s.length()<=0||!hasChoice){
                submitButton.setEnabled(false);
            }else{
                submitButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()<=0||!hasChoice){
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
        typeGroup = (RadioGroup) this.findViewById(ResourceIds.radioGroup1);
        optionGroup = this.findViewById(ResourceIds.radioGroup2);
    }

    @Override
    protected void init() {

        this.setTitleText("应用举报");
        feedbackEdit.addTextChangedListener(textWatcher);
        // Both groups start with nothing checked, so hasChoice stays false until the user picks
        // one.
        typeGroup.clearCheck();
        optionGroup.clearCheck();

    }

    @Override
    protected void initEvent() {
        submitButton.setOnTouchListener(this::hideKeyboardOnTouch);
        // The listener is built with a 5000 ms interval, and the submit logic lives in
        // avertRepeatOnClick.
        submitButton.setOnClickListener(new SafeClickListener(5000L) {
            @Override
            public void avertRepeatOnClick(View v) {


                    try {

                        if (NetworkUtils.isOnline()) {
                            // The text is trimmed only for the checks; the request sends the
                            // untrimmed field text.
                            String fanKui = feedbackEdit.getText().toString().trim();

                            if (fanKui.length() > 0) {

                                // Log switches are matched after trimming, handled locally and
                                // never sent.
                                if (fanKui.equals("sendlog#")) {
                                    BaseApplication.logEnabled = true;
                                    ToastUtil.INSTANCE.toastInCenter(IssueRespActivityNew.this,"日志已打开");
                                    return;
                                } else if (fanKui.equals("closelog#")) {
                                    BaseApplication.logEnabled = false;
                                    ToastUtil.INSTANCE.toastInCenter(IssueRespActivityNew.this,"日志已关闭");
                                    return;
                                } else {
                                    // The request carries the text, real name and mobile; the
                                    // callback is given the user id converted to a string.
                                    MeDao.getInstance().getIssued(IssueRespActivityNew.this,
                                            IssueRespActivityNew.this.feedbackEdit
                                                    .getText().toString(),
                                            IssueRespActivityNew.this.getUserInfoBase()
                                                    .getRealName(),
                                            IssueRespActivityNew.this.getUserInfoBase()
                                                    .getMobile(),
                                            new RequestCallback(IssueRespActivityNew.this,
                                                    (IssueRespActivityNew.this
                                                            .getUserInfoBase()
                                                            .getUserId())
                                                            + "") {
                                                @Override
                                                public void failed(Object errorObject) {
                                                    super.failed(errorObject);
                                                    ToastUtil.INSTANCE.toastCenterError("提交失败");
                                                }

                                                @Override
                                                public void success(Object obj) {
                                                    MeDao.getInstance().getUserPoint();
                                                    ToastUtil.INSTANCE.toastCenterSuccess("提交成功");
                                                    // Shows the success toast at once and closes the
                                                    // screen 1000 ms later through the handler.
                                                    handler.postDelayed(IssueRespActivityNew.this::finish, 1000);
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
                                // Whitespace-only text reaches here because the button's enable
                                // checks use the untrimmed length.
                                Toast toast = Toast.makeText(IssueRespActivityNew.this, "提交内容不能全为空格", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        } else {
                            ToastUtil.INSTANCE.toastCenterNoNetError();
                        }

                    } catch (Exception e) {
                        // Any exception during submission is logged under TAG and reported with
                        // the same failure toast.
                        Log.e(TAG, "submit report failed", e);
                        ToastUtil.INSTANCE.toastCenterError("提交失败");
                    }
            }
        });

        // Attaching both listeners is what links the two groups; until then, checking one group
        // does not clear the other.
        typeGroup.setOnCheckedChangeListener(typeListener);
        optionGroup.setOnCheckedChangeListener(optionListener);


    }

    /**
     * Nothing is fetched for this screen.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int setView() {
        return LayoutRes.yijianfankui_new;
    }

}
