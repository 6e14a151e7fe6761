/*
 * Runs the pad login dialog. onCreate wires the views, then loads the cached account list
 * asynchronously to prefill the first account and build the account drop-down. A login tap hands
 * the trimmed account and password to LoginPresenter2, which reports back through the LoginView
 * methods here: showLoading, showMessage and onLoginFinished. On success the dialog broadcasts
 * ACTION_LOGIN_SUCCESS and returns RESULT_OK. It also listens for that same broadcast, so a login
 * completed elsewhere closes it; the loginFinished flag keeps its own broadcast from finishing it
 * a second time.
 */
package com.caldario.epaper.modules.pad.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.UserAccountInfo;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWProgressBar;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ToastUtil;

import app.res2.Dimen;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import login.AccountClickListener;
import login.LoginAccountAdapter;
import login.LoginPresenter;
import login.LoginView;
import login.LoginPresenter2;

public class PadLoginDialogActivity extends Activity implements View.OnClickListener, LoginView {
    private CWProgressBar progressBar;
    /**
     * Set only in onLoginFinished, so the receiver can tell this dialog's own success broadcast
     * apart from one sent by another screen.
     */
    private boolean loginFinished;
    private LoginPresenter loginPresenter;
    private ImageView moreButton;
    public EditText accountInput;
    public EditText passwordInput;
    /**
     * Stays null when the cache holds no accounts, and then the more button does nothing.
     */
    private PopupWindow accountPopup;
    private LoginAccountAdapter accountAdapter;
    private RelativeLayout accountContainer;
    private TextView loginButton;

    private TextView retrievePwdView;

    /**
     * Phone-login accounts show their phone number and other accounts show their numeric user id;
     * both get the cached password. The account field is set before the password because the
     * account watcher clears the password when the account field has focus.
     */
    private void fillAccount(UserAccountInfo account) {
        if (account == null)
            return;
        if (account.getPhonelogin()) {
            accountInput.setText(account.getPhoneNumber());
            passwordInput.setText(account.getUserPwd());
        } else {
            accountInput.setText(String.valueOf(account.getUserId()));
            passwordInput.setText(account.getUserPwd());
        }
    }

    private void initAccounts() {
        loadAccountList();
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        retrievePwdView.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // errorMessageView is used here but assigned in findViews, so findViews must run before
        // these watchers can fire.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so 0 means a deletion; deleting
                // text hides the error message, but typing leaves it showing.
                if (count == 0) {
                    errorMessageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a new account clears the stale password. The focus check lets
                // programmatic fills keep their password when the account field is not focused.
                if (s.length() > 0 && accountInput.hasFocus()) {
                    passwordInput.setText("");
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0) {
                    errorMessageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The first call builds the list view, adapter and popup. Later calls only swap the adapter's
     * contents, so the listeners created here stay attached.
     */
    private void showAccountPopup(List<UserAccountInfo> accounts) {
        if (accountPopup == null) {
            ListView listView = (ListView) View.inflate(this, LayoutRes.login_account_pop, null);
            accountAdapter = new LoginAccountAdapter(this, accounts);
            accountAdapter.setOnAccountClickListener(new AccountClickListener() {

                @Override
                public void onAccountSelected(final List<UserAccountInfo> accounts, int position) {
                    accountPopup.dismiss();
                    if (accounts == null)
                        return;
                    accounts.remove(position);
                    UserCacheManager.getInstance().saveSerializable("SHARE_KEY_USER_ACCOUNT_LIST", (Serializable) accounts, false);
                }
            });
            listView.setAdapter(accountAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fills the account and password in the same order as fillAccount, so the
                    // account watcher cannot wipe the password it just received.
                    UserAccountInfo account = (UserAccountInfo) parent.getItemAtPosition(position);
                    if (account != null) {
                        if (account.getPhonelogin()) {
                            accountInput.setText(account.getPhoneNumber());
                            passwordInput.setText(account.getUserPwd());
                        } else {
                            accountInput.setText(String.valueOf(account.getUserId()));
                            passwordInput.setText(account.getUserPwd());
                        }
                    }
                    accountPopup.dismiss();
                    // Focus moves to the password field once an account is picked.
                    passwordInput.requestFocus();
                }
            });

            accountPopup = new PopupWindow(listView);
            // A background drawable, together with the outside-touchable and focusable flags, lets
            // outside touches and the back key dismiss the popup.
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            accountPopup.setOutsideTouchable(true);
            accountPopup.setFocusable(true);
            // Dismissal restores the closed-state arrow that showAccountDropDown swapped out.
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    moreButton.setImageResource(DrawableIds.pad_login_more);
                }
            });
        } else {
            accountAdapter.clearAccounts();
            accountAdapter.addAccounts(accounts);
        }
    }

    private void findViews() {
        loginButton = (TextView) findViewById(ResourceIds.tv_login);
        retrievePwdView = (TextView) findViewById(ResourceIds.tv_retrieve_pwd);
        errorMessageView = (TextView) findViewById(ResourceIds.tv_error_username_pwd);
        accountInput = (EditText) findViewById(ResourceIds.et_login_number);
        passwordInput = (EditText) findViewById(ResourceIds.et_login_password);
        moreButton = (ImageView) findViewById(ResourceIds.login_more);
        accountContainer = (RelativeLayout) findViewById(ResourceIds.rl_et_login_number);
    }


    private void showAccountDropDown() {
        if (accountPopup == null) {
            return;
        }
        // The offsets come from dimension resources and place the list just under the account row.
        int leftPadding = (int) getResources().getDimension(Dimen.pop_padding_left);
        int topPadding = (int) getResources().getDimension(Dimen.pop_padding_top);
        accountPopup.showAsDropDown(accountContainer, leftPadding, topPadding);
        final int count = accountAdapter.getCount();
        // The visible rows are capped at 4. With 6 accounts, an input 60 px high and 500 px wide
        // gives a popup 460 px wide and 4*60-12 = 228 px high.
        int adapterCount = count > 4 ? 4 : count;
        accountPopup.update((int) (accountInput.getWidth() * 0.92), accountInput.getHeight() * adapterCount - 12);
        moreButton.setImageResource(DrawableIds.pad_login_more_up);
    }

    public TextView errorMessageView;
    private int sourceType;

    public void dismissProgress() {
        if ((progressBar != null) && !isFinishing() && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Accepts 3 to 20 Latin letters, 2 to 5 characters from the CJK range, or 5 to 16 digits with
     * no leading zero. For example, "12345" matches and "01234" does not.
     */
    @Override
    public boolean checkAccountFormat(String account) {
        String pattern = "^[A-Za-z]{3,20}$|^[\u4e00-\u9fa5]{2,5}$|^[1-9][0-9]{4,15}$";
        // The pattern is compiled on every call; the input is trimmed before matching.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(account.trim());
        return m.find();
    }

    @Override
    public boolean checkPasswordEmpty(String password) {
        if (!TextUtils.isEmpty(password)) {
            showToast(password);
        }
        return true;
    }

    @Override
    public boolean checkAccountEmpty(String account) {
        if (!TextUtils.isEmpty(account)) {
            showToast(account);
        }
        return true;
    }

    @Override
    public void showLoading(boolean loading) {
        // The keyboard is hidden before the progress dialog opens. showProgress(null) keeps any
        // message set earlier.
        if (loading) {
            // 隐藏软键盘

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            showProgress(null);
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_login) {
            // Both values are trimmed, so leading or trailing spaces never reach the presenter's
            // checks.
            final String account = accountInput.getText().toString().trim();
            final String password = passwordInput.getText().toString().trim();
            CWLog.e("PadLoginDialogActivity", "onClick: ");
            loginPresenter.login(account, password);

        } else if (id == ResourceIds.tv_retrieve_pwd) {
            startActivityForResult(new Intent(this, PadRetrievePwdActivity.class), 1000);
        } else if (id == ResourceIds.login_more) {
            showAccountDropDown();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layout_pad_login_dialog);
        // Unlike the exit dialog, touches outside do not close the login dialog.
        this.setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        if (null != intent) {
            // This is -1 when the extra is absent; here it is only logged.
            sourceType = intent.getIntExtra("source_type", -1);
            Log.d("PadLoginDialogActivity", "#####mSourceType#########" + sourceType);
            intent.getComponent();
        }

        // Views must be found before listeners are bound and before accounts load, since each step
        // uses the view fields.
        findViews();
        bindListeners();
        initAccounts();
        loginPresenter = new LoginPresenter2(EApplication.getInstance(), this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginToken.ACTION_LOGIN_SUCCESS);
        // The receiver is registered in onCreate and unregistered in onDestroy, so it lives
        // exactly as long as the activity.
        registerReceiver(loginSuccessReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginSuccessReceiver);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused, the window turns fully transparent and onResume makes it opaque again, so it
        // does not show behind a dialog opened on top of it, such as password retrieval.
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
        // The input method service is looked up once, on the first touch, and then reused.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Only touches no child view consumed reach this method. A press there hides the keyboard
        // when a focused view still has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((this.getCurrentFocus() != null) && (this.getCurrentFocus().getWindowToken() != null))
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    protected void loadAccountList() {
        // A non-empty list builds the popup and fills the first entry. An empty or missing list
        // clears the popup, so the drop-down is disabled.
        UserCacheManager.getInstance().loadSerializable("SHARE_KEY_USER_ACCOUNT_LIST", new RequestCallback() {
            @Override
            public void success(Object o) {
                try {
                    // If the cached object is some other type, or holds other elements, the cast
                    // throws inside the try. The exception is swallowed, and the fields stay as
                    // they were.
                    List<UserAccountInfo> accounts = (ArrayList<UserAccountInfo>) o;
                    if (null != accounts && accounts.size() > 0) {
                        showAccountPopup(accounts);
                        fillAccount(accounts.get(0));
                    } else {
                        accountPopup = null;
                        fillAccount(null);
                    }
                } catch (ClassCastException e) {
                    // Catch the class cast exception caused by cached data.
                }
            }

            // Cache failures are ignored, leaving the fields blank and the popup unset.
            @Override
            public void failed(int code, Object msg) {

            }

            @Override
            public void failed(Object msg) {

            }
        }, false);

    }

    @Override
    public void onLoginFinished(boolean isBindPhone) {
        // The flag is set before broadcasting, so when this dialog's own broadcast reaches
        // loginSuccessReceiver it does not call finish again.
        loginFinished = true;

        Intent intent1 = new Intent(LoginToken.ACTION_LOGIN_SUCCESS);
        intent1.putExtra(LoginToken.IS_BIND_PHONE, isBindPhone);
        sendBroadcast(intent1);

        // The launching intent is returned as result data, so the caller gets back its own extras,
        // such as source_type.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private final BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (LoginToken.ACTION_LOGIN_SUCCESS.equals(action)) {

                // Skips the work when the dialog is already closing, for example after
                // onLoginFinished called finish.
                if (isFinishing())
                    return;

                if (!loginFinished) {
                    PadLoginDialogActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }

        }
    };


    /**
     * The progress bar is created lazily once and reused. Back can cancel it but an outside tap
     * cannot, and it is shown only while the activity is not finishing.
     */
    public void showProgress(String msg) {
        if (progressBar == null) {
            progressBar = new CWProgressBar(this);
            progressBar.setCanceledOnTouchOutside(false);
            progressBar.setCancelable(true);
        }

        if (!isFinishing()) {
            // A null or empty message keeps whatever text the bar already has.
            if (!TextUtils.isEmpty(msg)) {
                progressBar.setMessage(msg);
            }
            // The showing check keeps repeated calls from stacking show calls.
            if (!progressBar.isShowing()) {
                progressBar.show();

            }
        }

        if (null != dismissListener) {
            progressBar.setOnDismissListener(dismissListener);
        }

    }

    DialogInterface.OnDismissListener dismissListener;

    /**
     * All messages from this screen and from the presenter are shown as centered toasts.
     */
    public void showToast(String msg) {
        ToastUtil.INSTANCE.toastInCenter(this, msg);
    }
}
