/*
 * Holds the action strings that name broadcast Intents for network, login, class, homework and
 * home-screen widget events, so that senders and receivers refer to the same static field. A
 * receiver matches only when an Intent's action equals one of these strings exactly.
 */
package app.broadcast;

import android.net.ConnectivityManager;

public class BroadcastActions {

    // 监听网络变化
    public static String connectivityChangeAction = ConnectivityManager.CONNECTIVITY_ACTION;

    // 监听登录情况
    public static String loginSuccessAction = "ACTION_HAS_LOGIN_SUCESS";

    // 监听加入班级情况
    public static String joinedClassAction = "ACTION_HAS_JOINED_CLASS";

    // 本地作业信息更新
    public static String localHomeworkLoadSuccessAction = "ACTION_LOAD_LOCAL_HOMEWORK_SUCCESS";

    // 网络作业信息更新
    public static String netHomeworkLoadSuccessAction = "ACTION_LOAD_NET_HOMEWORK_SUCCESS";
    /**
     * This pairs with the success action above. A receiver registered for both tells the two
     * outcomes apart only by which string arrives.
     */
    public static String netHomeworkLoadFailedAction = "ACTION_LOAD_NET_HOMEWORK_FAILED";


    // 小部件点击去登陆的动作
    public static String widgetLoginAction = "WIDGETHOMEWORK_WIDGET_LOGIN";

    // 小部件点击加入班级的动作
    public static String widgetJoinClassAction = "WIDGETHOMEWORK_WIDGET_JOIN_CLASS";

    // 小部件点击刷新的动作
    public static String widgetRefreshClickAction = "WIDGETHOMEWORK_REFRESH_CLICK";
    /**
     * This string differs from widgetRefreshClickAction, so an intent filter can match either
     * refresh click on its own.
     */
    public static String widgetRefreshAllClickAction = "WIDGETHOMEWORK_REFRESH_ALL_CLICK";

    // 小部件自动刷新的动作
    public static String widgetRefreshAutoAction = "WIDGETHOMEWORK_REFRESH_AUTO";

    // 小部件点击列表项跳转的动作
    public static String widgetJumpListItemAction = "WIDGETHOMEWORK_JUMP_LISTITEM";

    // 小部件设置已登录但是无班级时跳转至我的fragment
    public static String widgetJumpMeFragmentAction = "WIDGETHOMEWORK_JUMP_MEFRAGMENT";

}
