/*
 * Logs in by requesting a token with the account and password. On success it stores the user
 * profile, pushes the token to a content provider, saves request verification data, fetches the
 * user's school and uploads a login log. Token errors reach the callback as onLoginError when
 * coded and as onLoginFailed otherwise. Once a token arrives, the school lookup reports
 * onLoginSuccess on each of its outcomes. State is kept in CWSys shared storage, UserCacheManager
 * and EApplication fields, and each login clears the previous school and class choices.
 */
package login;

import android.text.TextUtils;
import android.util.Log;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.LoginInfo;
import com.caldario.epaper.bean.UserAccountInfo;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultLoginExecutor implements LoginExecutor {
    @Override
    public void execute(final EApplication application, String account, final String pwd, final LoginCallback loginCallback, final boolean isPhoneLogin) {
        MeDao.getInstance().getUserToken(application, account, pwd, new RequestCallback() {
            @Override
            public void success(Object data) {
                Log.e("===getUserToken", "success: " + data);
                // The cast relies on the token request delivering a LoginInfo on success.
                LoginInfo loginInfo = (LoginInfo) data;
                // Order matters: saveVerifyInfo runs before loadSchoolInfo, so BaseRequest already
                // holds the new verification data when the school request is made.
                saveUserInfo(loginInfo, application, isPhoneLogin, pwd);
                LoginToken.saveTokenInfoToContentProividerByPad(application, loginInfo, null);
                saveVerifyInfo(loginInfo);
                loadSchoolInfo(application, loginInfo, loginCallback);
                FeedbackLogUtil.getInstance().uploadUserLogin();
            }

            @Override
            public void failed(int code, Object data) {
                Log.e("===getUserToken", "failed: " + code + "===" + data);
                // The data is passed as text so the presenter can show it, or replace it for a
                // known code.
                loginCallback.onLoginError(code, String.valueOf(data));
            }

            @Override
            public void failed(Object data) {
                Log.e("===getUserToken", "failed: " + data);
                loginCallback.onLoginFailed(data);
            }
        });
    }

    /**
     * Builds the in-memory profile and a saved-account entry from the token response.
     * Long.parseLong throws NumberFormatException on a non-numeric user id, which ends the success
     * handler before the later steps run.
     */
    private void saveUserInfo(final LoginInfo loginInfo, final EApplication application, final boolean isPhoneLogin, final String pwd) {
        final UserInfoBase userInfoBase = new UserInfoBase();
        userInfoBase.setUserId(Long.parseLong(loginInfo.getUserId()));
        userInfoBase.setIsMobile(isPhoneLogin);
        userInfoBase.setAvatar(loginInfo.getAvatar());
        userInfoBase.setNickName(loginInfo.getNickName());
        userInfoBase.setMobile(loginInfo.getMobile());
        userInfoBase.setRealName(loginInfo.getRealName());

        application.setUserInfo(userInfoBase);

        final UserAccountInfo userAccountInfo = new UserAccountInfo();
        userAccountInfo.setPhoneNumber(loginInfo.getMobile());
        userAccountInfo.setPhonelogin(isPhoneLogin);
        userAccountInfo.setUserId(Long.parseLong(loginInfo.getUserId()));
        userAccountInfo.setUserPwd(pwd);
        userAccountInfo.setAvatar(loginInfo.getAvatar());

        // An IOException from any write skips the remaining writes in this block, including the
        // application field resets, but the account-list update below still runs.
        try {
            CWSys.setSharedSerializable("SHARE_KEY_USER_INFO_BASE", userInfoBase);
            CWSys.setSharedLong("SHARE_PRE_CURR_LOGIN_USER", userInfoBase.getUserId());
            // 清除之前选择的学校
            CWSys.setSharedSerializable("SHARE_KEY_USER_SCHOOL_BASE", null);
            // The per-user key appends the user id; for example, user 42 gives
            // SHARE_KEY_CHOOSE_SCHOOL42.
            CWSys.setSharedSerializable("SHARE_KEY_CHOOSE_SCHOOL" + userInfoBase.getUserId(), null);

            // 清除之前选择的班级
            UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_DEFAULT", null);
            UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_LIST", null);

            // The in-memory school and class are cleared too, so nothing from a previous user
            // remains until loadSchoolInfo sets a new school.
            application.setSchoolDetail(null);
            application.setClazz(null);
            application.setClazzList(null);

            CWSys.setSharedString("SHARE_PRE_CURR_LOGIN_USER_PHONE" + UserCacheManager.getInstance().getUserSuffix(true), userInfoBase.getMobile());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Loads the saved account list asynchronously. A successful load puts this account at the
        // front; a load failure replaces the stored list with just this account.
        UserCacheManager.getInstance().loadSerializable("SHARE_KEY_USER_ACCOUNT_LIST", new RequestCallback() {
            @Override
            public void success(Object pData) {
                ArrayList<UserAccountInfo> userAccountInfos;
                // Anything that is not a List, including null, is treated as an empty list.
                if (pData instanceof List) {
                    userAccountInfos = (ArrayList<UserAccountInfo>) pData;
                } else {
                    userAccountInfos = new ArrayList<>();
                }

                // In debug mode the stored account list is left untouched.
                if (!AppConfig.isDebugMode) {
                    for (int i = 0; i < userAccountInfos.size(); i++) {
                        // Entries with this user id are removed before the new entry is inserted
                        // at index 0, so the most recent login is listed first.
                        if (userAccountInfos.get(i).getUserId() == userAccountInfo.getUserId()) {
                            userAccountInfos.remove(i);
                        }
                    }
                    userAccountInfos.add(0, userAccountInfo);
                    UserCacheManager.getInstance().saveSerializable("SHARE_KEY_USER_ACCOUNT_LIST", userAccountInfos, false);
                }
            }

            @Override
            public void failed(Object data) {
                saveAccount(userAccountInfo);
            }

            @Override
            public void failed(int code, Object data) {
                saveAccount(userAccountInfo);
            }
        }, false);
    }

    /**
     * Overwrites the stored list with a single entry, discarding whatever could not be loaded; it
     * does nothing in debug mode.
     */
    private void saveAccount(UserAccountInfo userAccountInfo) {
        if (!AppConfig.isDebugMode) {
            ArrayList<UserAccountInfo> userAccountInfos = new ArrayList<>();
            userAccountInfos.add(userAccountInfo);
            UserCacheManager.getInstance().saveSerializable("SHARE_KEY_USER_ACCOUNT_LIST", userAccountInfos, false);
        }
    }

    /**
     * Fetches the user's schools. Every outcome reports success to the callback, with hasMobile
     * true when the login response carried a non-empty mobile number. Only a non-empty result list
     * has its first school saved.
     */
    public void loadSchoolInfo(final EApplication application, final LoginInfo loginInfo, final LoginCallback callback) {
        MeDao.getInstance().getSchoolInfo(new RequestCallback() {
            @Override
            public void success(Object data) {
                Log.e("===getMyOneSchool", "success: " + data);
                // Page mode 1 is set only on this success path, not on the failure paths.
                application.setPageMode(1);
                // The callback fires before the school is saved, so listeners run before setSchool
                // is called.
                callback.onLoginSuccess(!TextUtils.isEmpty(loginInfo.getMobile()));

                if (data != null) {
                    List<SchoolDetail> schoolDetails = (List<SchoolDetail>) data;
                    if (schoolDetails.size() > 0) {
                        SchoolDetail schoolDetail = schoolDetails.get(0);
                        saveSchoolInfo(application, loginInfo, schoolDetail);
                    }
                }
            }

            @Override
            public void failed(int code, Object data) {
                Log.e("===getMyOneSchool", "failed: " + code + "===" + data);
                callback.onLoginSuccess(!TextUtils.isEmpty(loginInfo.getMobile()));
            }

            @Override
            public void failed(Object data) {
                Log.e("===getMyOneSchool", "failed: " + data);
                callback.onLoginSuccess(!TextUtils.isEmpty(loginInfo.getMobile()));
            }
        });
    }

    /**
     * Sets the school on the application and, when it is non-null, persists it under the general
     * key and under the per-user key built from the login's user id string.
     */
    private void saveSchoolInfo(EApplication application, LoginInfo loginInfo, SchoolDetail schoolDetail) {
        try {
            application.setSchool(schoolDetail);
            application.setSchoolDetail(schoolDetail);
            //保存用户默认选择的学校
            if (schoolDetail != null) {
                CWSys.setSharedSerializable("SHARE_KEY_USER_SCHOOL_BASE", schoolDetail);
                CWSys.setSharedSerializable("SHARE_KEY_CHOOSE_SCHOOL" + loginInfo.getUserId(), schoolDetail);
            }
        } catch (IOException e) {
            Log.e("===", "saveUserSchoolInfo e: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the verification record from token fields plus fixed values (OAuth version 2.0, scope
     * all), persists it, and installs it on BaseRequest.
     */
    public void saveVerifyInfo(LoginInfo loginInfo) {
        BaseRequest.VerifyInfo verifyInfo = new BaseRequest.VerifyInfo();
        verifyInfo.setAccessToken(loginInfo.getAccessToken());
        // The client id is AppConfig.cachePath, which LoginPresenter2.login assigns according to
        // debug mode before calling execute.
        verifyInfo.setClientId(AppConfig.cachePath);
        verifyInfo.setClientIp(DeviceUtils.getLocalIpAddress());
        verifyInfo.setOauthVersion("2.0");
        verifyInfo.setScope("all");
        verifyInfo.setRefreshToken(loginInfo.getRefreshToken());
        verifyInfo.setExpiresIn(loginInfo.getExpiresIn());

        try {
            CWSys.setSharedSerializable("SHARE_KEY_VERITIFY_INFO", verifyInfo);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so requests get the new token even if persisting it fails.
            BaseRequest.setVerifyInfo(verifyInfo);
        }
    }
}
