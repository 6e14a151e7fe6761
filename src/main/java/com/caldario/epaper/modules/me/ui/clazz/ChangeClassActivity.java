/*
 * Lets the user join or change a class by entering a teacher's 11-digit phone number. preCreate
 * reads the type from the intent, and for type 3 also the current class. init picks the join or
 * change wording from that type, and the confirm button checks the number before queryClassByPhone
 * asks MeDao for that teacher's classes. A non-empty result opens the class list page with request
 * code 1001; when that page returns RESULT_OK this screen also returns RESULT_OK and closes, while
 * back returns RESULT_CANCELED. Each error path goes through showErrorTip, whose tip the handler
 * hides after three seconds.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.ui.BaseActivity;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import java.util.List;

public class ChangeClassActivity extends BaseActivity {

    /**
     * Type 1 is handled like type 2 in init: both show the join wording, and any other value, such
     * as 3, shows the change wording.
     */
    private final int defaultType = 1;
    private TextView errorTipsView;
    private Button confirmButton;
    private int type;
    private EditText phoneInput;

    // Message 1 hides the error tip again
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                errorTipsView.setVisibility(View.GONE);
            }
            return true;
        }
    });

    private TextView joinOrChangeTipsView;
    private Clazz clazz;

    /**
     * Removing pending message 1 before posting a new one restarts the timer on each error, so a
     * tip shown at 0 s and replaced at 2 s stays until 5 s instead of vanishing at 3 s.
     */
    private void showErrorTip(TextView errTips, String msg) {
        Log.e(TAG, "errTips: ");
        errTips.setText(msg);
        errTips.setVisibility(View.VISIBLE);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    private void queryClassByPhone(String phone) {
        showCricleProgress();
        MeDao.getInstance().getClassListByTeacherPhoneNum(EApplication.clientId, phone,
                new RequestCallback(this, "" + EApplication.getInstance2().getUserInfo()
                        .getUserId()) {

                    @Override
                    public void failed(int httpCode, Object result) {
                        super.failed(httpCode, result);
                        hideCricleProgress();

                        // Codes 10004, 27 and 17 get no tip here; any other code shows the
                        // no-related-class message after the base class handling has run.
                        if (httpCode != 10004 && httpCode != 27 && httpCode != 17) {

                            showErrorTip(errorTipsView, getString(StringIds.str_no_relate_class));
                        }
                    }

                    @Override
                    public void success(Object result) {
                        List<Clazz> classes = (List<Clazz>) result;
                        hideMiddleProgressBar();
                        hideCricleProgress();

                        // A null or empty list gets the same tip as a failure. Otherwise the
                        // trimmed input and the current class go to the list page, and that class
                        // is null unless the type is 3.
                        if (classes != null && classes.size() != 0) {
                            PageNavigator.jumpToClassListByPhone(ChangeClassActivity.this, StringIds.go_back, type,
                                    1001, phoneInput.getText().toString().trim(),
                                    clazz);
                        } else {

                            showErrorTip(errorTipsView, getString(StringIds.str_no_relate_class));
                        }
                    }

                    @Override
                    public void failed(Object result) {
                        super.failed(result);
                        hideCricleProgress();

                        showErrorTip(errorTipsView, getString(StringIds.str_no_relate_class));
                    }
                });
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_change_class;
    }

    @Override
    protected void findViews() {
        joinOrChangeTipsView = (TextView) findViewById(ResourceIds.tv_join_or_change_class_tips);
        confirmButton = (Button) findViewById(ResourceIds.btn_confirm);
        phoneInput = (EditText) findViewById(ResourceIds.edt_phone_num);
        errorTipsView = (TextView) findViewById(ResourceIds.tv_tips);
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // Without the extra the type falls back to 2, the join wording; only type 3 also reads the
        // class being changed from the intent.
        type = getIntent().getIntExtra("INTENT_FLAG_TYPE", 2);
        if (3 == type) {
            clazz = (Clazz) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        }
    }

    @Override
    protected void init() {
        if (type == 2 || type == defaultType) {
            setTitleText(getString(StringIds.str_join_class));
            joinOrChangeTipsView.setText(getString(StringIds.str_input_teacher_code_join_class_hint) + getString(StringIds.str_join_class));
        } else {
            setTitleText(getString(StringIds.str_change_class));
            joinOrChangeTipsView.setText(getString(StringIds.str_input_teacher_code_join_class_hint) + getString(StringIds.str_change_class));
        }
    }

    @Override
    protected void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check counts raw characters, so a 10-digit number is rejected with the tip,
                // and the query runs only for exactly 11 characters.
                if (phoneInput.getText() == null || phoneInput.getText().length() != 11) {
                    showErrorTip(errorTipsView, "请输入正确手机号");
                    return;
                }
                queryClassByPhone(phoneInput.getText().toString());

            }
        });

        setGoBackListener(new GoBackListener2() {

            @Override
            public void goBack() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful return from the class list page (request 1001) ends this screen
            // with RESULT_OK. That lets a caller waiting on it, such as ClassDetailActivity with
            // request 1002, close in turn.
            if (requestCode == 1001) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returning RESULT_CANCELED keeps the caller's RESULT_OK branch from running when the user
        // backs out.
        setResult(RESULT_CANCELED);
        finish();
    }
}
