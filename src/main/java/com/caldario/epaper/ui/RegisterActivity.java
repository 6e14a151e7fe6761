/*
 * Completes sign-up for a phone number and SMS code received in the launching intent. Typing and
 * the agreement checkbox both re-run one watcher, which enables the register button only when all
 * three fields are filled and the box is ticked. submitRegister checks the inputs locally and then
 * calls MeDao.registerUser; on success it logs in through LoginPresenter2 with the returned mobile
 * and the typed password, and onLoginFinished opens the main screen. Local and server errors
 * appear in an inline tip that a Handler hides after three seconds.
 */
package com.caldario.epaper.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.NewRegistUser;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.NavigationUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.IntentLauncher;

import app.util.FormatUtils;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import login.LoginPresenter2;
import login.LoginPresenter;
import login.LoginView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements LoginView {
    private EditText nameInput;// 名字edittext
    private EditText passwordInput;// 密码edittext
    private EditText confirmInput;// 密码edittext
    private TextView ruleText;// 规则
    /**
     * Filled from the intent in loadData and passed to submitRegister as the mobile and check
     * code; the register button does nothing unless both are non-empty.
     */
    private String username;
    private String smsCode;
    private TextView errorTipsText;
    private CheckBox agreementCheck;
    private Button registerButton;
    private LoginPresenter presenter = null;
    private final int hideTipWhat = 1;
    /**
     * Hides the error tip when the delayed message posted by showErrorTip arrives.
     */
    private Handler hideTipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hideTipWhat:
                    errorTipsText.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    /**
     * Shared by the three fields and the checkbox. It ignores its argument, so callers pass null
     * just to recompute the button state.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            registerButton.setEnabled(agreementCheck.isChecked() && nameInput.length() > 0
                    && passwordInput.length() > 0 && confirmInput.length() > 0);
        }
    };

    private void showErrorTip(View v, String msg) {
        errorTipsText.setText(msg);
        errorTipsText.setVisibility(View.VISIBLE);
        // Dropping any pending hide first gives each new tip the full 3000 ms, so an older message
        // cannot hide it early.
        hideTipHandler.removeMessages(hideTipWhat);
        hideTipHandler.sendEmptyMessageDelayed(hideTipWhat, 3000);
    }

    private void submitRegister(String mobile, String checkCode) {
        String name = nameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String rePass = confirmInput.getText().toString().trim();
        // The checks run in order and stop at the first failure: name, password rule, matching
        // confirmation, then network.
        if (!FormatUtils.isChineseName(name)) {
            showErrorTip(errorTipsText, getString(StringIds.register_name_hint_fail));
        } else if (!FormatUtils.isValidPassword(password)) {
            showErrorTip(errorTipsText, getString(StringIds.register_password_hint_fail));
        } else if (!password.equals(rePass)) {
            showErrorTip(errorTipsText, getString(StringIds.pass_not_same));
        } else if (!NetworkUtils.isOnline()) {
            showErrorTip(errorTipsText, getString(StringIds.request_failed));
        } else {
            String sex = "1";
            showMiddleProgressBar(getTitleText());
            // The button stays disabled during the request; every callback calls the watcher,
            // which re-enables it from the current inputs.
            registerButton.setEnabled(false);
            MeDao.getInstance().registerUser("" + EApplication.clientId, mobile, checkCode, name,
                    sex, password, rePass, new com.caldario.epaper.util.RequestCallback(this) {
                        @Override
                        public void failed(int responseCode, Object obj) {
                            super.failed(responseCode, obj);
                            inputWatcher.afterTextChanged(null);
                            // Codes 10004, 27 and 17 get no inline tip after the base handling;
                            // any other code shows the returned object as text.
                            if (responseCode != 10004 && responseCode != 27 && responseCode != 17) {
                                showErrorTip(errorTipsText, String.valueOf(obj));
                            }
                            hideMiddleProgressBar();
                        }

                        @Override
                        public void failed(Object object) {
                            inputWatcher.afterTextChanged(null);
                            // A failure without a code is passed to DialogHelper as a network
                            // error, and the button state and progress bar are restored.
                            DialogHelper.handleNetworkError(RegisterActivity.this, object);
                            hideMiddleProgressBar();
                        }

                        @Override
                        public void success(Object object) {
                            if (null != object) {
                                AppConfig.isDebugMode = false;
                                NewRegistUser user = (NewRegistUser) object;
                                // Logs in with the mobile from the response and the locally typed
                                // password, so the presenter's callback then reaches
                                // onLoginFinished. It also requests the new user's points.
                                presenter.login(user.getMobile(), password);
                                MeDao.getInstance().getUserPoint(user.getUser_id() + "");
                            } else {
                                // A success with no object counts as a failed registration.
                                showErrorTip(errorTipsText, "注册失败");
                            }
                            inputWatcher.afterTextChanged(null);
                            hideMiddleProgressBar();
                        }
                    });
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_register;
    }

    @Override
    protected void findViews() {
        nameInput = findViewById(ResourceIds.reg_name);
        passwordInput = findViewById(ResourceIds.reg_pass);
        confirmInput = findViewById(ResourceIds.reg_pass1);
        agreementCheck = findViewById(ResourceIds.cb_is_agree);
        ruleText = findViewById(ResourceIds.tv_caldario_rule);
        registerButton = findViewById(ResourceIds.btn_reg);
        errorTipsText = findViewById(ResourceIds.err_tips_tv);
    }

    @Override
    protected void init() {
        setTitleText("注册");
        presenter = new LoginPresenter2((EApplication) getApplication(), this);
    }

    @Override
    protected void initEvent() {
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking the box re-runs the watcher so the button follows the
                // agreement state.
                inputWatcher.afterTextChanged(null);
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page bundled in the app's assets.
                IntentLauncher.startBrowser(RegisterActivity.this, StringIds.go_back, "file:///android_asset/"
                        + "rule.html", null);
            }
        });
        nameInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        confirmInput.addTextChangedListener(inputWatcher);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(smsCode)) {
                    submitRegister(username, smsCode);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        username = getIntent().getStringExtra("INTENT_FLAG_STR");
        smsCode = getIntent().getStringExtra("INTENT_FLAG_SMS");
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showCricleProgress(null);
        } else {
            hideCricleProgress();
        }
    }

    @Override
    public void showMessage(String msg) {
        hideCricleProgress();
        // Ends the loading state and passes the presenter's message to DialogHelper's
        // network-error handling.
        DialogHelper.handleNetworkError(RegisterActivity.this, msg);
    }

    @Override
    public void onLoginFinished(boolean isBindPhone) {
        NavigationUtils.jumpToMain(0,this);
        finish();
    }

    @Override
    public boolean checkAccountFormat(String account) {
        // Same pattern as the login screen: 3 to 20 Latin letters, 2 to 5 CJK characters, or 5 to
        // 16 digits with no leading 0.
        Pattern pattern = Pattern.compile("^[A-Za-z]{3,20}$|^[\u4e00-\u9fa5]{2,5}$|^[1-9][0-9]{4,15}$");
        Matcher match = pattern.matcher(account.trim());
        return match.find();
    }

    @Override
    public boolean checkAccountEmpty(String account) {
        if (!TextUtils.isEmpty(account)) {
            showToastError(account);
        }
        return true;
    }

    @Override
    public boolean checkPasswordEmpty(String password) {
        if (!TextUtils.isEmpty(password)) {
            showToastError(password);
        }
        return true;
    }


}
