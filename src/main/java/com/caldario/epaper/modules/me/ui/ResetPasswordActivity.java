/*
 * Lets the user set a new password after SMS verification. loadData reads the phone number
 * (flagStr) and SMS code from the intent. submit validates both inputs and then either asks for
 * confirmation in a dialog or goes straight to resetPassword. resetPassword encrypts the values
 * and sends them through MeDao. On success it updates the matching cached account, shows a success
 * tip and posts a delayed Handler message that navigates onward. One Handler carries both the
 * tip-hiding and the navigation messages, and onDestroy clears it.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.UserAccountInfo;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.AesCryptoUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CustomDialog;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res.ColorRes;
import app.util.FormatUtils;
import app.util.PageNavigator;
import validation.StringUtil;

import java.util.ArrayList;

/**
 * 重置密码界面
 */
public class ResetPasswordActivity extends BaseActivity {
    /**
     * Compared against each cached account's phone number and passed to the reset request and to
     * navigation; set only by loadData.
     */
    private String flagStr;
    private String smsCode;
    /**
     * Message codes for the handler below: one hides the error tip, the other triggers navigation
     * after a successful reset.
     */
    private final int hideTipsWhat = 1;
    private final int resetSuccessWhat = 2;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button stepButton;
    private TextView errorTips;
    /**
     * Filled by submit and read later by the dialog's continue button and by the success
     * navigation, so they must be set before either runs.
     */
    private String password;
    private String confirmPassword;
    private CustomDialog resetDialog;

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper, the main thread here, and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case hideTipsWhat:
                    errorTips.setVisibility(View.INVISIBLE);
                    break;
                case resetSuccessWhat:
                    // Navigation hands over the password typed in submit.
                    PageNavigator.jumpAfterPasswordReset(ResetPasswordActivity.this, 0, flagStr,
                            password, 2);
                    break;
            }
        }

        ;
    };

    /**
     * 提示错误信息
     *
     * @param view   需要显示的界面元素View
     * @param string 提示的错误信息
     */
    private void showErrorTip(View view, String string) {
        errorTips.setText(string);
        errorTips.setVisibility(View.VISIBLE);
        // Removing the pending hide first makes every new tip stay visible for a full 3 seconds.
        // For example, tips shown at t=0s and t=2s hide at t=5s, not at t=3s.
        handler.removeMessages(hideTipsWhat);
        handler.sendEmptyMessageDelayed(hideTipsWhat, 3000);
    }

    /**
     * Shows the password warning with two buttons. "继续" dismisses the dialog and calls
     * resetPassword with the current login user id, the client id and the activity's stored
     * flagStr, smsCode and password fields. "重新设置" only dismisses it.
     */
    private void showResetDialog(String userId, String clientId, String flagStr,
            String smsCode, String password, String confirmPassword) {
        String content = getString(StringIds.dialog_passwore_tips);
        // The field holds only the newest dialog, so any one still showing is closed before the
        // reference is replaced.
        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
        }
        resetDialog = new CustomDialog(this);
        resetDialog.setContentText(content)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        resetDialog.dismiss();
                        resetPassword(CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0) + "",
                                EApplication.clientId + "", ResetPasswordActivity.this.flagStr,
                                ResetPasswordActivity.this.smsCode, ResetPasswordActivity.this.password,
                                ResetPasswordActivity.this.confirmPassword);
                    }
                }).setNegativeButton("重新设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resetDialog.dismiss();
            }
        }).setButtonTextColor(ColorRes.color_light_green).show();
        // Back or an outside tap also ends in dismiss.
        resetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetDialog.dismiss();
            }
        });
    }

    ;

    /**
     * Encrypts the SMS code, password and confirmation with AesCryptoUtil, then calls
     * MeDao.reSetPSW. Errors carrying a code show the message text directly. Volley errors are
     * mapped to localized strings. A true result updates the cache and schedules navigation.
     */
    public void resetPassword(final String userId, final String clientId, final String flagStr,
            String smsCode, final String password, final String confirmPassword) {
        String encrySmsCode = AesCryptoUtil.encrypt(smsCode, "hex");
        final String encryPassword = AesCryptoUtil.encrypt(password, "hex");
        final String encryConfirmPassword = AesCryptoUtil.encrypt(confirmPassword, "hex");
        MeDao.getInstance().reSetPSW(clientId, flagStr, encrySmsCode, encryPassword,
                encryConfirmPassword, new RequestCallback() {

                    @Override
                    public void failed(int what, Object message) {
                        showErrorTip(errorTips, String.valueOf(message));
                    }

                    @Override
                    public void success(Object result) {
                        // A false result changes nothing on screen and shows no tip.
                        if ((Boolean) result) {

                            // Finds the first cached account whose phone number equals flagStr,
                            // stores the new password on it and writes the whole list back. A null
                            // or empty list is neither searched nor saved. If no entry matches,
                            // the list is saved unchanged.
                            UserCacheManager.getInstance().loadSerializable("SHARE_KEY_USER_ACCOUNT_LIST", new com.caldario.mobilelib.i.RequestCallback() {
                                @Override
                                public void success(Object object) {
                                    ArrayList<UserAccountInfo> userList = (ArrayList) object;
                                    if (userList != null && userList.size() > 0) {
                                        for (int i = 0; i < userList.size(); i++) {
                                            if (flagStr.equals(userList.get(i).getPhoneNumber())) {
                                                userList.get(i).setUserPwd(confirmPassword);
                                                break;
                                            }
                                        }

                                        UserCacheManager.getInstance().saveSerializable("SHARE_KEY_USER_ACCOUNT_LIST", userList, false);
                                    }
                                }

                                @Override
                                public void failed(Object object) {

                                }
                                @Override
                                public void failed(int what, Object message) {

                                }
                            },false);


                            // The success tip hides itself at 3 seconds, but navigation fires
                            // earlier, at 1.2 seconds.
                            showErrorTip(errorTips, "密码重置成功！");
                            handler.sendEmptyMessageDelayed(resetSuccessWhat, 1200);
                        }

                    }

                    @Override
                    public void failed(Object message) {
                        // NoConnectionError maps to connect_disable, TimeoutError to
                        // connect_timeout, and anything else to unknown_error.
                        if (message instanceof NoConnectionError)
                            showErrorTip(errorTips,
                                    getString(StringIds.connect_disable));
                        else if (message instanceof TimeoutError)
                            showErrorTip(errorTips,
                                    getString(StringIds.connect_timeout));
                        else
                            showErrorTip(errorTips,
                                    getString(StringIds.unknown_error));
                    }
                });
    }

    /**
     * Reads both inputs into the fields first, so the later dialog and navigation see the values
     * typed at submit time.
     */
    public void submit() {
        password = passwordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        // With no phone number or SMS code from the intent, the button does nothing and shows no
        // tip.
        if (!TextUtils.isEmpty(flagStr) && !TextUtils.isEmpty(smsCode)) {
            // Checks run in order: mismatch, then password format, then connectivity. Only the
            // first failing check is reported.
            if (!password.equals(confirmPassword)) {
                showErrorTip(errorTips, getString(StringIds.psw_should_same));
            } else if (!FormatUtils.isValidPassword(password)) {
                showErrorTip(errorTips, getString(StringIds.password_not_corret));
            } else if (!FormatUtils.isValidPassword(password)) {
                showErrorTip(errorTips, getString(StringIds.password_not_corret));
            } else if (!NetworkUtils.isOnline()) {
                showErrorTip(errorTips, getString(StringIds.request_failed));
            } else {
                // If StringUtil.isComplexSimplePsw returns false, the user must confirm in the
                // dialog. If it returns true, the request goes out immediately.
                if (!StringUtil.isComplexSimplePsw(password)) {
                    showResetDialog(CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0) + "", EApplication.clientId + "", flagStr, smsCode, password, confirmPassword);
                } else {
                    resetPassword(CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0) + "", EApplication.clientId + "", flagStr, smsCode, password, confirmPassword);
                }
            }
        }
    }

    @Override
    protected void findViews() {
        passwordInput = (EditText) findViewById(ResourceIds.reset_psw__pass);
        confirmPasswordInput = (EditText) findViewById(ResourceIds.reset_psw_pass1);
        stepButton = (Button) findViewById(ResourceIds.reset_psw__step_btn);
        errorTips = (TextView) findViewById(ResourceIds.err_tips_tv);
    }

    @Override
    protected void init() {
        setTitleText(StringIds.retpassword);
    }

    @Override
    protected void initEvent() {
        stepButton.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // Missing extras leave flagStr and smsCode null, which makes submit a no-op.
        Intent intent = getIntent();
        if (intent != null) {
            flagStr = intent.getStringExtra("INTENT_FLAG_STR");
            smsCode = intent.getStringExtra("INTENT_FLAG_SMS");
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_reset_password;
    }

    @Override
    protected void onDestroy() {
        // Drops pending hide and navigation messages so neither runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the step button triggers submit.
            if (view.getId() == ResourceIds.reset_psw__step_btn) {
                submit();
            }
        }
    };

}
