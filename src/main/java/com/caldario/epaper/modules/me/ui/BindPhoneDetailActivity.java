/*
 * Runs the SMS-code screen that confirms a phone number passed in the launching intent, together
 * with a mode number that decides what happens once the code is accepted. A single Handler drives
 * the one-second resend countdown, hides the error tip after a delay, and finishes the screen
 * after a successful bind. Server failure codes are posted to that same Handler as message ids,
 * which is why the code constants and the message constants share one number space. The next
 * button checks the code with the server. Depending on the mode, it then binds the phone, opens
 * registration or opens another page with the code.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.BindPhoneInfo;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.NavigationUtils;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.FormatUtils;
import app.util.PageNavigator;

public class BindPhoneDetailActivity extends BaseActivity {

    private ViewGroup verityContainer;
    private ViewGroup verityLinearContainer;
    private TextView sendTipsText;
    private TextView errTipsText;
    private EditText verityCodeInput;
    private Button sendSmsButton;
    private Button nextStepButton;

    /**
     * Phone number and mode read from the intent in loadData; both stay unchanged for the life of
     * the screen and are passed to every request.
     */
    private String phoneNumber;
    /**
     * Mode 0 is the default when the extra is missing, and with 0 the send button does nothing;
     * validateVerityCode acts only on 1 to 4, where 1 and 4 bind the phone and 4 reports a number
     * change rather than a new bind.
     */
    private int bindType;

    // Server error codes are also used as handler message ids
    private final int codeBoundOther = 60001;
    private final int codeChangeDuplicate = 8001;
    private final int codeRegistered = 60003;
    private final int codeNotBound = 60002;
    private final int codeVerifyWrongA = 61001;
    private final int msgCountdown = 1;
    private final int msgBindDone = 3;
    private final int msgChangeDone = 4;
    private final int msgHideTip = 2;
    private final int codeBoundOtherValid = 60001;
    private final int codeVerifyWrongB = 80002;

    /**
     * Seconds still to show on the resend button; startCountdown lowers it once per tick and
     * resets it to 60 when it reaches zero.
     */
    private int countdownSeconds = 60;

    /**
     * Runs on the thread that created the activity, so the delayed messages can update views
     * directly; onDestroy clears every pending message so none reaches a finished screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgCountdown:
                    startCountdown();
                    break;
                case msgHideTip:
                    errTipsText.setVisibility(View.INVISIBLE);
                    break;
                case msgBindDone:
                    errTipsText.setVisibility(View.INVISIBLE);
                    NavigationUtils.jumpToMain(0, BindPhoneDetailActivity.this);
                    finish();
                    break;
                case msgChangeDone:
                    errTipsText.setVisibility(View.INVISIBLE);
                    finish();
                    break;
                case codeChangeDuplicate:
                    showError(errTipsText, "更换的手机号不能与已绑定的手机号相同!");
                    break;
                case codeRegistered:
                    showError(errTipsText, "该手机号已注册，请直接登录!");
                    break;
                case codeNotBound:
                    showError(errTipsText, "该手机号没有绑定账号!");
                    break;
                case codeBoundOther:
                    showError(errTipsText, "该手机号已绑定其他账号！");
                    break;
                case codeVerifyWrongA:
                case codeVerifyWrongB:
                    showError(errTipsText, "验证码不正确，请重新输入!");
                    break;
            }
        }
    };

    /**
     * Each tick shows the current value and then decrements it, so a fresh countdown shows 60, 59,
     * ... 1 over sixty seconds. The next tick finds 0, restores 60 and re-enables the button.
     * Removing pending ticks before rescheduling keeps a single chain running even if a tick is
     * posted while one is already queued.
     */
    private void startCountdown() {
        if (countdownSeconds > 0) {
            sendSmsButton.setText(countdownSeconds + getResources().getString(StringIds.send_message_tips_right));
            sendSmsButton.setEnabled(false);
            handler.removeMessages(msgCountdown);
            handler.sendEmptyMessageDelayed(msgCountdown, 1000);
            countdownSeconds--;
        } else {
            countdownSeconds = 60;
            sendSmsButton.setText(getResources().getString(StringIds.resend_message_again));
            sendSmsButton.setEnabled(true);
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_bindphone_verity;
    }

    @Override
    protected void findViews() {
        verityContainer = (ViewGroup) findViewById(ResourceIds.bind_phone_verity_container);
        verityLinearContainer = (ViewGroup) findViewById(ResourceIds.bind_phone_verity_linearcontainer);
        sendTipsText = (TextView) findViewById(ResourceIds.send_message_tips_and_phonenumber);
        errTipsText = (TextView) findViewById(ResourceIds.err_tips_tv);
        verityCodeInput = (EditText) findViewById(ResourceIds.input_veritycode_tv);
        sendSmsButton = (Button) findViewById(ResourceIds.btn_send_sms);
        nextStepButton = (Button) findViewById(ResourceIds.next_step_btn_vtcode);
    }

    @Override
    protected void init() {
        // The title and back handling are set here. Back simply finishes the screen, so nothing
        // from this flow is saved.
        setValideSource(true);
        setTitleText("验证码");
        setGoBackListener(new GoBackListener2() {
            @Override
            public void goBack() {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        // Only afterTextChanged matters, because it re-evaluates the next button after every edit.
        verityCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        verityCodeInput.setOnClickListener(clickListener);
        sendSmsButton.setOnClickListener(clickListener);
        nextStepButton.setOnClickListener(clickListener);
    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int imputId = v.getId();
            if (imputId == ResourceIds.next_step_btn_vtcode) {
                String verifyCode = verityCodeInput.getText().toString().trim();
                // The connectivity check comes first, so an offline user sees the connection
                // message even if the code is malformed. A valid code with an empty phone number
                // is silently ignored.
                if (NetworkUtils.isOnline()) {
                    if (!FormatUtils.isSixDigitCode(verifyCode)) {
                        showError(errTipsText, "验证码不正确，请重新输入!");
                    } else if (!TextUtils.isEmpty(phoneNumber)) {
                        validateVerityCode(verifyCode, phoneNumber);
                    }
                } else {
                    showError(errTipsText, getString(StringIds.connect_disable));
                }
            }
            if (imputId == ResourceIds.btn_send_sms) {
                // A resend needs both a phone number and a non-zero mode, because the mode is sent
                // to the server as the SMS type.
                if (!TextUtils.isEmpty(phoneNumber) && bindType != 0) {
                    if (NetworkUtils.isOnline()) {
                        requestVerityCode(phoneNumber, bindType);
                    } else {
                        showError(errTipsText, getString(StringIds.connect_disable));
                    }
                }
            }
        }
    };

    /**
     * Writes to the shared error tip whatever view is passed. Every call restarts the three-second
     * hide timer, so a new error shown two seconds after an old one still stays visible for a full
     * three seconds.
     */
    private void showError(View tipsView, String errMsg) {
        errTipsText.setText(errMsg);
        errTipsText.setVisibility(View.VISIBLE);
        handler.removeMessages(msgHideTip);
        handler.sendEmptyMessageDelayed(msgHideTip, 3 * 1000);
    }

    private void validateVerityCode(final String verityCode, final String phoneNumber) {
        // The client id is turned into a string by concatenating it with an empty string before it
        // is sent.
        MeDao.getInstance().ValidSmsVerityCode("" + EApplication.clientId, phoneNumber, verityCode, new RequestCallback(this) {
            @Override
            public void success(Object object) {
                // The success payload is cast to Boolean, so a false result leaves the screen
                // unchanged with no message.
                if ((Boolean) object) {
                    switch (bindType) {
                        case 1:
                            bindPhone(verityCode, phoneNumber);
                            break;
                        case 2:
                            NavigationUtils.jumpToRegister(StringIds.login, BindPhoneDetailActivity.this, verityCode, phoneNumber);
                            break;
                        case 3:
                            PageNavigator.openWithVerifyCode(BindPhoneDetailActivity.this, StringIds.go_back, phoneNumber, verityCode);
                            break;
                        case 4:
                            bindPhone(verityCode, phoneNumber);
                            break;
                    }
                }
            }

            @Override
            public void failed(int errCode, Object errMsg) {
                // Only two server codes go through the Handler for their fixed texts; any other
                // code shows the server's own message through String.valueOf.
                if (errCode == codeBoundOther) {
                    handler.sendEmptyMessage(codeBoundOther);
                } else if (errCode == codeVerifyWrongB) {
                    handler.sendEmptyMessage(codeVerifyWrongB);
                } else {
                    showError(errTipsText, String.valueOf(errMsg));
                }
            }

            @Override
            public void failed(Object object) {
                if (object instanceof NoConnectionError) {
                    showError(errTipsText, getString(StringIds.connect_disable));
                } else if (object instanceof TimeoutError) {
                    showError(errTipsText, getString(StringIds.connect_timeout));
                } else {
                    showError(errTipsText, getString(StringIds.unknown_error));
                }
            }
        });
    }

    private void requestVerityCode(final String phoneNumber, int bindType) {
        // Unlike the other requests, this one uses the library callback type directly rather than
        // the activity-bound RequestCallback.
        MeDao.getInstance().getSmsVerityCode("" + EApplication.clientId, phoneNumber, "" + bindType, new com.caldario.mobilelib.i.RequestCallback() {
            @Override
            public void success(Object object) {
                Log.d("retryscore", "############success###########");
            }

            @Override
            public void failed(Object object) {
                if (object instanceof NoConnectionError) {
                    showError(errTipsText, getString(StringIds.connect_disable));
                } else if (object instanceof TimeoutError) {
                    showError(errTipsText, getString(StringIds.connect_timeout));
                } else if (object instanceof ServerError) {
                    showError(errTipsText, getString(StringIds.connect_server_error));
                } else {
                    showError(errTipsText, getString(StringIds.unknown_error));
                }
            }

            // These server codes come from the send request and map one-to-one to Handler messages
            // with fixed texts; anything else falls back to the server message.
            @Override
            public void failed(int errCode, Object errMsg) {
                if (errCode == codeBoundOther) {
                    handler.sendEmptyMessage(codeBoundOther);
                } else if (errCode == codeChangeDuplicate) {
                    handler.sendEmptyMessage(codeChangeDuplicate);
                } else if (errCode == codeRegistered) {
                    handler.sendEmptyMessage(codeRegistered);
                } else if (errCode == codeNotBound) {
                    handler.sendEmptyMessage(codeNotBound);
                } else {
                    showError(errTipsText, String.valueOf(errMsg));
                }
            }
        });
        // The countdown starts as soon as the request is queued and does not wait for the reply.
        // The button is therefore disabled for sixty seconds even when sending fails.
        handler.sendEmptyMessage(msgCountdown);
    }

    /**
     * Any non-empty text enables the button, even spaces alone. The click handler trims the input
     * and checks the format, so that check is what actually rejects bad input.
     */
    private void updateNextButton() {
        if (TextUtils.isEmpty(verityCodeInput.getText().toString())) {
            nextStepButton.setEnabled(false);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    private void bindPhone(final String verityCode, final String phoneNumber) {
        if (NetworkUtils.isOnline()) {
            // The current user id is read from shared storage as a long with default 0L and then
            // sent as a string.
            String userId = CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L) + "";
            MeDao.getInstance().BindPhone(userId, "" + EApplication.clientId, phoneNumber, verityCode, new RequestCallback(this) {
                @Override
                public void success(Object object) {
                    BindPhoneInfo bindPhoneInfo = (BindPhoneInfo) object;
                    try {
                        // The stored phone key is tied to the current user through the suffix from
                        // UserCacheManager. If either write throws, the exception is only printed
                        // and the success message and exit still follow.
                        CWSys.setSharedString("SHARE_PRE_CURR_LOGIN_USER_PHONE" + UserCacheManager.getInstance().getUserSuffix(true), bindPhoneInfo.getMobile());
                        CWSys.setSerializableObject("SHARE_PRE_CURR_BIND_PHONE_INFO", bindPhoneInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The success tip is shown first and the exit is delayed by one second so the
                    // user can read it. Mode 1 goes to the main page before finishing, while mode
                    // 4 only finishes and returns to the previous screen.
                    if (bindType == 4) {
                        showError(errTipsText, "更换手机号成功！");
                        handler.sendEmptyMessageDelayed(msgChangeDone, 1000);
                    } else if (bindType == 1) {
                        showError(errTipsText, "绑定手机号成功！");
                        handler.sendEmptyMessageDelayed(msgBindDone, 1000);
                    }
                }

                @Override
                public void failed(int errCode, Object errMsg) {
                    // The base callback runs first. The error tip is then skipped only when the
                    // code is 17, and every other code shows the server message.
                    super.failed(errCode, errMsg);
                    if (errCode != 17) {
                        showError(errTipsText, String.valueOf(errMsg));
                    }
                }

                @Override
                public void failed(Object object) {
                    if (object instanceof NoConnectionError) {
                        showError(errTipsText, getString(StringIds.connect_disable));
                    } else if (object instanceof TimeoutError) {
                        showError(errTipsText, getString(StringIds.connect_timeout));
                    } else {
                        showError(errTipsText, getString(StringIds.unknown_error));
                    }
                }
            });
        } else {
            // When offline the bind is not attempted at all, and the user sees the request-failed
            // text instead of the connection text used elsewhere.
            showError(errTipsText, getString(StringIds.request_failed));
        }
    }

    @Override
    protected void loadData() {
        // The countdown starts on load, so the resend button is disabled for the first sixty
        // seconds on this screen.
        Intent intent = this.getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("INTENT_FLAG_STR");
            bindType = intent.getIntExtra("INTENT_FLAG_ID", 0);
            startCountdown();
        }
        // The prompt text is built by appending the phone number to the send-tips string.
        if (!phoneNumber.isEmpty()) {
            sendTipsText.setText(getResources().getString(StringIds.send_message_tips) + phoneNumber);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the countdown chain and the delayed hide or finish messages. Without this,
        // pending messages could run against views or call finish after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
