/*
 * Sets a new password after a phone verification step. The phone number and verification code
 * arrive as intent extras. On complete, the inputs are checked in order and then MeDao.reSetPSW is
 * called with the client id. A true result opens PadSuccessActivity with request code 1000, and
 * when that returns RESULT_OK this activity passes RESULT_OK back to its own caller and finishes,
 * chaining the success up the stack.
 */
package com.caldario.epaper.modules.pad.ui;

import app.util.FormatUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ToastUtil;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

public class PadReSetPwdActivity extends Activity implements View.OnClickListener {
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView completeButton;
    /**
     * Read from the "phonenumber" extra in onCreate. It is null when the extra is missing, and
     * then submission silently does nothing.
     */
    private String phoneNumber;
    private String newPassword;
    private String confirmPassword;
    /**
     * Read from the "verityCode" extra and sent to the server as the third reset argument.
     */
    private String verificationCode;

    private void bindListeners() {
        completeButton.setOnClickListener(this);
    }

    private void findViews() {
        newPasswordInput = (EditText) findViewById(ResourceIds.et_new_password);
        confirmPasswordInput = (EditText) findViewById(ResourceIds.et_cofirm_password);
        completeButton = (TextView) findViewById(ResourceIds.tv_complete);
    }

    /**
     * Callers pass the verification code as moperator, matching the order used in
     * validateAndSubmit.
     */
    private void resetPassword(String clientId, String mPhoneNumber, String moperator, String newPassword, String renewPassword) {
        MeDao.getInstance().reSetPSW(clientId, mPhoneNumber, moperator, newPassword, renewPassword, new RequestCallback() {

            @Override
            public void success(Object obj) {
                // The callback result is cast to Boolean. A false result shows nothing and leaves
                // the screen open.
                boolean isSuccess = (Boolean) obj;
                if (isSuccess) {
                    Intent intent = new Intent(PadReSetPwdActivity.this, PadSuccessActivity.class);
                    startActivityForResult(intent, 1000);
                }

            }

            @Override
            public void failed(Object obj) {
                // A Volley TimeoutError gets its own retry-later toast; any other failure shows
                // the generic request_failed text.
                if (obj instanceof TimeoutError) {
                    showToast("连接超时，请稍后重试");
                } else {
                    showToast(getString(StringIds.request_failed));
                }

            }

            @Override
            public void failed(int i, Object obj) {
                // Server-coded failures show the returned object's text, or nothing when it is
                // null.
                if (null != obj) {
                    showToast(obj.toString());
                }
            }
        });
    }

    private void validateAndSubmit() {
        // The raw texts are stored untrimmed, so surrounding spaces count toward format checks and
        // the equality check.
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();

        // Missing phone or code aborts with no message, since the user cannot fix either one on
        // this screen.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verificationCode)) {
            return;
        }

        if (!FormatUtils.isValidPassword(newPassword)) {
            showToast(getString(StringIds.password_not_corret));
            return;
        }

        if (!FormatUtils.isValidPassword(newPassword)) {
            showToast(getString(StringIds.password_not_corret));
            return;
        }

        // The comparison is exact and case-sensitive; "abc123" against "abc124" shows the
        // psw_should_same toast.
        if (!newPassword.equals(confirmPassword)) {
            showToast(getString(StringIds.psw_should_same));
            return;
        }
        // An offline device gets the generic failure toast without any request being sent.
        if (!NetworkUtils.isOnline()) {
            showToast(getString(StringIds.request_failed));
            return;
        }

        // Concatenating with an empty string turns clientId into its string form before it is
        // sent.
        String  cid = EApplication.clientId + "";
        resetPassword(cid, phoneNumber, verificationCode, newPassword, confirmPassword);

    }

    public void showToast(String msg) {
        ToastUtil.INSTANCE.toastInCenter(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from request 1000, the success screen, closes this activity with
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_complete) {
            validateAndSubmit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layout_pad_reset_pwd_dialog);
        Intent intent = getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("phonenumber");
            verificationCode = intent.getStringExtra("verityCode");
        }
        // Outside touches are ignored, so the typed passwords cannot be lost by a stray tap.
        this.setFinishOnTouchOutside(false);
        findViews();
        bindListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The window is hidden while paused, for example under the success dialog, and restored on
        // resume.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    InputMethodManager inputMethodManager = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The input method service is fetched on the first touch and cached.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Presses not consumed by a child view hide the keyboard for the focused field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((this.getCurrentFocus() != null) && (this.getCurrentFocus().getWindowToken() != null))
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
        return super.onTouchEvent(event);
    }

}
