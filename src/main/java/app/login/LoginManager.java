/*
 * Logs a user in over two chained network calls and stores the resulting session locally. execute
 * asks MeDao for a token, and TokenCallback saves the token data as request-signing info.
 * TokenCallback then requests the detailed user profile through DetailCallback. Whether that
 * second call succeeds or fails, completeLogin stores the login state and token, and the caller's
 * LoginCallback gets onLoginSuccess. Only a failed token request yields onLoginError or
 * onLoginFailed.
 */
package app.login;

import android.text.TextUtils;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.LoginInfo;
import com.caldario.epaper.bean.UserAccountInfo;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.bean.DetailUserInfo;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import login.LoginCallback;
import login.LoginExecutor;

/**
 * @desc 登录管理
 */
public class LoginManager implements LoginExecutor {

    // 保存账户信息
    private static void saveAccountList(UserAccountInfo account) {
        // Replaces the stored account list with a list holding just this account; called when the
        // existing list could not be loaded.
        ArrayList<UserAccountInfo> userAccountList = new ArrayList<>();
        userAccountList.add(account);
        UserCacheManager.getInstance().saveSerializable(
                "SHARE_KEY_USER_ACCOUNT_LIST", userAccountList, false);
    }

    // 保存登录状态
    private void saveLoginState(LoginInfo loginInfo, EApplication application, boolean phoneLogin, String password) {
        UserInfoBase userInfoBase = new UserInfoBase();
        // Long.parseLong throws NumberFormatException for a missing or non-numeric id, which stops
        // the whole save at this point.
        userInfoBase.setUserId(Long.parseLong(loginInfo.getUserId()));
        userInfoBase.setIsMobile(phoneLogin);
        userInfoBase.setAvatar(loginInfo.getAvatar());
        userInfoBase.setNickName(loginInfo.getNickName());
        userInfoBase.setMobile(loginInfo.getMobile());
        userInfoBase.setRealName(loginInfo.getRealName());
        application.setUserInfo(userInfoBase);

        final UserAccountInfo account = new UserAccountInfo();
        account.setPhoneNumber(loginInfo.getMobile());
        account.setPhonelogin(phoneLogin);
        account.setUserId(Long.parseLong(loginInfo.getUserId()));
        account.setUserPwd(password);
        account.setAvatar(loginInfo.getAvatar());
        // All writes in this block share one catch: an IOException from any write skips the writes
        // after it, but the account-list update below still runs.
        try {
            CWSys.setSharedSerializable("SHARE_KEY_USER_INFO_BASE", userInfoBase);
            CWSys.setSharedLong("SHARE_PRE_CURR_LOGIN_USER", userInfoBase.getUserId());
            // 清空当前班课选择全局
            CWSys.setSharedSerializable("SHARE_KEY_CHOOSE_SCHOOL" + userInfoBase.getUserId(), null);
            // 清空当前用户的默认班级
            UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_DEFAULT", null);
            // 清空当前用户的班级列表
            UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_LIST", null);
            application.setSchoolDetail(null);
            application.setClazz(null);
            application.setClazzList(null);
            // The phone number is stored under a key built from the fixed prefix plus
            // UserCacheManager's user suffix.
            CWSys.setSharedString("SHARE_PRE_CURR_LOGIN_USER_PHONE" + UserCacheManager.getInstance().getUserSuffix(true),
                    userInfoBase.getMobile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The account list is loaded through a callback, and each outcome writes it back: success
        // updates it in place, while either failure replaces it with a one-entry list.
        UserCacheManager.getInstance().loadSerializable("SHARE_KEY_USER_ACCOUNT_LIST",
                new RequestCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void success(Object object) {
                        ArrayList<UserAccountInfo> userAccountList;
                        // A stored value that is not a List counts as no history, so the new list
                        // ends up holding only this account.
                        if (object instanceof List<?>) {
                            userAccountList = (ArrayList<UserAccountInfo>) object;
                        } else {
                            userAccountList = new ArrayList<>();
                        }

                        // In debug mode the loaded list is left unchanged and nothing is saved.
                        if (!AppConfig.isDebugMode) {
                            for (int i = 0; i < userAccountList.size(); i++) {
                                // A stored entry with this user id is removed before the fresh one
                                // is added, so the new password and avatar take the place of the
                                // old values.
                                if (userAccountList.get(i).getUserId() == account.getUserId()) {
                                    userAccountList.remove(i);
                                }
                            }

                            // Inserting at index 0 keeps the latest login first; e.g. [A, B] after
                            // B logs in: B is removed at index 1, then added at 0, giving [B, A].
                            userAccountList.add(0, account);
                            UserCacheManager.getInstance().saveSerializable("SHARE_KEY_USER_ACCOUNT_LIST", userAccountList, false);
                        }
                    }

                    @Override
                    public void failed(int code, Object object) {
                        saveAccountList(account);
                    }

                    @Override
                    public void failed(Object obj) {
                        saveAccountList(account);
                    }
                }, false);
    }

    // 完成登录
    final void completeLogin(LoginInfo loginInfo,
                             EApplication application,
                             boolean phoneLogin,
                             String password,
                             DetailUserInfo userInfo) {

        // Local login state is saved before the token goes to the pad content provider; userInfo
        // is null when the profile request failed.
        saveLoginState(loginInfo, application, phoneLogin, password);
        LoginToken.saveTokenInfoToContentProividerByPad(application, loginInfo, userInfo);
    }


    // 执行登录
    @Override
    public void execute(EApplication application, String phoneNum, String password, LoginCallback callback, boolean phoneLogin) {
        // Returns at once; the result arrives later in TokenCallback, which carries the arguments
        // needed to finish the login.
        MeDao.getInstance().getUserToken(application,
                phoneNum,
                password,
                new TokenCallback(this, application, phoneLogin, password, callback));
    }


    /**
     * Builds the signing info from the token response, with OAuth version 2.0 and scope all fixed,
     * then persists it.
     */
    public void saveVerifyInfo(LoginInfo loginInfo) {
        BaseRequest.VerifyInfo verifyInfo = new BaseRequest.VerifyInfo();
        verifyInfo.setAccessToken(loginInfo.getAccessToken());
        verifyInfo.setClientId(AppConfig.cachePath);
        verifyInfo.setClientIp(DeviceUtils.getLocalIpAddress());
        verifyInfo.setOauthVersion("2.0");
        verifyInfo.setScope("all");
        verifyInfo.setRefreshToken(loginInfo.getRefreshToken());
        verifyInfo.setExpiresIn(loginInfo.getExpiresIn());

        try {
            // If persisting fails, the exception is only printed; the finally block still installs
            // the info on BaseRequest either way.
            CWSys.setSharedSerializable("SHARE_KEY_VERITIFY_INFO", verifyInfo);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 设置签名模型中的校验信息属性
            BaseRequest.setVerifyInfo(verifyInfo);
        }
    }

    /**
     * Inner class that holds the login arguments until the token response arrives; it calls
     * saveVerifyInfo on the enclosing LoginManager.
     */
    class TokenCallback extends RequestCallback {
        final LoginManager loginManager;
        final EApplication application;
        final boolean phoneLogin;
        final String password;
        final LoginCallback callback;

        TokenCallback(LoginManager loginManager, EApplication application, boolean phoneLogin, String password, LoginCallback callback) {
            this.loginManager = loginManager;
            this.application = application;
            this.phoneLogin = phoneLogin;
            this.password = password;
            this.callback = callback;
        }

        @Override
        public void success(Object obj) {
            // Assumes the success payload is a LoginInfo; the cast throws ClassCastException
            // otherwise.
            final LoginInfo loginInfo = (LoginInfo) obj;
            saveVerifyInfo(loginInfo);
            // 获取用户信息
            MeDao.getInstance().getDetailUserInfo(new DetailCallback(this, loginInfo));
        }

        @Override
        public void failed(int code, Object object) {
            callback.onLoginError(code, String.valueOf(object));
        }

        @Override
        public void failed(Object object) {
            callback.onLoginFailed(object);
        }

        /**
         * Handles the profile request; all three outcomes complete the login and differ only in
         * whether a profile object is passed on.
         */
        class DetailCallback extends RequestCallback {
            final TokenCallback tokenCallback;
            final LoginInfo info;

            DetailCallback(TokenCallback tokenCallback, LoginInfo loginInfo) {
                this.tokenCallback = tokenCallback;
                info = loginInfo;
            }

            @Override
            public void success(Object obj) {
                DetailUserInfo userInfo = null;
                // A payload of any other type is dropped, and the login completes with a null
                // profile, as on the failure paths.
                if (null != obj && obj instanceof DetailUserInfo) {
                    userInfo = (DetailUserInfo) obj;
                }
                tokenCallback.loginManager.completeLogin(info,
                        tokenCallback.application, tokenCallback.phoneLogin, tokenCallback.password, userInfo);

                // The flag is true only when the login info carries a non-empty mobile number.
                tokenCallback.callback.onLoginSuccess(!TextUtils.isEmpty(info.getMobile()));
            }

            @Override
            public void failed(int code, Object object) {
                // A failed profile lookup does not fail the login: the token is kept and the
                // caller still gets onLoginSuccess.
                tokenCallback.loginManager.completeLogin(info,
                        tokenCallback.application, tokenCallback.phoneLogin, tokenCallback.password, null);

                tokenCallback.callback.onLoginSuccess(!TextUtils.isEmpty(info.getMobile()));
            }

            @Override
            public void failed(Object object) {
                tokenCallback.loginManager.completeLogin(info,
                        tokenCallback.application, tokenCallback.phoneLogin, tokenCallback.password, null);

                tokenCallback.callback.onLoginSuccess(!TextUtils.isEmpty(info.getMobile()));
            }
        }
    }
}
