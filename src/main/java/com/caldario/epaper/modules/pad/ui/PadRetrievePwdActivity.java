/*
 * Runs the first step of a password reset. The user enters a phone number, asks for an SMS code,
 * then submits the code. requestSmsCode checks the number and calls sendSmsCode. When the server
 * accepts, startCountdown begins a 60-second countdown that re-posts itself through timerHandler,
 * with the send button disabled. validateAndSubmit checks the number and a six-digit code, then
 * calls verifySmsCode. On success it opens PadReSetPwdActivity under request code 1000, and
 * onActivityResult waits for that result. phoneNumber is shared: the phone field's watcher and
 * requestSmsCode write it, and validateAndSubmit reads it.
 */
package com.caldario.epaper.modules.pad.ui;

import app.util.FormatUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ToastUtil;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

public class PadRetrievePwdActivity extends Activity implements View.OnClickListener{


    private TextView sendCodeButton,nextButton;
    private EditText phoneInput,codeInput;
    /**
     * Written after every edit of the phone field and again by requestSmsCode; validateAndSubmit
     * reads this field, not the field's text.
     */
    private String phoneNumber;

    /**
     * startCountdown shows this value, then decrements it, and puts it back to 60 once it reaches
     * 0.
     */
    private int countdownSeconds = 60;

    /**
     * Codes checked in sendSmsCode's coded failure callback to pick a fixed message; any other
     * code shows the server's own text.
     */
    private final int phoneBoundCode = 60001;

    private final int phoneUnboundCode = 60002;

    private final int wrongCodeCode = 80002;

    /**
     * Every countdown tick uses this 'what' value, so removeMessages with it clears all pending
     * ticks at once.
     */
    private final int timerMessageWhat = 1;

    /**
     * Created during activity construction, so it runs on that thread's looper, the main thread,
     * where startCountdown may touch views.
     */
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == timerMessageWhat){
                startCountdown();
            }
        }
    };

    private int flag = 0;

    /**
     * Checks connectivity first, then the phone number, then the code, and returns after the first
     * failure. Only a valid number with a six-digit code reaches verifySmsCode.
     */
    private void validateAndSubmit()
    {
        String code = codeInput.getText().toString().trim();
        if (!NetworkUtils.isOnline()) {
            this.showToast(this.getString(StringIds.connect_disable));
            return ;
        }

        if (FormatUtils.isPhoneNumber(phoneNumber)) {
            // An empty code also fails isSixDigitCode, so emptiness is tested inside this branch
            // to choose the empty-code message over the wrong-code one.
            if (!FormatUtils.isSixDigitCode(code)) {
                if (TextUtils.isEmpty(code)) {
                    this.showToast("验证码不能为空 ");
                } else {
                    this.showToast("验证码不正确，请重新输入");
                }
            } else if (!TextUtils.isEmpty(code)) {//说明有验证码可发送
                verifySmsCode(code, phoneNumber);
            }
        } else {
            // Same pattern for the number: an empty value gets its own message, and anything else
            // that fails isPhoneNumber gets the format message.
            if (TextUtils.isEmpty(phoneNumber)) {
                this.showToast("手机号不能为空");
            } else {
                this.showToast("请输入正确的手机号");
            }
        }
    }

    /**
     * Each call shows the count, disables the button, schedules the next call one second later and
     * decrements. Starting from 60 the button shows 60, 59, … 1. The call after 1 finds 0, so it
     * resets to 60, shows the resend text and enables the button again.
     */
    private void startCountdown()
    {
        if(countdownSeconds > 0){

            sendCodeButton.setText(countdownSeconds+ this.getResources().getString(StringIds.send_message_tips_right));

            sendCodeButton.setEnabled(false);

            // Clearing first leaves at most one tick pending, so entering from outside the handler
            // never starts a second chain running at double speed.
            timerHandler.removeMessages(timerMessageWhat);

            timerHandler.sendEmptyMessageDelayed(timerMessageWhat,1000);

            countdownSeconds--;

        }else{
            countdownSeconds = 60;

            sendCodeButton.setText(this.getResources().getString(StringIds.resend_message_again));

            sendCodeButton.setEnabled(true);

        }
    }

    /**
     * Reads the phone text straight into phoneNumber and sends only when online. The countdown
     * starts later, in sendSmsCode's success callback, so a rejected number leaves the send button
     * usable.
     */
    private void requestSmsCode()
    {
        phoneNumber = phoneInput.getText().toString();
        if (!FormatUtils.isPhoneNumber(phoneNumber)) {
            this.showToast("请输入正确的手机号");
            return;
        }
        try {
            if (NetworkUtils.isOnline()) {
                sendSmsCode(phoneNumber);
            } else {
                this.showToast(PadRetrievePwdActivity.this.getString(StringIds.connect_disable));
            }
        } catch (Exception e) {
            sendSmsCode(phoneNumber);
        }

    }


    /**
     * Asks MeDao to send a code for this client id and phone, with the fixed type argument "3".
     * failed(int, Object) receives a numeric server code; failed(Object) receives an error object.
     */
    private void sendSmsCode(String phone)
    {
        MeDao.getInstance().getSmsVerityCode(EApplication.clientId+"", phone, "3", new RequestCallback() {
            @Override
            public void failed(int eCode, Object errMessage) {
                // A null message shows nothing, even when eCode matches one of the two known
                // codes.
                if (errMessage != null)
                    if (eCode == phoneBoundCode) {
                        showToast("该手机号已绑定其他账号！");
                    } else if (eCode == phoneUnboundCode) {
                        showToast("该手机号没有绑定账号！");
                    } else {
                        showToast(errMessage.toString());
                    }
            }


            @Override
            public void success(Object sucMessage) {
                startCountdown();
            }

            // A missing connection and a timeout have their own toasts; other errors show the general one.
            @Override
            public void failed(Object errMessage) {
                if (errMessage instanceof NoConnectionError){
                    showToast(PadRetrievePwdActivity.this.getString(StringIds.connect_disable));
                    return;
                } else if (errMessage instanceof TimeoutError) {
                    showToast(PadRetrievePwdActivity.this.getString(StringIds.connect_timeout));
                    return;
                }
                showToast(PadRetrievePwdActivity.this.getString(StringIds.request_failed));
            }

        });
    }

    /**
     * The send button starts in the disabled colour, and updateNextButtonState recolours it as the
     * phone text changes. Only the colour is set here; the button still accepts clicks.
     */
    private void bindViews()
    {
        sendCodeButton = (TextView) findViewById(ResourceIds.tv_get_identify_code);

        nextButton = (TextView) findViewById(ResourceIds.tv_next);

        phoneInput = (EditText)findViewById(ResourceIds.et_login_number);

        codeInput = (EditText)findViewById(ResourceIds.et_identify_code);

        sendCodeButton.setTextColor(getResources().getColor(ColorRes.color_btn_disable));
    }

    private void bindListeners()
    {
        sendCodeButton.setOnClickListener(this);

        nextButton.setOnClickListener(this);

        // After every edit this keeps phoneNumber in step with the field and refreshes the send
        // button colour.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                phoneNumber = s.toString();

                updateNextButtonState();

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Validates the code with the server through the app's own RequestCallback, built with this
     * activity. On success it passes the phone and code to PadReSetPwdActivity as extras
     * "phonenumber" and "verityCode", under request code 1000.
     */
    private void verifySmsCode(String validCode,final String phone)
	{
	MeDao.getInstance().ValidSmsVerityCode(EApplication.clientId + "",
			phone, validCode, new com.caldario.epaper.util.RequestCallback(PadRetrievePwdActivity.this) {
				@Override
				public void failed(int eCode, Object errMessage) {
					if (errMessage != null) {
						// A wrong code gets a fixed message, other codes show the server text, and
						// a null message shows nothing.
						if (eCode == wrongCodeCode) {
							showToast("验证码不正确，请重新输入!");
						} else {
							showToast(errMessage.toString());
						}
					}
				}

				@Override
				public void success(Object sucMessage) {
					Boolean flag = (Boolean) sucMessage;

					Intent reSetpwdIntent = new Intent(
							PadRetrievePwdActivity.this,
							PadReSetPwdActivity.class);
					reSetpwdIntent.putExtra("phonenumber", phone);
					reSetpwdIntent.putExtra("verityCode", validCode);
					startActivityForResult(reSetpwdIntent, 1000);
				}

				// Unlike sendSmsCode, the timeout case here shows a literal message rather than
				// the connect_timeout string resource.
				@Override
				public void failed(Object errMessage) {
					if (errMessage instanceof NoConnectionError) {
						showToast(PadRetrievePwdActivity.this
								.getString(StringIds.connect_disable));
						return;
					} else if (errMessage instanceof TimeoutError) {
						showToast("连接超时，请稍后重试");
						return;
					}
					showToast(PadRetrievePwdActivity.this.getString(StringIds.request_failed));
				}

			});
    }
    /**
     * Recolours only the send button; the next button is untouched. Eleven trimmed characters turn
     * it green, and 10 or 12 turn it grey. Only the length is checked, not the digits.
     */
    private void updateNextButtonState()
    {

        String phoneNum = phoneInput.getText().toString().trim();
        String codeNum = codeInput.getText().toString().trim();

        if(phoneNum != null && phoneNum.length() == 11){
            sendCodeButton.setTextColor(getResources().getColor(ColorRes.color_light_green));
        }else{
            sendCodeButton.setTextColor(getResources().getColor(ColorRes.color_btn_disable));
        }

    }
    /**
     * bindViews must run before bindListeners, which uses the view fields that bindViews assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layout_pad_retrieve_pwd_dialog);
        // Touches outside the window do not close the activity.
        setFinishOnTouchOutside(false);
        bindViews();
        bindListeners();
    }

    public void showToast(String content)
    {
        ToastUtil.INSTANCE.toastInCenter(this, content);
    }

    /**
     * Only RESULT_OK from the reset screen (request 1000) closes this activity, and it passes
     * RESULT_OK on to its own caller. A cancelled reset leaves the user here to try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1000) {
        	this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both buttons share this listener, and the view id picks the action.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == ResourceIds.tv_next) {
            validateAndSubmit();
        } else if (id == ResourceIds.tv_get_identify_code) {
            requestSmsCode();
        }
    }
    InputMethodManager inputMethodManager = null;

    /**
     * Activity.onTouchEvent only sees touches that no view consumed. Here each touch-down of that
     * kind hides the soft keyboard if a view holds focus with a window token. The manager is
     * looked up once and cached in the field above.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Makes the window fully opaque again when the activity returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Makes the window fully transparent while paused, for example while PadReSetPwdActivity is in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Dropping pending ticks keeps startCountdown from running against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        timerHandler.removeMessages(timerMessageWhat);
        super.onDestroy();
    }
}
