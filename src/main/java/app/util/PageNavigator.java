package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.msg.bean.WorkContent;
import com.caldario.mobilepay.bean.PayDetail;

import app.res2.StringIds;

/**
 * Opens screens by their class name, so this class does not depend on them. goBackId is the text
 * id of the back bar that the opened screen shows (BaseActivity reads it as GO_BACK_ID).
 * INTENT_FLAG_SOURCE marks the start as coming from inside the app, as BaseActivity checks.
 */
public class PageNavigator {

    private static final String LOGIN = "com.caldario.epaper.ui.NewLoginActivity";
    private static final String BIND_PHONE = "com.caldario.epaper.modules.me.ui.BindPhoneActivity";
    private static final String RESET_PASSWORD = "com.caldario.epaper.modules.me.ui.ResetPasswordActivity";
    private static final String COMMON_H5 = "com.caldario.epaper.modules.me.ui.CommonH5Activity";
    private static final String UPDATE_USER_NAME = "com.caldario.epaper.modules.me.ui.UpdateUserNameActivity";
    private static final String ISSUE_REPORT = "com.caldario.epaper.modules.me.ui.IssueRespActivityNew";
    private static final String FEEDBACK = "com.caldario.epaper.modules.me.ui.IssueRespActivity";
    private static final String MY_SERVICES = "com.caldario.epaper.modules.me.ui.MyServicesActivity";
    private static final String REGIST_RECORD = "com.caldario.epaper.modules.me.ui.RegistRecodActivity";
    private static final String PAY = "com.caldario.mobilepay.ui.EMainActivity";
    private static final String BUY_SERVICE = "com.caldario.epaper.modules.me.ui.BuyServiceActivity";
    private static final String POINT_RULE = "com.caldario.epaper.modules.me.ui.PointRuleActivity";
    private static final String RESOURCE_CENTER = "com.caldario.epaper.modules.me.ui.ResourceCenterH5Activity";
    private static final String MY_MESSAGE = "com.caldario.epaper.modules.msg.ui.MyMessageActivity";
    private static final String ADD_BOOK = "com.caldario.epaper.modules.epaper.ui.AddBookActivity";
    private static final String DUB_VIDEO_DETAIL = "com.caldario.epaper.modules.me.ui.DubVideoDetailActivity";
    private static final String CLASS_DETAIL = "com.caldario.epaper.modules.me.ui.clazz.ClassDetailActivity";
    private static final String CLASS_MEMBER = "com.caldario.epaper.modules.me.ui.clazz.ClassMemberActivity";
    private static final String CHANGE_CLASS = "com.caldario.epaper.modules.me.ui.clazz.ChangeClassActivity";
    private static final String CLASS_LIST = "com.caldario.epaper.modules.me.ui.ClassListActivity";
    private static final String TEAM_STUDENTS = "com.caldario.epaper.modules.me.ui.MembersActivity";
    private static final String UPDATE_CLASS_NAME = "com.caldario.epaper.modules.me.ui.UpdateClassNameActivity";
    private static final String JOIN_CLASS = "com.caldario.epaper.modules.me.ui.JoinClassActivity";

    /** An intent for the screen className, with where it was opened from and its back text. */
    public static Intent createIntent(int goBackId, Activity activity, String className) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("GO_BACK_ID", goBackId);
        return intent;
    }

    /**
     * 忘记密码: the phone check screen. flagId "1" makes it verify the bound phone and then open
     * the reset-password screen with the phone and the code.
     */
    public static void openForgotPassword(int goBackId, Activity activity, String flagStr, String flagId) {
        Intent intent = createIntent(goBackId, activity, BIND_PHONE);
        intent.putExtra("INTENT_FLAG_STR", flagStr);
        intent.putExtra("INTENT_FLAG_ID", flagId);
        activity.startActivity(intent);
    }

    /**
     * Shows the page at url with title in the app's web page screen; action names where it was
     * opened from.
     */
    public static void openWebPage(int goBackId, Activity activity, String url, String title, String action) {
        Intent intent = createIntent(goBackId, activity, COMMON_H5);
        intent.setAction(action);
        intent.putExtra("INTENT_FLAG_URL", url);
        intent.putExtra("INTENT_FLAG_TITLE", title);
        activity.startActivity(intent);
    }

    /**
     * 客服电话: opens the dialer with the number filled in; the user places the call.
     */
    public static void openServicePhone(int goBackId, Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        activity.startActivity(intent);
    }

    public static void jumpToLogin(Activity activity) {
        activity.startActivity(createIntent(0, activity, LOGIN));
    }

    /**
     * Back to the log-in screen from the account screens: the log-in screen already on the stack
     * comes to the top (the screens above it close).
     */
    public static void backToLogin(Activity activity) {
        Intent intent = createIntent(0, activity, LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * After a password reset: back to the log-in screen with the account and the new password
     * filled in; loginType 1 logs in at once, 2 only fills the fields (NewLoginActivity.loadData).
     */
    public static void jumpAfterPasswordReset(Activity activity, int goBackId, String account,
                                              String password, int loginType) {
        Intent intent = createIntent(goBackId, activity, LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_FLAG_STR", account);
        intent.putExtra("INTENT_FLAG_PSW", password);
        intent.putExtra("INTENT_FLAG_TYPE", loginType);
        activity.startActivity(intent);
    }

    /**
     * 重置密码: the reset-password screen for a phone whose SMS code has been verified.
     */
    public static void jumpWithVerifyCode(Activity activity, int goBackId, String phone, String smsCode) {
        Intent intent = createIntent(goBackId, activity, RESET_PASSWORD);
        intent.putExtra("INTENT_FLAG_STR", phone);
        intent.putExtra("INTENT_FLAG_SMS", smsCode);
        activity.startActivity(intent);
    }

    /** The same as jumpWithVerifyCode (the name that the code-entry screen uses). */
    public static void openWithVerifyCode(Activity activity, int goBackId, String phone, String smsCode) {
        jumpWithVerifyCode(activity, goBackId, phone, smsCode);
    }

    /**
     * The phone screen (BindPhoneActivity) in the mode that flagId names ("4": change the bound
     * phone); flagStr is passed on as INTENT_FLAG_STR.
     */
    public static void jumpToModifyPhone(int goBackId, Activity activity, String flagStr, String flagId) {
        Intent intent = createIntent(goBackId, activity, BIND_PHONE);
        intent.putExtra("INTENT_FLAG_STR", flagStr);
        intent.putExtra("INTENT_FLAG_ID", flagId);
        activity.startActivity(intent);
    }

    /** 客服电话 from the service contact screen: the same as openServicePhone. */
    public static void dial(int goBackId, Activity activity, String phone) {
        openServicePhone(goBackId, activity, phone);
    }

    /** 意见反馈: the feedback screen. */
    public static void openFeedback(int goBackId, Activity activity) {
        activity.startActivity(createIntent(goBackId, activity, FEEDBACK));
    }

    /** 客服电话 from the phone screens: the same as openServicePhone. */
    public static void dialPhone(int goBackId, Activity activity, String phone) {
        openServicePhone(goBackId, activity, phone);
    }

    /**
     * Log-in by SMS code. The program has one log-in screen, which this opens.
     */
    public static void jumpToLoginByCode(Activity activity) {
        activity.startActivity(createIntent(0, activity, LOGIN));
    }

    /**
     * The user's own info (name) from the me tab's header; the result comes back to the fragment's
     * activity under requestCode, which MainActivity hands on to the me tab.
     */
    public static void openUserInfo(androidx.fragment.app.Fragment fragment, int goBackId, int requestCode) {
        Intent intent = createIntent(goBackId, fragment.getActivity(), UPDATE_USER_NAME);
        fragment.getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 应用举报: the report screen.
     */
    public static void openReport(int goBackId, Activity activity) {
        activity.startActivity(createIntent(goBackId, activity, ISSUE_REPORT));
    }

    /**
     * 我的消息: the message list, for a result under requestCode.
     */
    public static void openMyMessage(Activity activity, int goBackId, int requestCode) {
        activity.startActivityForResult(createIntent(goBackId, activity, MY_MESSAGE), requestCode);
    }

    /**
     * A service's page, where it can be bought. sign tells the screen where it was opened from,
     * tip is shown there when not empty; the result comes back under requestCode.
     */
    public static void openServiceDetail(Activity activity, int goBackId, int serviceId, int sign, int requestCode, String tip) {
        Intent intent = createIntent(goBackId, activity, BUY_SERVICE);
        intent.putExtra("INTENT_FLAG_ID", serviceId);
        intent.putExtra("INTENT_FLAG_SIGN", sign);
        intent.putExtra("INTENT_FLAG_REQUESTCODE", requestCode);
        intent.putExtra("INTENT_FLAG_TIP", tip);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The same as openServiceDetail (the name that the service lists use). */
    public static void openService(Activity activity, int goBackId, int serviceId, int sign, int requestCode, String tip) {
        openServiceDetail(activity, goBackId, serviceId, sign, requestCode, tip);
    }

    /** The same as openServiceDetail (the name that the mall's service card uses). */
    public static void open(Activity activity, int goBackId, int serviceId, int sign, int requestCode, String tip) {
        openServiceDetail(activity, goBackId, serviceId, sign, requestCode, tip);
    }

    /** The same as openServiceDetail (the name that the H5 pages' service links use). */
    public static void jumpToServiceDetail(Activity activity, int goBackId, int serviceId, int sign, int requestCode, String tip) {
        openServiceDetail(activity, goBackId, serviceId, sign, requestCode, tip);
    }

    /**
     * 我的订单 from the resource centre: the services the teacher has bought, for a result under
     * requestCode.
     */
    public static void jumpToMyOrders(int goBackId, Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(goBackId, activity, MY_SERVICES), requestCode);
    }

    /** 参赛记录: the registration records of the competition themeId (the sign-up page's records). */
    public static void jumpToRegistRecord(int goBackId, int themeId, Activity activity) {
        Intent intent = createIntent(goBackId, activity, REGIST_RECORD);
        intent.putExtra("INTENT_FLAG_TYPE", themeId);
        activity.startActivity(intent);
    }

    /** The pay screen for payDetail; its result (pay_result) comes back under requestCode. */
    public static void jumpToPay(int goBackId, PayDetail payDetail, Activity activity, int requestCode) {
        Intent intent = createIntent(goBackId, activity, PAY);
        intent.putExtra("PAY_DETAIL", payDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The log-in screen, from a screen whose request was refused for a logged-out user. */
    public static void startLogin(Activity activity, int goBackId) {
        activity.startActivity(createIntent(goBackId, activity, LOGIN));
    }

    /** 积分指南: the points rules page. */
    public static void jumpToPointGuide(int goBackId, Activity activity) {
        activity.startActivity(createIntent(goBackId, activity, POINT_RULE));
    }

    /** 资源中心: the resource centre's H5 page under the given title. */
    public static void jumpToResourceCenter(Activity activity, int goBackId, String title) {
        Intent intent = createIntent(goBackId, activity, RESOURCE_CENTER);
        intent.putExtra("INTENT_FLAG_TITLE", title);
        activity.startActivity(intent);
    }

    /** Shows the page at url in the app's web page screen. */
    public static void openUrl(int goBackId, Activity activity, String url) {
        Intent intent = createIntent(goBackId, activity, COMMON_H5);
        intent.putExtra("INTENT_FLAG_URL", url);
        activity.startActivity(intent);
    }

    /** The same as openUrl (the name that the common page's links use). */
    public static void jumpToHtml(int goBackId, Activity activity, String url) {
        openUrl(goBackId, activity, url);
    }

    /** The same as openUrl (the name that the resource centre's links use). */
    public static void jumpToWebPage(int goBackId, Activity activity, String url) {
        openUrl(goBackId, activity, url);
    }

    /** The same as openUrl (the name that the find page's links use). */
    public static void openWeb(int goBackId, Activity activity, String url) {
        openUrl(goBackId, activity, url);
    }

    /**
     * 布置作业 from the homework tab: the add-book screen, tagged with where it was opened from;
     * its OK result (request 1000) makes the main screen show the book desk.
     */
    public static void navigate(Activity activity, String tag, int goBackId) {
        Intent intent = createIntent(goBackId, activity, ADD_BOOK);
        intent.putExtra("INTENT_FLAG_TAG", tag);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 加入班级: the join-class screen, for a result under requestCode; flagType 0 opens the class
     * page after joining, any other value returns to the caller (JoinClassActivity).
     */
    public static void jumpToAddClass(int goBackId, Activity activity, int requestCode, int flagType) {
        Intent intent = createIntent(goBackId, activity, JOIN_CLASS);
        intent.putExtra("INTENT_FLAG_TYPE", flagType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plays a work's video in the video preview screen, which shows workContent as passed; the
     * result comes back under requestCode.
     */
    public static void jumpToPlayContent(int requestCode, int goBackId, Activity activity, String workId, WorkContent workContent, String classId, int contentId) {
        Intent intent = createIntent(goBackId, activity, DUB_VIDEO_DETAIL);
        intent.putExtra("INTENT_FLAG_OBJ", workContent);
        intent.putExtra("INTENT_FLAG_WORK_ID", workId);
        intent.putExtra("INTENT_FLAG_CLASS_ID", classId);
        intent.putExtra("INTENT_FLAG_CONTENTID", contentId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** A class's page (ClassDetailActivity) for the class; the result comes back under requestCode. */
    public static void jumpToClassDetail(Activity activity, int goBackId, Clazz clazz, int requestCode) {
        Intent intent = createIntent(goBackId, activity, CLASS_DETAIL);
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /** All members of the class (ClassMemberActivity). */
    public static void jumpToClassMember(Activity activity, int goBackId, Clazz clazz) {
        Intent intent = createIntent(goBackId, activity, CLASS_MEMBER);
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivity(intent);
    }

    /**
     * Join (type 1, 2) or change (type 3, leaving clazz) a class by a teacher's phone
     * (ChangeClassActivity); the result comes back under requestCode.
     */
    public static void jumpToChangeClass(Activity activity, int goBackId, int type, int requestCode, Clazz clazz) {
        Intent intent = createIntent(goBackId, activity, CHANGE_CLASS);
        intent.putExtra("INTENT_FLAG_TYPE", type);
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A group of the class (MembersActivity): editing the group teamId when it has a name
     * (hasGroupName), else making a new group; the result comes back under requestCode.
     */
    public static void jumpToTeamStudents(String className, String clientId, int classId, Boolean hasGroupName,
                                          int teamId, String teamName, int requestCode, Activity activity) {
        Intent intent = createIntent(StringIds.go_back, activity, TEAM_STUDENTS);
        intent.putExtra("INTENT_FLAG_CLASS_NAME", className);
        intent.putExtra("INTENT_FLAG_CLIENT_ID", clientId);
        intent.putExtra("INTENT_FLAG_CLASS_ID", classId);
        intent.putExtra("INTENT_FLAG_BOOLEAN", hasGroupName);
        intent.putExtra("INTENT_FLAG_TEAM_ID", teamId);
        intent.putExtra("INTENT_FLAG_TEAM_NAME", teamName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The class's name, school, grade and numbers of students (UpdateClassNameActivity), where the
     * name is changed; the new name comes back under requestCode.
     */
    public static void jumpToClassDetail(int studentCount, int vipCount, String schoolName, String className,
                                         int gradeId, int classId, int requestCode, Activity activity) {
        Intent intent = createIntent(StringIds.go_back, activity, UPDATE_CLASS_NAME);
        intent.putExtra("INTENT_FLAG_STU_COUNT", studentCount);
        intent.putExtra("INTENT_FLAG_VIP_COUNT", vipCount);
        intent.putExtra("INTENT_FLAG_SCHOOL_NAME", schoolName);
        intent.putExtra("INTENT_FLAG_CLASS_NAME", className);
        intent.putExtra("INTENT_FLAG_GRADE_ID", gradeId);
        intent.putExtra("INTENT_FLAG_CLASS_ID", classId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The classes (ClassListActivity): of the teacher with the phone, to join one (type 1, 2) or
     * change to one from clazz (type 3); with no phone the user's own (type -1). The result comes
     * back under requestCode.
     */
    public static void jumpToClassListByPhone(Activity activity, int goBackId, int type, int requestCode,
                                              String phone, Clazz clazz) {
        Intent intent = createIntent(goBackId, activity, CLASS_LIST);
        intent.putExtra("INTENT_FLAG_TYPE", type);
        intent.putExtra("INTENT_FLAG_STR", phone);
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The same as jumpToClassListByPhone (the name that the join screen uses). */
    public static void openClass(Activity activity, int goBackId, int type, int requestCode, String phone, Clazz clazz) {
        jumpToClassListByPhone(activity, goBackId, type, requestCode, phone, clazz);
    }

    /**
     * 离线文件: a downloaded book's chapters (the finished download records given), under the
     * book's name as title.
     */
    public static void jumpToOfflineCatalog(Activity activity, java.util.ArrayList<com.caldario.epaper.util.download.DownLoadInfo> downloads,
                                            String bookName, int goBackId, int serviceId) {
        Intent intent = createIntent(goBackId, activity, "com.caldario.epaper.modules.me.ui.OfflineCatalogActivity");
        intent.putExtra("INTENT_FLAG_OBJ_LIST", downloads);
        intent.putExtra("INTENT_FLAG_STR", bookName);
        intent.putExtra("INTENT_FLAG_SERVICE_ID", serviceId);
        activity.startActivity(intent);
    }

    /** 正在下载: the downloads that have not finished. */
    public static void jumpToDownloading(Activity activity, int goBackId) {
        activity.startActivity(createIntent(goBackId, activity, "com.caldario.epaper.modules.me.ui.LoadingFileActivity"));
    }
}
