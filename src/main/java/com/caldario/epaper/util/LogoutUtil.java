/*
 * Signs the current user out. logoutUser clears the stored phone, user id and verify info, drops
 * per-user cached choices and the application's in-memory school, class and service state, closes
 * the top screen, and routes to a login page unless the app is exiting. It then tears down
 * process-wide services in a fixed order: thread pools, singleton managers, download and
 * study-record data, and then every open screen. It ends with System.exit when asked to.
 */
package com.caldario.epaper.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.utils.ActivityStack;
import com.caldario.mobilelib.utils.ThreadPoolManager;

import app.api.EpaperApi;
import app.util.AnswerSubmitter;
import app.util.PageNavigator;
import com.caldario.libs.audio.play.AudioPlayer;
import epaper.scan.EpaperScanManager;

import java.io.IOException;

public class LogoutUtil {
    /**
     * Each key is cleared in its own try, so a failed write does not stop the others. The per-user
     * keys take the suffix that UserCacheManager gives at the moment of the call.
     */
    private static void clearUserSettings() {
        // 清除用户基础信息缓存
        try {
            CWSys.setSharedSerializable("SHARE_KEY_USER_INFO_BASE", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //清除选择学校缓存
        try {
            CWSys.setSharedSerializable("SHARE_KEY_CHOOSE_SCHOOL" + UserCacheManager.getInstance().getUserSuffix(true), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //清除选择班级缓存
        try {
            CWSys.setSharedSerializable("SHARE_KEY_CLASS_DEFAULT" + UserCacheManager.getInstance().getUserSuffix(true), null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            CWSys.setSharedSerializable("SHARE_KEY_SERVICE_DETAIL_LIST" + UserCacheManager.getInstance().getUserSuffix(true), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Thread pools are shut before managers and databases are released, and all screens are
     * finished last. System.exit(0) ends the process only when isExitApp is true.
     */
    private static void exitApp(boolean isExitApp, Context context) {
        //关闭所有线程池
        ThreadPoolManager.getInstance().shutdown();
        //释放内存
        releaseManagers();
        //清除所有数据库
        clearDatabases();
        //关闭所有界面
        ActivityStack.getInstance().finishAll();
        if (isExitApp) {
            System.exit(0);
        }
    }

    /**
     * 注销
     */
    public static void logout(Activity activity) {
        // Same as logoutUser with isExitApp false: the user is signed out and sent to a login page
        // while the process keeps running.
        logoutUser(activity, false);
    }

    /**
     * 注销用户信息
     *
     * @param isExitApp 是否退出应用
     */
    public static void logoutUser(Activity activity, boolean isExitApp) {
        EApplication app = (EApplication) activity.getApplication();

        // 重置用户登录状态
        try {
            // The suffix is read here, before the stored user id is reset to 0 below, so this
            // clears the phone entry of the user who is leaving.
            CWSys.setSharedString("SHARE_PRE_CURR_LOGIN_USER_PHONE" + UserCacheManager.getInstance().getUserSuffix(true), "");//mobile
        } catch (Exception e) {
            e.printStackTrace();
        }
        CWSys.setSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L);
        try {
            CWSys.setSharedSerializable("SHARE_KEY_VERITIFY_INFO", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        clearUserSettings();
        BaseRequest.setVerifyInfo(null);
        app.setServiceDetailList(null);
        app.setServiceDetail(null);
        app.setSchoolDetail(null);
        app.setClazzList(null);
        app.setClazz(null);
        app.setGrade(null);
        if (ActivityStack.getInstance().getCurrentActivity() != null) {
            //关闭当前界面
            ActivityStack.getInstance().getCurrentActivity().finish();
        }
        LoginToken.exitLogin(activity);
        if (!isExitApp) {
            // A REQUEST_CODE of 1002 picks the code-based login page; any other value picks the
            // default one.
            if (BaseApplication.REQUEST_CODE != 1002) {
                PageNavigator.jumpToLogin(activity);
            } else {
                PageNavigator.jumpToLoginByCode(activity);
            }
        }
        exitApp(isExitApp, activity);
    }

    /**
     * 清除数据库内容
     */
    public static void clearDatabases() {
        Log.i("lqi", "-------------------------LOG OUT DB----------------------------------------------------------");
        // Also called from exitApp during logout. Download tasks are stopped before the download
        // DAO is reset.
        DownLoadManager.getInstance().stopTaskList();
        DownLoadDao.reset();
        StudyRecordDB.logOut();
    }

    /**
     * 释放资源和内存
     */
    public static void releaseManagers() {
        // Releases five singletons, but the scan manager is reset rather than released.
        AnswerSubmitter.getInstance().release();
        MeDao.getInstance().release();
        EpaperApi.getInstance().release();
        EpaperScanManager.getInstance().reset();
        AudioPlayer.getInstance().release();
    }
}
