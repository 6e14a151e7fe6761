/*
 * Drives the login screen, with an account field, a password field, a saved-account dropdown,
 * guest login, an agreement checkbox and links, and hands credentials to a LoginPresenter2 that
 * answers through the LoginView callbacks. loadData picks the start state from intent extras: type
 * 1 fills the fields and logs in at once, type 2 only fills them, and any other type loads the
 * saved account list, which feeds both the dropdown popup and the prefilled first account. doLogin
 * reads the fields, or fixed built-in credentials when AppConfig.isDebugMode is set, and the
 * presenter later calls showLoading, showMessage or onLoginFinished. Any account edit clears the
 * password field, so every place that fills both fields writes the account first.
 */
package com.caldario.epaper.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.NewRegistUser;
import com.caldario.epaper.bean.UserAccountInfo;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.ConfigUtils;
import com.caldario.epaper.util.NavigationUtils;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ImageLoaderHelper;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import app.util.PageNavigator;

import app.res2.DrawableIds;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import login.LoginAccountAdapter;
import login.LoginPresenter;
import login.LoginPresenter2;
import login.LoginView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewLoginActivity extends BaseActivity implements LoginView {

    public static int loginMode = 1;
    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code carries the
     * newly registered user, whose details are prefilled before login is offered.
     */
    private static final int REQUEST_FOR_REGIST = 0x31;
    private ViewGroup container;
    private LinearLayout inputLayout;
    private LinearLayout guestLoginLayout;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView moreAccountIcon;
    private Button loginButton;
    private ImageView accountClearIcon;
    private ImageView passwordClearIcon;
    /**
     * Dropdown of saved accounts; it is set to null when the saved list is empty, and then
     * showAccountPop does nothing.
     */
    private PopupWindow accountPopup;
    private LoginAccountAdapter accountAdapter;
    private TextView forgotPasswordText;
    private CheckBox agreementCheck;
    private TextView phoneText;
    private LoginPresenter presenter;
    private TextView agreementText;
    private TextView privacyText;
    private View dividerLine;
    /**
     * Appended to the shared-preference key that remembers the agreement checkbox, so the stored
     * choice is kept per package name.
     */
    private String packageName = "";
    /**
     * Kept so that a second call to showRootDialog can dismiss the dialog already showing before
     * it creates a new one.
     */
    private CustomDialog rootDialog;

    /**
     * One listener for all clickable views, dispatched by view id; the SafeClickListener base
     * routes clicks into avertRepeatOnClick.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {
            int id = view.getId();
            if (id == ResourceIds.login_more) {
                Log.i("asmith", "-----------showAccountPop---");
                showAccountPop();
            } else if (id == ResourceIds.youke_login_bt) {
                // Guest login sets the debug flag so that doLogin ignores the fields and uses its
                // fixed built-in credentials; this path skips the agreement check.
                AppConfig.isDebugMode = true;
                doLogin();
            } else if (id == ResourceIds.loginLogin) {
                // Normal login clears the flag so the typed credentials are used, and it goes
                // ahead only when the agreement box is ticked; otherwise a centred error toast is
                // shown.
                AppConfig.isDebugMode = false;
                if (!agreementCheck.isChecked()) {
                    ToastUtil.INSTANCE.toastCenterError(StringIds.login_tips);
                } else {
                    doLogin();
                }
            } else if (id == ResourceIds.forgit_passwrd) {
                PageNavigator.openForgotPassword(StringIds.go_back, NewLoginActivity.this, "", "1");
            } else if (id == ResourceIds.account_del_text) {
                // Clearing a field also hides its clear icon, because the text watchers show it
                // only for non-empty text.
                accountInput.setText("");
                accountClearIcon.setVisibility(View.GONE);
            } else if (id == ResourceIds.pwd_del_text) {
                passwordInput.setText("");
                passwordClearIcon.setVisibility(View.GONE);
            } else if (id == ResourceIds.yhxy_text) {
                PageNavigator.openWebPage(
                        StringIds.go_back,
                        NewLoginActivity.this,
                        NewLoginActivity.this.getString(StringIds.agreement_use_url),
                        "用户服务协议",
                        "LOGIN_ACTION"
                );
            } else if (id == ResourceIds.yszc_text) {
                PageNavigator.openWebPage(
                        StringIds.go_back,
                        NewLoginActivity.this,
                        NewLoginActivity.this.getString(StringIds.privacy_url),
                        "隐私政策",
                        "LOGIN_ACTION"
                );
            } else if (id == ResourceIds.phone_number_text) {
                PageNavigator.openServicePhone(0, NewLoginActivity.this, NewLoginActivity.this.getString(StringIds.service_phone));
            }
        }
    };

    @Override
    protected void findViews() {
        container = findViewById(ResourceIds.container);
        inputLayout = findViewById(ResourceIds.ll_login_input);
        guestLoginLayout = findViewById(ResourceIds.youke_login_bt);
        accountInput = findViewById(ResourceIds.loginAccount);
        passwordInput = findViewById(ResourceIds.edt_loginPassword);
        moreAccountIcon = findViewById(ResourceIds.login_more);
        loginButton = findViewById(ResourceIds.loginLogin);
        forgotPasswordText = findViewById(ResourceIds.forgit_passwrd);
        agreementCheck = findViewById(ResourceIds.check_agreement);
        phoneText = findViewById(ResourceIds.phone_number_text);
        agreementText = findViewById(ResourceIds.yhxy_text);
        privacyText = findViewById(ResourceIds.yszc_text);
        dividerLine = findViewById(ResourceIds.line_below_ll_login_input);
        passwordClearIcon = findViewById(ResourceIds.pwd_del_text);
        accountClearIcon = findViewById(ResourceIds.account_del_text);
    }

    @Override
    protected void preCreate() {
        super.preCreate();
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_login_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();
        registStatistics(false);
        setValideSource(false);
        // The presenter gets this activity as its LoginView so it can call back showLoading,
        // showMessage and onLoginFinished.
        presenter = new LoginPresenter2((EApplication) getApplication(), this);
        // On a device that ConfigUtils reports as rooted, a warning dialog is shown, but login
        // stays available.
        if (ConfigUtils.isRootedDevice()) {
            showRootDialog(this);
        }
        packageName = getPackageName();
    }

    @Override
    protected void initEvent() {
        try {
            // Touching the background hides the keyboard; returning false lets the touch go on to
            // other handlers.
            container.setOnTouchListener((v, event) -> {
                hideSoftInput(v);
                return false;
            });
            accountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each account edit clears the password first. Only one clear icon is visible
                    // at a time: the one for the field being typed in.
                    onAccountTextChanged(s);
                    if (s.toString().length() > 0) {
                        accountClearIcon.setVisibility(View.VISIBLE);
                        passwordClearIcon.setVisibility(View.GONE);
                    } else {
                        accountClearIcon.setVisibility(View.GONE);
                    }

                }
            });
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String password = s.toString();
                    // The login button is enabled only while both fields hold text; for example,
                    // account 12345 with an empty password leaves it disabled.
                    loginButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(accountInput.getText().toString()));
                    if (password.length() > 0) {
                        passwordClearIcon.setVisibility(View.VISIBLE);
                        accountClearIcon.setVisibility(View.GONE);
                    } else {
                        passwordClearIcon.setVisibility(View.GONE);
                    }
                }
            });

            moreAccountIcon.setOnClickListener(clickListener);
            loginButton.setOnClickListener(clickListener);
            guestLoginLayout.setOnClickListener(clickListener);
            // Set again here because the agreement preference key read below depends on it.
            packageName = getPackageName();
            forgotPasswordText.setOnClickListener(clickListener);
            privacyText.setOnClickListener(clickListener);
            agreementText.setOnClickListener(clickListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        passwordInput.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        accountInput.setOnFocusChangeListener((v, hasFocus) -> onAccountFocusChanged(v, hasFocus));
        passwordClearIcon.setOnClickListener(clickListener);
        accountClearIcon.setOnClickListener(clickListener);
        phoneText.setOnClickListener(clickListener);
        // Restores the agreement checkbox from shared preferences; if the read fails, the box
        // stays unchecked.
        boolean agreed = false;
        try {
            agreed = CWSys.getSharedBoolean("privacyAgreement" + packageName, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The saved state is restored before the change listener is attached, so restoring it does
        // not write it back.
        if (agreed) {
            agreementCheck.setChecked(true);
        }

        agreementCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAgreementChecked(buttonView, isChecked);
        });
    }

    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is saved, so the next visit starts with the same choice.
        CWSys.setSharedBoolean("privacyAgreement" + packageName, isChecked);

    }

    /**
     * On gaining focus, shows the password clear icon and hides the account one, but only if the
     * password has text; on losing focus, always hides it.
     */
    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (passwordInput.getText().length() > 0) {
                passwordClearIcon.setVisibility(View.VISIBLE);
                accountClearIcon.setVisibility(View.GONE);
            }
        } else {
            passwordClearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors onPasswordFocusChanged for the account field: the account clear icon appears on
     * focus only when there is text, and it always hides on blur.
     */
    private void onAccountFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (accountInput.getText().length() > 0) {
                accountClearIcon.setVisibility(View.VISIBLE);
                passwordClearIcon.setVisibility(View.GONE);
            }

        } else {
            accountClearIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent == null) return;
        String account = intent.getStringExtra("INTENT_FLAG_STR");
        String password = intent.getStringExtra("INTENT_FLAG_PSW");
        // Stored in the field because onLoginFinished reads it later; a missing extra gives 0,
        // which takes the saved-account path.
        loginType = intent.getIntExtra("INTENT_FLAG_TYPE", 0);
        if (loginType == 1 || loginType == 2) {
            // Types 1 and 2 need both strings; if either is empty, nothing is filled and the saved
            // accounts are not loaded either.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) return;
            switch (loginType) {
                case 1:
                    // The account is set before the password because the account watcher clears
                    // the password field.
                    accountInput.setText(account);
                    passwordInput.setText(password);
                    AppConfig.isDebugMode = false;
                    doLogin();
                    break;
                case 2:
                    accountInput.setText(account);
                    passwordInput.setText(password);
                    break;
            }
        } else {
            // Loads the saved account list. A non-empty list builds the popup and prefills its
            // first entry; an empty list leaves accountPopup null, so the dropdown arrow does
            // nothing. Both failure callbacks are empty.
            UserCacheManager.getInstance().loadSerializable("SHARE_KEY_USER_ACCOUNT_LIST",
                new RequestCallback() {
                    @Override
                    public void success(Object object) {
                        try {
                            List<UserAccountInfo> accounts = (ArrayList<UserAccountInfo>) object;
                            if (accounts != null && accounts.size() > 0) {
                                showAccountPopup(accounts);
                                fillAccount(accounts.get(0));
                            } else {
                                accountPopup = null;
                                fillAccount(null);
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int responseCode, Object object) {
                    }

                    @Override
                    public void failed(Object object) {
                    }
                }, false);

        }
    }

    /**
     * A phone-login account shows its phone number and any other account shows its numeric user
     * id; null does nothing. The password is written last, for the same ordering reason as in
     * loadData.
     */
    private void fillAccount(UserAccountInfo accountInfo) {
        if (accountInfo != null) {
            if (accountInfo.getPhonelogin()) {
                accountInput.setText(accountInfo.getPhoneNumber());
            } else {
                String userId = String.valueOf(accountInfo.getUserId());
                accountInput.setText(userId);
            }
            passwordInput.setText(accountInfo.getUserPwd());
        }
    }

    /**
     * Start mode from the intent: 1 logs in automatically, 2 only prefills, and 3 makes
     * onLoginFinished return RESULT_OK to the caller instead of opening the main screen.
     */
    int loginType = 0;

    @Override
    public void showLoading(boolean show) {
        try {
            if (show) {
                // Hides the keyboard of whichever view has focus before the progress circle
                // appears.
                InputMethodManager manager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = NewLoginActivity.this.getCurrentFocus();
                if (focusView != null) {
                    manager.hideSoftInputFromWindow(focusView
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                showCricleProgress(null);
            } else {
                hideCricleProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Any presenter message ends the loading state and appears as an error toast.
        hideCricleProgress();
        showToastError(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled only for a successful registration result that has data. The user id becomes the
        // account, the returned password is filled after it, and then a dialog offers to log in
        // with them.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_REGIST && null != data) {
            NewRegistUser registUser = (NewRegistUser) data
                    .getSerializableExtra("INTENT_FLAG_OBJ");
            accountInput.setText(String.valueOf(registUser.getUser_id()));
            passwordInput.setText(data.getStringExtra("INTENT_FLAG_STR"));
            CustomDialog dialog = new CustomDialog(this, false, false);
            dialog.setTitle("注册成功");
            dialog.setMessage(getString(StringIds.congratulations, registUser.getUser_id() + ""));
            dialog.addPositiveButtonWithBackground(getString(StringIds.login),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the debug flag so that doLogin uses the fields just filled.
                            AppConfig.isDebugMode = false;
                            doLogin();
                        }
                    }, true, getResources().getDrawable(DrawableIds.dialog_floor_selector));
            dialog.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onLoginFinished(boolean isBindPhone) {
        // Type 3 callers get RESULT_OK back; every other type broadcasts the login success with
        // the bind-phone flag and opens the main screen. In both cases the activity then finishes.
        if (loginType == 3) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(LoginToken.ACTION_LOGIN_SUCCESS);
            intent.putExtra(LoginToken.IS_BIND_PHONE, isBindPhone);
            this.sendBroadcast(intent);
            NavigationUtils.jumpToMain(0,this);
        }
        finish();
    }

    /**
     * Clears the password on every account change, so a remembered password is never left paired
     * with a different account.
     */
    private void onAccountTextChanged(Editable s) {
        if (s.length() > 0 && accountInput.hasFocus()) {
            passwordInput.setText("");
        } else {
            passwordInput.setText("");
        }
    }

    /**
     * Builds the popup on the first call and reuses it afterwards; later calls only swap the
     * adapter's contents for the new list.
     */
    private void showAccountPopup(List<UserAccountInfo> accounts) {
        if (accountPopup == null) {
            ListView popView = (ListView) View.inflate(this, LayoutRes.login_account_pop, null);
            accountAdapter = new LoginAccountAdapter(this, accounts);
            // The adapter's delete action removes one entry and saves the shortened list.
            accountAdapter.setOnAccountClickListener((accountList, position) -> {
                removeAccount(accountList, position);
            });
            popView.setAdapter(accountAdapter);
            popView.setOnItemClickListener((parent, view, position, id) -> {
                onAccountItemClick(parent, view, position, id);

            });
            accountPopup = new PopupWindow(popView);
            // With a background set and the popup outside-touchable and focusable, a tap outside
            // or the back key dismisses it; dismissal restores the down-arrow icon.
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            accountPopup.setOutsideTouchable(true);
            accountPopup.setFocusable(true);
            accountPopup.setOnDismissListener(() -> {
                resetMoreIcon();
            });
        } else {
            accountAdapter.clearAccounts();
            accountAdapter.addAccounts(accounts);
        }
    }

    /**
     * Picking an entry fills the account and then the password, so the account watcher's clearing
     * happens before the password is set.
     */
    private void onAccountItemClick(AdapterView parent, View view, int position, long id) {
        UserAccountInfo accountInfo = (UserAccountInfo) parent.getItemAtPosition(position);
        if (accountInfo != null) {
            if (accountInfo.getPhonelogin()) {
                accountInput.setText(accountInfo.getPhoneNumber());
            } else {
                accountInput.setText(String.valueOf(accountInfo.getUserId()));
            }
        }
        accountPopup.dismiss();
        passwordInput.setText(accountInfo.getUserPwd());
    }

    /**
     * Closes the popup, then removes the entry at the given position from the list the adapter
     * passes and saves the list under the same key that loadData reads. A null list only closes
     * the popup.
     */
    private void removeAccount(List accounts, int position) {
        accountPopup.dismiss();
        if (accounts == null) return;
        accounts.remove(position);
        UserCacheManager.getInstance()
                .saveSerializable("SHARE_KEY_USER_ACCOUNT_LIST",
                        (Serializable) accounts, false);
    }


    @Override
    public boolean checkAccountFormat(String account) {
        // Accepts 3 to 20 Latin letters, 2 to 5 CJK characters, or 5 to 16 digits not starting
        // with 0. For example, 12345 matches, while 012345 and ab do not.
        Pattern pattern = Pattern.compile("^[A-Za-z]{3,20}$|^[\u4e00-\u9fa5]{2,5}$|^[1-9][0-9]{4,15}$");
        Matcher match = pattern.matcher(account.trim());
        return match.find();
    }

    @Override
    public boolean checkAccountEmpty(String account) {
        if (!TextUtils.isEmpty(account)) {
            showToastError(account);
            accountInput.requestFocus();
        }
        return true;
    }

    @Override
    public boolean checkPasswordEmpty(String password) {
        if (!TextUtils.isEmpty(password)) {
            showToastError(password);
            passwordInput.requestFocus();
        }
        return true;
    }

    private void resetMoreIcon() {
        moreAccountIcon.setImageResource(DrawableIds2.login_more);
    }

    /**
     * The account is trimmed but the password is taken as typed. Exceptions here are only printed.
     */
    private void doLogin() {
        try {
            String strAccount = null;
            String strPassWord = null;
            if (AppConfig.isDebugMode) {
                strAccount = "10000";
                strPassWord = "123456";
            } else {
                strAccount = accountInput.getText().toString().trim();
                strPassWord = passwordInput.getText().toString();
            }
            CWLog.d("jdoe", "account:" + strAccount);
            presenter.login(strAccount, strPassWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAccountPop() {

        // Makes sure the image loader is initialised before the popup's list is shown.
        if (!ImageLoaderHelper.getInstance().isInitialized()) {
            ImageLoaderHelper.getInstance().init(getApplicationContext());
        }
        if (accountPopup == null) return;
        accountPopup.showAsDropDown(dividerLine);
        int count = accountAdapter.getCount();
        // At most four rows are shown, each five-sixths of the input area's height. For example, 6
        // accounts and a height of 120 give 4 * 120 * 5 / 6.0 = 400 pixels.
        int countShow = count > 4 ? 4 : count;
        accountPopup.update(inputLayout.getWidth(),
                (int) (countShow * inputLayout.getHeight() * 5 / 6.0));
        // The arrow points up while the popup is open, and the popup's dismiss listener turns it
        // back.
        moreAccountIcon.setImageResource(DrawableIds2.login_more_up);
    }

    /**
     * Returns when there is no context. Otherwise it replaces any dialog still showing, and both
     * the close button and cancelling only dismiss the dialog.
     */
    private void showRootDialog(Context context) {
        if (context == null) return;
        String content = getString(StringIds.dialog_root_tips);
        if (rootDialog != null && rootDialog.isShowing()) rootDialog.dismiss();
        rootDialog = new CustomDialog(context);
        rootDialog.setContentText(content)
                .setPositiveButton("关闭", (dialog, which) -> {
                    onRootDialogOk(dialog, which);
                })
                .show();
        rootDialog.setOnCancelListener(dialog -> {
            onRootDialogCancel(dialog);
        });
    }

    private void onRootDialogCancel(DialogInterface dialog) {
        rootDialog.dismiss();
    }

    private void onRootDialogOk(DialogInterface dialog, int which) {
        rootDialog.dismiss();
    }

}
