/*
 * Runs a screen where the user enters a phone number, requests an SMS code and submits it, then
 * uses the checked code to bind, change, register or verify a phone. loadData maps the
 * "INTENT_FLAG_ID" extra to the mode field. The shared click listener checks input and calls
 * sendVerifyCode or validateVerifyCode. A successful validation then branches on mode to bindPhone
 * or to another screen. All feedback goes through one Handler, whose message codes match the
 * server error codes, and through one error tip view that hides itself after three seconds.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.BindPhoneInfo;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.NavigationUtils;
import com.caldario.epaper.util.LogoutUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.BaseCallback;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.ui.BaseActivity;

import app.util.FormatUtils;
import app.util.PageNavigator;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

/**
 * 绑定手机号
 * 
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * rootContainer is scrolled to keep the confirm button above the keyboard and is reset to the
     * top whenever a tip is shown; touches on it hide the keyboard.
     */
    private ViewGroup rootContainer, linearContainer;
    private TextView hintText;

    // 电话输入框
    private TextView verityCodeButton;
    /**
     * Phone field: the click handlers read its text untrimmed, while updateSubmitState trims it
     * before its 11-character check; its window token is also used to hide the keyboard.
     */
    private EditText phoneInput;

    // 验证码输入框
    private EditText codeInput;

    // 提交按钮
    private Button confirmButton;

    /**
     * Hotline tips block, made visible in loadData only when the flag id is "1".
     */
    private LinearLayout waiterTipsLayout;
    //服务人员热线
    private TextView waiterPhoneView;

    //入口类型，为1时返回需要退出登录
    private int entryType;

    /**
     * flagId decides mode in loadData and the back behaviour in onBackPressed.
     */
    private String flagStr, flagId;
    private String realName;
    /**
     * Set only in loadData: flag "1" gives 3, "2" gives 1, "3" gives 2, "4" gives 4; any other
     * flag leaves it 0, so a validated code then leads nowhere and the SMS type sent is "0".
     */
    private int mode;

    /**
     * Resource strings loaded in findViews and used as the hint text, the first filled with the
     * real name in mode 1, the second shown in mode 4.
     */
    private String userPhoneFormat;
    private String phoneHint;

    //错误提示区域
    private TextView errorTipsView;

    /**
     * Tag for the layout and send-code logging below.
     */
    private final String logTag = "nextstep";
    //隐藏提示
    private final int hideErrorMessage = 1;
    //与当前手机号码相同的提示信息
    private final int sameAsBoundPhoneMessage = 8001;
    //验证码错误提示
    private final int wrongCodeMessage = 80002;
    //其他手机号提示
    private final int phoneUsedElsewhereMessage = 60001;
    //已经注册提示
    private final int phoneRegisteredMessage = 60003;
    //手机号没有绑定
    private final int phoneNotBoundMessage = 60002;
    //手机号无效提示信息
    private final int invalidPhoneMessage = 1200;
    //验证码倒计时工作
    private final int countdownTickMessage = 2;

    //绑定成功后回调
    private final int bindSuccessMessage = 3;

    //关闭页面
    private final int finishMessage = 4;

    //保持页面的展示
    private void keepViewAboveKeyboard(final View root, final View target) {

        // The listener stays registered for the activity's life and runs on every layout pass, so
        // the scroll is recomputed each time the keyboard opens or closes.
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // rect receives the part of the window not covered by system UI or the soft
                // keyboard, in window coordinates.
                root.getWindowVisibleDisplayFrame(rect);

                int rootHeight = root.getHeight();
                int visibleBottom = rect.bottom;
                // heightDiff compares the root's height with the bottom of the visible frame; a
                // keyboard shrinks rect.bottom and makes the difference large.
                int heightDiff = rootHeight - visibleBottom;
                // Differences of 100 px or less are treated as no keyboard and lead to the reset
                // branch.
                if (heightDiff > 100) {  //说明键盘占一部分在底部
                    // 获取Scroll的窗体坐标
                    int[] location = new int[2];
                    target.getLocationInWindow(location);

                    // Distance the target's bottom edge sits below the visible area; e.g. target
                    // top 1200, height 100 and rect.bottom 1100 give 1300 - 1100 = 200, so root
                    // scrolls up 200 px.
                    int srollHeight = (location[1] + target.getHeight()) - rect.bottom;
                    Log.e(logTag, "onGlobalLayout: srollHeight==" + srollHeight);
                    // 计算root滚动高度，使scrollToView在显示的视图中
                    if (srollHeight > 0) {
                        // A zero or negative value means the target is already visible, so root is
                        // left where it is.
                        root.scrollTo(0, srollHeight);
                    }
                } else {
                    // Keyboard gone: undo any earlier scroll.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Runs on the main thread; server error codes are used directly as message codes, so the
     * request callbacks forward a failing code with sendEmptyMessage and each case shows its fixed
     * tip.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hideErrorMessage:
                    errorTipsView.setVisibility(View.INVISIBLE);
                    break;
                // Each tick re-enters startCountdown, which posts the next tick until the count
                // reaches zero.
                case countdownTickMessage:
                    startCountdown();
                    break;
                case sameAsBoundPhoneMessage:
                    showErrorTips(errorTipsView, "更换的手机号不能与已绑定的手机号相同!");
                    break;
                case wrongCodeMessage:
                    showErrorTips(errorTipsView, "验证码不正确，请重新输入!");
                    break;
                case invalidPhoneMessage:
                    showErrorTips(errorTipsView, "请输入正确的手机号!");
                    break;
                case phoneUsedElsewhereMessage:
                    showErrorTips(errorTipsView, "该手机号已绑定其他账号！");
                    break;
                // Sent one second after the bind success tip: announces the binding by broadcast,
                // opens the main screen and closes this one.
                case bindSuccessMessage:
                    Intent intent = new Intent(LoginToken.ACTION_BIND_PHONE_SUCCESS);
                    sendBroadcast(intent);
                    NavigationUtils.jumpToMain(0, BindPhoneActivity.this);
                    finish();
                    break;
                case phoneRegisteredMessage:
                    showErrorTips(errorTipsView, "该手机号已注册，请直接登录!");
                    break;
                case finishMessage:
                    finish();
                    break;
                // No break here, so control falls into default, which does nothing more.
                case phoneNotBoundMessage:
                    showErrorTips(errorTipsView, "该手机号没有绑定账号!");
                default:
                    break;
            }
        }
    };

    /**
     * 处理重复点击
     */
    private SafeClickListener clickListener = new SafeClickListener(2000L) {

        // Called for clicks that SafeClickListener lets through under its 2000 ms window; one
        // listener serves the confirm, hotline and send-code views, told apart by id.
        @Override
        public void avertRepeatOnClick(View v) {

            if (v.getId() == ResourceIds.btn_confirm) {  //提交验证码进行绑定手机

                // The code is trimmed but the phone is not, so spaces in the phone fail
                // FormatUtils.isPhoneNumber.
                String codeStr = codeInput.getText().toString().trim();
                String phoneNumberStr = phoneInput.getText().toString();
                // Starts true so that an exception from isOnline is treated as being online and
                // the request still goes out.
                boolean connected = true;
                try {
                    connected = NetworkUtils.isOnline();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connected) {
                    if (FormatUtils.isPhoneNumber(phoneNumberStr)) {
                        // A code that is not six digits shows the same tip as a wrong code from
                        // the server.
                        if (!FormatUtils.isSixDigitCode(codeStr)) {
                            handler.sendEmptyMessage(wrongCodeMessage);
                        } else {
                            validateVerifyCode(codeStr, phoneNumberStr);
                        }
                    } else {
                        handler.sendEmptyMessage(invalidPhoneMessage);
                    }
                } else {
                    showErrorTips(errorTipsView, getString(StringIds.connect_disable));
                }
            } else if (v.getId() == ResourceIds.waiter_phone) {
                // Dials the service hotline taken from resources.
                PageNavigator.dialPhone(0, BindPhoneActivity.this, getString(StringIds.service_phone));
            }
            //发送验证码
            else if (v.getId() == ResourceIds.tv_get_verity_code) {
                String phoneNumberStr = phoneInput.getText().toString();
                if (!FormatUtils.isPhoneNumber(phoneNumberStr)) {
                    handler.sendEmptyMessage(invalidPhoneMessage);
                } else if (NetworkUtils.isOnline()) {
                    // Only mode 4 (change phone) rejects a number equal to the cached bound phone,
                    // before any code is requested.
                    String oldPhone = UserCacheManager.getInstance().getUserPhone(true);
                    if (phoneNumberStr.equals(oldPhone) && mode == 4) {
                        handler.sendEmptyMessage(sameAsBoundPhoneMessage);
                    } else {
                        try {
                            // sendVerifyCode hides the keyboard through the phone field's window
                            // token, so it works even when no view has focus.
                            sendVerifyCode(phoneNumberStr, mode);
                        } catch (NullPointerException e) {
                        }
                    }
                } else {
                    showErrorTips(errorTipsView, getString(StringIds.connect_disable));
                }
            }
        }
    };

    /**
     * Seconds left before the send-code button is re-enabled; reset to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Trace: starting at 60 it shows "60秒" and drops to 59, one tick a second, down to "1秒"
        // then 0; the next tick takes the else branch, so the button stays disabled for about 60
        // seconds.
        if (countdownSeconds > 0) {
            verityCodeButton.setTextColor(Color.parseColor("#b7bdba"));
            String format = countdownSeconds + "秒";
            verityCodeButton.setText(format);
            verityCodeButton.setEnabled(false);
            // Clearing pending ticks first keeps at most one queued, so a second successful send
            // restarts rather than doubles the tick rate.
            handler.removeMessages(countdownTickMessage);
            handler.sendEmptyMessageDelayed(countdownTickMessage, 1000);
            countdownSeconds--;
        } else {
            countdownSeconds = 60;
            // Restores the enabled look and the resend text so a new code can be requested.
            verityCodeButton.setTextColor(getResources().getColor(ColorRes.color_light_green));
            verityCodeButton.setText(getResources().getString(StringIds.resend_message_again));
            verityCodeButton.setEnabled(true);
        }
    }

    //错误提示
    private void showErrorTips(View clickView, String message) {
        // Always writes to errorTipsView, whatever view is passed in.
        Log.e("nextstep", "errTips: ");
        errorTipsView.setText(message);
        errorTipsView.setVisibility(View.VISIBLE);
        // Scrolls back to the top so the tip, placed above the fields, is not hidden by the
        // keyboard scroll.
        rootContainer.scrollTo(0, 0);

        //隐藏键盘
        hideKeyboard(phoneInput);

        //延时隐藏提示
        handler.removeMessages(hideErrorMessage);
        // Restarting the timer gives each new tip a full three seconds: a tip at 0 s followed by
        // one at 2 s hides at 5 s, not 3 s.
        handler.sendEmptyMessageDelayed(hideErrorMessage, 3000);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(final String phone, final int mode) {
        //绑定手机号一样
        int type = mode;
        // Changing the phone (mode 4) asks the server for the same SMS type as binding (1); other
        // modes send their mode number as the type.
        if (type == 4) {
            type = 1;
        }
        // An empty phone sends nothing and shows no progress; callers have already checked the
        // format.
        if (!phone.isEmpty()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Every callback below hides this progress indicator before doing anything else.
            showCricleProgress(null);
            MeDao.getInstance().getSmsVerityCode(
                    EApplication.clientId + "",
                    phone,
                    type + "",
                    new BaseCallback() {

                        @Override
                        public void success(Object data) {
                            hideCricleProgress();
                            // data is cast to Boolean; true starts the countdown, false shows a
                            // generic error.
                            if ((Boolean) data) {
                                startCountdown();
                            } else {
                                showErrorTips(errorTipsView, getString(StringIds.unknown_error));
                            }
                        }

                        @Override
                        public void failed(Object error) {
                            hideCricleProgress();
                            // Transport failures map to offline, timeout or generic tips.
                            if (error instanceof NoConnectionError) {
                                showErrorTips(errorTipsView, getString(StringIds.connect_disable));
                            } else if (error instanceof TimeoutError) {
                                showErrorTips(errorTipsView, getString(StringIds.connect_timeout));
                            } else {
                                showErrorTips(errorTipsView, getString(StringIds.unknown_error));
                            }
                        }

                        @Override
                        public void failed(int errorCode, Object data) {
                            hideCricleProgress();
                            Log.d(logTag, "#######data.toString()#########" + data.toString());
                            Log.d(logTag, "#######errorCode#########" + errorCode);
                            // Known server codes go through the handler for their fixed tip; any
                            // other code shows the server's data as text.
                            if (errorCode == phoneUsedElsewhereMessage) {
                                handler.sendEmptyMessage(phoneUsedElsewhereMessage);
                            } else if (errorCode == sameAsBoundPhoneMessage) {
                                handler.sendEmptyMessage(sameAsBoundPhoneMessage);
                            } else if (errorCode == phoneRegisteredMessage) {
                                handler.sendEmptyMessage(phoneRegisteredMessage);
                            } else if (errorCode == phoneNotBoundMessage) {
                                handler.sendEmptyMessage(phoneNotBoundMessage);
                            } else {
                                showErrorTips(errorTipsView, String.valueOf(data));
                            }
                        }
                    }
            );
        }
    }

    /**
     * 验证手机验证码
     */
    private void validateVerifyCode(final String codeStr, final String phone) {
        // Unlike sendVerifyCode, no progress indicator is shown while this request runs.
        MeDao
                .getInstance()
                .ValidSmsVerityCode(
                        EApplication.clientId + "",
                        phone,
                        codeStr,
                        new RequestCallback(BindPhoneActivity.this) {
                            @Override
                            public void success(Object data) {
                                // Acts only when the server confirms the code; false leaves the
                                // screen unchanged with no tip.
                                if ((Boolean) data) {
                                    switch (mode) {
                                        // Binding (1) and changing (4) both call bindPhone with
                                        // the same code and phone.
                                        case 1:
                                            bindPhone(codeStr, phone);
                                            break;
                                        case 4:
                                            bindPhone(codeStr, phone);
                                            break;
                                        case 2:
                                            // Registration flow (mode 2): opens the register
                                            // screen and passes it the checked code and phone.
                                            NavigationUtils.jumpToRegister(
                                                    StringIds.login,
                                                    BindPhoneActivity.this,
                                                    codeStr,
                                                    phone);
                                            break;
                                        case 3:
                                            // Verify-bound-phone flow (mode 3): hands the phone
                                            // and code to the next screen.
                                            PageNavigator.jumpWithVerifyCode(
                                                    BindPhoneActivity.this,
                                                    StringIds.go_back,
                                                    phone,
                                                    codeStr);
                                    }
                                }
                            }

                            @Override
                            public void failed(Object error) {
                                if (error instanceof NoConnectionError) {
                                    showErrorTips(errorTipsView, getString(StringIds.connect_disable));
                                } else if (error instanceof TimeoutError) {
                                    showErrorTips(errorTipsView, getString(StringIds.connect_timeout));
                                } else {
                                    showErrorTips(errorTipsView, getString(StringIds.unknown_error));
                                }
                            }

                            @Override
                            public void failed(int errorCode, Object data) {
                                // Only the other-account and wrong-code errors have fixed tips
                                // here; other codes show the server's data.
                                if (errorCode == phoneUsedElsewhereMessage) {
                                    handler.sendEmptyMessage(phoneUsedElsewhereMessage);
                                } else if (errorCode == wrongCodeMessage) {
                                    handler.sendEmptyMessage(wrongCodeMessage);
                                } else {
                                    showErrorTips(errorTipsView, String.valueOf(data));
                                }
                            }
                        });
    }

    //输入框内容监听
    private void updateSubmitState() {
        // Called after every edit to either field; enables submit only for an 11-character phone
        // and a 6-character code, both trimmed.
        String phoneStr = phoneInput.getText().toString().trim();
        String verifyCodeStr = codeInput.getText().toString().trim();

        // e.g. phone "12345678901" with code "12345" keeps submit disabled until a sixth code
        // character is typed.
        if (phoneStr == null || verifyCodeStr == null ||
                phoneStr.length() != 11 ||
                verifyCodeStr.length() != 6) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
        // Only the send button's colour follows the phone length here; its enabled state is left
        // to startCountdown.
        if (phoneStr != null && phoneStr.length() == 11) {
            verityCodeButton.setTextColor(getResources().getColor(ColorRes.color_light_green));
        } else {
            verityCodeButton.setTextColor(getResources().getColor(ColorRes.color_btn_disable));
        }
    }

    //去掉soft键盘
    public static void hideKeyboard(View view) {
        // Static, so it takes the input service from the view's own context rather than from the
        // activity.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void bindPhone(final String codeStr, final String phone) {

        if (NetworkUtils.isOnline()) {
            // The user id comes from a shared long; if none is stored the default makes it "0".
            String userId = CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L) + "";
            MeDao.getInstance().BindPhone(
                    userId,
                    EApplication.clientId + "",
                    phone,
                    codeStr,
                    new RequestCallback(BindPhoneActivity.this) {
                        @Override
                        public void success(Object data) {
                            BindPhoneInfo info = (BindPhoneInfo) data;
                            try {

                                // The new mobile is stored under a key suffixed per user, and the
                                // full bind info is saved as a serialized object.
                                String sharePre = "SHARE_PRE_CURR_LOGIN_USER_PHONE" + UserCacheManager.getInstance().getUserSuffix(true);
                                CWSys.setSharedString(sharePre, info.getMobile());
                                CWSys.setSerializableObject("SHARE_PRE_CURR_BIND_PHONE_INFO", info);

                            } catch (Exception e1) {
                                // Storage errors, including a null info, are only printed, so the
                                // success tip and navigation below still run.
                                e1.printStackTrace();
                            }
                            // Only modes 4 and 1 react; mode 4 closes after one second, mode 1
                            // refreshes points and then leaves through the bind success message.
                            if (mode == 4) {

                                showErrorTips(errorTipsView, "更换手机号成功！");
                                handler.sendEmptyMessageDelayed(finishMessage, 1000);
                            } else if (mode == 1) {


                                if (info != null) {
                                    MeDao.getInstance().getUserPoint(info.getUser_id() + "");
                                }

                                showErrorTips(errorTipsView, "绑定手机号成功！");
                                // The one-second delay lets the success tip show before the screen
                                // is left.
                                handler.sendEmptyMessageDelayed(bindSuccessMessage, 1000);
                            }
                        }

                        @Override
                        public void failed(int errorCode, Object data) {
                            // The base callback runs first; error code 17 then shows no tip of its
                            // own here.
                            super.failed(errorCode, data);
                            if (errorCode != 17) {
                                showErrorTips(errorTipsView, String.valueOf(data));
                            }
                        }

                        @Override
                        public void failed(Object error) {
                            if (error instanceof NoConnectionError) {
                                showErrorTips(errorTipsView, getString(StringIds.connect_disable));
                            } else if (error instanceof TimeoutError) {
                                showErrorTips(errorTipsView, getString(StringIds.connect_timeout));
                            } else {
                                showErrorTips(errorTipsView, getString(StringIds.unknown_error));
                            }
                        }
                    });
        } else {
            // Offline at bind time shows the request-failed string, not the offline tip used
            // elsewhere.
            showErrorTips(errorTipsView, getString(StringIds.request_failed));
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_bind_phone;
    }

    @Override
    protected void findViews() {
        rootContainer = (ViewGroup) findViewById(ResourceIds.bind_phone_container);
        linearContainer = (ViewGroup) findViewById(ResourceIds.bind_phone_linearconner);
        hintText = (TextView) findViewById(ResourceIds.hint_tv_bind_phone);
        // Loaded here because loadData formats them into the hint text.
        userPhoneFormat = getResources().getString(StringIds.please_input_user_phone_number);
        phoneHint = getResources().getString(StringIds.please_input_phone_number);

        verityCodeButton = (TextView) findViewById(ResourceIds.tv_get_verity_code);
        phoneInput = (EditText) findViewById(ResourceIds.et_phone_number);
        codeInput = (EditText) findViewById(ResourceIds.et_verity_code);
        confirmButton = (Button) findViewById(ResourceIds.btn_confirm);

        waiterTipsLayout = (LinearLayout) findViewById(ResourceIds.waiter_phone_tips_layout);
        waiterPhoneView = (TextView) findViewById(ResourceIds.waiter_phone);

        errorTipsView = (TextView) findViewById(ResourceIds.err_tips_tv);
    }

    @Override
    protected void init() {
        setValideSource(true);

        setGoBackListener(new GoBackListener2() {
            @Override
            public void goBack() {
                // In bind mode, leaving returns to login, and logout runs through
                // executeOtherThread instead of on this call.
                if (mode == 1) {
                    PageNavigator.backToLogin(BindPhoneActivity.this);
                    executeOtherThread(new Runnable() {
                        @Override
                        public void run() {
                            LogoutUtil.logout(BindPhoneActivity.this);
                        }
                    }, 10);
                }
                // Entry type 1 also logs out directly; with mode 1 and entry type 1 both logout
                // paths run.
                if (entryType == 1 ) {
                    LogoutUtil.logout(BindPhoneActivity.this);
                }
                finish();
            }
        });

        // Keeps the confirm button above the keyboard while either field is being edited.
        keepViewAboveKeyboard(rootContainer, confirmButton);
    }

    @Override
    protected void initEvent() {
        // Both fields feed updateSubmitState so the submit state follows every change.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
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
                updateSubmitState();
            }
        });
        confirmButton.setOnClickListener(clickListener);
        waiterPhoneView.setOnClickListener(clickListener);
        verityCodeButton.setOnClickListener(clickListener);

        // Touching empty space hides the keyboard; returning false leaves the event unconsumed.
        rootContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(v);
                return false;
            }
        });
        // Submit starts disabled until updateSubmitState sees a full phone and code.
        confirmButton.setEnabled(false);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        flagStr = intent.getStringExtra("INTENT_FLAG_STR");
        flagId = intent.getStringExtra("INTENT_FLAG_ID");
        entryType = intent.getIntExtra("INTENT_FLAG_TYPE", 0);

        // The flag values are distinct, so at most one of these blocks sets the title, hint and
        // mode.
        if ("1".equals(flagId)) {
            setTitleText("验证手机号");

            waiterTipsLayout.setVisibility(View.VISIBLE);
            hintText.setText("请输入已绑定的手机号");
            mode = 3;

        }
        if ("2".equals(flagId)) {
            setTitleText("绑定手机号");

            // realName stays null when no user info is available and is then formatted into the
            // hint as is.
            if (getUserInfoBase() != null) {
                realName = getUserInfoBase().getRealName();
            }

            String hint = String.format(userPhoneFormat, realName);
            hintText.setText(hint);
            mode = 1;
        }
        if ("3".equals(flagId)) {
            setTitleText("验证手机号");
            hintText.setText(StringIds.tips_bind_phone);
            mode = 2;
        }
        if ("4".equals(flagId)) {
            setTitleText("更换手机号");
            hintText.setText(phoneHint);
            mode = 4;
        }
    }

    @Override
    public void onBackPressed() {

        // Flag "2" is bind mode: system back returns to login and logs out like the title-bar
        // back, but without the entryType check.
        if ("2".equals(flagId)) {
            PageNavigator.backToLogin(BindPhoneActivity.this);
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    LogoutUtil.logout(BindPhoneActivity.this);
                }
            }, 10);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks and hide-tip messages are dropped so they cannot touch views
        // after destroy.
        handler.removeMessages(countdownTickMessage);
        handler.removeMessages(hideErrorMessage);
        super.onDestroy();
    }
}
