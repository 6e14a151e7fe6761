/*
 * Validates login input, picks AppConfig client values by debug mode, and runs a
 * DefaultLoginExecutor with itself as the callback. Each callback outcome hides the loading
 * indicator, then either forwards success to the view or shows a message.
 */
package login;

import android.text.TextUtils;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.util.AppConfig;

import app.util.FormatUtils;
import app.res2.StringIds;

public class LoginPresenter2 implements LoginPresenter, LoginCallback {
    private EApplication application;

    private LoginView view;
    private LoginExecutor executor;

    public LoginPresenter2(EApplication application, LoginView view) {
        this.application = application;
        this.view = view;
        executor = new DefaultLoginExecutor();
    }

    @Override
    public void onLoginSuccess(boolean hasMobile) {
        view.showLoading(false);
        view.onLoginFinished(hasMobile);
    }

    @Override
    public void onLoginFailed(Object o) {
        view.showLoading(false);
        view.showMessage(application.getApplicationContext().getString(StringIds.connect_disable5));
    }

    @Override
    public void onLoginError(int errorCode, String errorMessage) {
        view.showLoading(false);
        // Code 26 replaces the received message with the local server_error string; other codes
        // show the message as received.
        if (errorCode == 26) {
            errorMessage = application.getApplicationContext().getString(StringIds.server_error);
        }
        view.showMessage(errorMessage);
    }

    @Override
    public void login(String account, String pwd) {
        // These globals are set before validation, so they change even when input is rejected.
        // saveVerifyInfo later reads cachePath as the client id.
        if (AppConfig.isDebugMode) {
            AppConfig.cachePath = AppConfig.shareAppId;
            AppConfig.downloadPath = AppConfig.shareAppKey;
        } else {
            AppConfig.cachePath = AppConfig.userAgentTag;
            AppConfig.downloadPath = AppConfig.sessionTag;
        }

        // 视图处理了错误提示时返回 true，此时不继续登录
        boolean valid = true;
        if (TextUtils.isEmpty(account)) {
            String error = application.getApplicationContext().getString(StringIds.account_null);
            valid = !view.checkAccountEmpty(error);
        } else if (!view.checkAccountFormat(account)) {
            String error = application.getApplicationContext().getString(StringIds.account_format_wrong);
            valid = !view.checkAccountEmpty(error);
        } else if (TextUtils.isEmpty(pwd)) {
            String error = application.getApplicationContext().getString(StringIds.password_null);
            valid = !view.checkPasswordEmpty(error);
        }

        if (valid) {
            // The account text decides whether the executor records a phone login, which later
            // chooses whether the account list shows the phone number or the user id.
            boolean isMobile = FormatUtils.isPhoneNumber(account);
            view.showLoading(true);
            executor.execute(application, account, pwd, this, isMobile);
        }
    }
}
