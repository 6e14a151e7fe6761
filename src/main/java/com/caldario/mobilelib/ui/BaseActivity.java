/*
 * An abstract base activity that puts every screen inside a shared layout made of a title bar
 * above a content frame, and inflates the subclass layout into that frame. onCreate calls the
 * subclass hooks in a fixed order: findViews, initEvent, init, loadData. Only after that does it
 * register the activity with ActivityStack, apply the common background and wire the back bar and
 * the home-key watcher. Its start-activity overrides drop any intent that lacks a source flag.
 * Pause and resume switch statistics, reporting and the storage-permission prompt. The rest is
 * helpers over the title bar, toasts, loading and download dialogs, and font scaling.
 */
package com.caldario.mobilelib.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.utils.ActivityStack;
import com.caldario.mobilelib.utils.AppUpdater;
import com.caldario.mobilelib.utils.ExitRecorder;
import com.caldario.mobilelib.utils.HomeWatcher;
import com.caldario.mobilelib.utils.HostConfig;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;
import com.caldario.mobilelib.widget.DownloadProgressDialog;
import com.caldario.mobilelib.widget.LoadingDialogHelper;
import com.caldario.mobilelib.widget.NetworkTipsDialog;
import com.caldario.mobilelib.widget.RelationMenu2;
import com.caldario.mobilelib.widget.TitleBar;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import report.ReportSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标题栏封装Activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * TAG and tag both start as the simple class name. Only tag can be changed, through setTag,
     * and tag is the value read when the ActivityStack record is built. A new tag must therefore
     * be set before onCreate reaches initActivityInfo.
     */
    public String TAG = this.getClass().getSimpleName();
    /**
     * Built in initActivityInfo, pushed in addActivity and removed in onDestroy. Removal uses the
     * same object reference, so a record replaced after the push would not be the one removed.
     */
    private ActivityStack.ActivityRecord actInfo;
    // 标题栏
    protected TitleBar titleBar;
    /**
     * Content frame that receives the subclass layout. It also holds ll_loading, which is looked
     * up inside it.
     */
    private FrameLayout mainContainer;

    /**
     * Read once in onCreate after the subclass hooks. A setUseCommonBG call in preCreate,
     * findViews, initEvent, init or loadData still takes effect, but a later call does not.
     */
    private boolean useCommentBG = true;
    /**
     * When true, checkSource blocks every start call whose intent lacks a true INTENT_FLAG_SOURCE
     * extra.
     */
    private boolean valideSource = true;
    protected String tag = this.getClass().getSimpleName();
    /**
     * Gates the paired StatService.onResume and onPause calls, so it should not change between a
     * resume and the pause that follows it.
     */
    private boolean registStatistics = true;// 默认注册支持统计
    private LinearLayout ll_loading;

    private boolean flingFinish = true;

    /**
     * Created lazily on the first denied check and then reused, so its title, message and buttons
     * are set only once.
     */
    private CustomDialog getSDcardPermissDialog;
    /**
     * Private and never reassigned here, so every record built by initActivityInfo gets
     * setHidden(true).
     */
    private boolean isNeedLowerActivityAniamtion = true;

    //下载提示框
    public DownloadProgressDialog mDownloadProgressBar;

    /**
     * 默认返回文字id，表示隐藏返回栏
     */
    public static final int DEF_GO_BACK = -1;

    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the activity.
     * Here that is the main thread, so the delayed dismiss in showTopHintDialog runs on the UI
     * thread.
     */
    private Handler mBaseHandler = new Handler();

    /**
     * 1000 * 60 * 5 = 300000 milliseconds, which is five minutes.
     */
    public static final long REFRESH_TIME = 1000 * 60 * 5;

    /**
     * Set in onDestroy. The middle progress bar methods check it so that calls arriving after
     * destruction do nothing.
     */
    protected boolean isDestroy;

    /**
     * When true, onPause cancels the shared ToastUtil toast so that it does not linger over the
     * next screen.
     */
    protected boolean isCancelToastOnPause = true;

    DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * These four animation methods have empty bodies and are not called from this class. Any
     * behaviour comes from subclass overrides or from outside callers.
     */
    public void activityAnimationFinish() {
    }

    public void activityAnimationReBack() {
    }

    public void activityAnimationFirstOpen() {
    }

    public void activityAnimationComplete() {
    }

    /**
     * 返回控制Listener
     */
    private GoBackListener2 mGoBackListener;
    /**
     * Created and started in registListenerHome and stopped in onDestroy. It stays null if a
     * subclass overrides registListenerHome without calling super, which is why onDestroy checks
     * it.
     */
    private HomeWatcher mHomeWatcher;

    /**
     * Attached to the title bar by initBackEvent. It reacts only when the clicked view's id
     * matches the title bar's left id. It calls goBack on mGoBackListener if one is set, and
     * otherwise finishes the activity.
     */
    private class TitleBackClickListener extends SafeClickListener {//返回事件点击监听

        @Override
        public void avertRepeatOnClick(View view) {
            if (view.getId() == titleBar.getLeftId()) {
                if (mGoBackListener != null) {
                    mGoBackListener.goBack();
                } else {
                    finish();
                }
            }
        }

    }

    /**
     * 返回内容布局id
     */
    protected abstract int setView();

    /**
     * find各子View
     */
    protected abstract void findViews();

    /**
     * 初始化各方法事件(如adapter,listener).
     */
    protected abstract void init();

    /**
     * 子类请求数据以及其他过程，需注意setView，findview和init方法
     */
    protected abstract void loadData();

    /**
     * 各子view的事件监听
     */
    protected abstract void initEvent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so a subclass can do work here that must happen before the
        // activity is created, such as window or theme setup.
        preCreate();
        super.onCreate(savedInstanceState);

        // The base layout must be set before initContentView, because that method finds the title
        // bar and content frame in it by id.
        setContentView(LayoutRes.activity_base);

        // Inflates the subclass layout before findViews, so subclass views can already be found
        // there.
        initContentView();
        // Prepares the single storage permission and the text shown with it. checkPermissions
        // later passes both to PermissionUtils.
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        noteMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写本地存储权限");
        // Every subclass keeps the screen on while it is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A NullPointerException from findViews is not caught, so a view that is missing from the
        // subclass layout shows up at this call.
        findViews();
        // Installed before the subclass hooks run, so a subclass can replace the middle-title tap
        // behaviour by calling setMiddleTextListener in initEvent or init.
        setMiddleTextListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                scrollToTop(mainContainer);
            }
        });
        initEvent();
        init();
        loadData();
        // The record is pushed onto ActivityStack only after loadData. Lookups made during the
        // hooks above do not see this activity, although getActivityRecord can already build the
        // record.
        initActivityInfo();
        addActivity();
        // The background is applied after the hooks, so a subclass can turn it off inside them. A
        // missing container view is skipped rather than treated as an error.
        if (useCommentBG) {
            View conent = findViewById(IdRes.activity_base_container);
            if (conent != null) {
                conent.setBackgroundResource(ColorRes.main_bg_color);
            }
        }
        // Runs after the subclass hooks. When there is no GO_BACK_ID extra, the back bar is hidden
        // even if init had shown it, so a subclass that always wants it must show it again later.
        initBackText();
        initBackEvent();
        // Receives the same bundle as onCreate, which is null on a first launch.
        saveStateCallBack(savedInstanceState);

        registListenerHome();

    }

    /**
     * 将容器内的ScrollView和ListView滚动到顶部
     */
    private void scrollToTop(ViewGroup group) {
        // Walks the view tree depth first. Every ScrollView found is smooth-scrolled to (0, 0) and
        // every ListView to position 0. A ScrollView is also a ViewGroup, so its own descendants
        // are visited too. For example, a container holding a LinearLayout with a ListView inside
        // scrolls that ListView.
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ScrollView) {
                ((ScrollView) child).smoothScrollTo(0, 0);
            } else if (child instanceof ListView) {
                ((ListView) child).smoothScrollToPosition(0);
            }
            // Recursion only enters groups that have children, which ends the walk at leaves and
            // empty layouts.
            if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;
                if (childGroup.getChildCount() != 0) {
                    scrollToTop(childGroup);
                }
            }
        }
    }

    /**
     * Both home callbacks first turn reporting off when the application's disableReportOnHome flag
     * is set, then hand off to the overridable onHomeKeyPressed and onHomeKeyLongPressed. onResume
     * can turn reporting back on through enableReportOnResume.
     */
    protected void registListenerHome() {

        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomeKeyListener(new HomeWatcher.HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                if (BaseApplication.getInstance().disableReportOnHome) {
                    ReportSwitch.setEnabled(false);
                }
                BaseActivity.this.onHomeKeyPressed();
            }

            @Override
            public void onHomeKeyLongPressed() {
                if (BaseApplication.getInstance().disableReportOnHome) {
                    ReportSwitch.setEnabled(false);
                }
                BaseActivity.this.onHomeKeyLongPressed();
            }
        });
        mHomeWatcher.startWatch();
    }

    public void onHomeKeyLongPressed() {
    }

    public void onHomeKeyPressed() {
    }

    @Override
    protected void onDestroy() {
        // The record leaves ActivityStack before super.onDestroy. Stack lookups made during the
        // rest of teardown no longer find this activity.
        removeActivity();
        isDestroy = true;
        super.onDestroy();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (registStatistics) {
            StatService.onPause(this);
        }
        // Runs on every pause, not just when finishing, so each move to the background is
        // recorded.
        ExitRecorder.recordExit(this);

        if (isCancelToastOnPause) {
            ToastUtil.INSTANCE.cancelToast();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        if (registStatistics) {
            StatService.onResume(this);
        }
        // Reporting is re-enabled on each resume only when the application flag allows it. This
        // undoes a switch-off made in the home-key callbacks.
        if (BaseApplication.getInstance().enableReportOnResume) {
            ReportSwitch.setEnabled(true);
        }
        // The storage prompt needs API 23 or higher on both the device and the app's target SDK.
        // It also needs isNeedCheck to be true, and that is false unless setNeedCheck or the
        // callback in checkPermissions sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationInfo().targetSdkVersion >= 23) {// 6.0 SDK申请权限
                if (isNeedCheck) {
                    showGetSDcardPermissDialog();
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard(ev, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化{@link #actInfo}
     */
    private void initActivityInfo() {
        // Captures the tag as it is at this moment. A later setTag does not update a record that
        // already exists.
        actInfo = new ActivityStack.ActivityRecord(this, tag);
        actInfo.setHidden(isNeedLowerActivityAniamtion);
    }

    /**
     * 将{@link #actInfo}加入{@link ActivityStack}
     */
    private void addActivity() {
        ActivityStack.getInstance().push(actInfo);
    }

    /**
     * 将{@link #actInfo}从{@link ActivityStack}中移除
     */
    private void removeActivity() {
        ActivityStack.getInstance().remove(actInfo);
    }

    /**
     * 从{@link ActivityStack}中返回Activity
     */
    public Activity getActivity(String tag, String activityName) {
        ActivityStack.ActivityRecord infoList = ActivityStack.getInstance().find(tag,
                activityName);
        // Returns null when no record matches the tag and activity name.
        return infoList == null ? null : infoList.getActivity();
    }

    protected void setFlingFinish(boolean canFling) {
        flingFinish = canFling;
    }

    protected void preCreate() {
    }

    protected void saveStateCallBack(Bundle savedInstanceState) {

    }

    protected void registStatistics(boolean registStatistics) {
        this.registStatistics = registStatistics;
    }

    /**
     * Both executors only forward to ThreadPoolManager. DB work goes to its small pool and other
     * work to its medium pool, with the priority passed through unchanged.
     */
    public void executeDBThread(Runnable runnable, int priority) {
        ThreadPoolManager.getInstance().executeSmall(runnable, priority);
    }

    public void executeOtherThread(Runnable runnable, int priority) {
        ThreadPoolManager.getInstance().executeMedium(runnable, priority);
    }

    /**
     * 获取actInfo
     */
    public ActivityStack.ActivityRecord getActivityRecord() {

        // Can build the record before onCreate does. onCreate then calls initActivityInfo again
        // and pushes that newer object, so a record fetched this early is not the one held in
        // ActivityStack.
        if (actInfo == null) {
            initActivityInfo();
        }

        return actInfo;
    }

    private void initContentView() {

        titleBar = (TitleBar) findViewById(IdRes.activity_base_titlebar);
        mainContainer = (FrameLayout) findViewById(IdRes.activity_base_content);
        // ll_loading is searched only inside mainContainer, so the base layout must place it
        // there.
        ll_loading = (LinearLayout) mainContainer.findViewById(IdRes.ll_loading);
        try {
            // Passing mainContainer as the root attaches the inflated views as extra children of
            // the frame, next to ll_loading. An InflateException is swallowed, which leaves only
            // the base children, so findViews may then fail to find views.
            LayoutInflater.from(this).inflate(setView(), mainContainer);

        } catch (InflateException e) {
        }
    }

    public void initBackText() {

        final Intent intent = getIntent();
        if (intent == null || titleBar == null) {
            return;
        }

        // The GO_BACK_ID extra carries a string resource id for the back text. The default of -1
        // (DEF_GO_BACK) means the bar is hidden. Any exception thrown while the text is set also
        // hides the bar instead of failing onCreate.
        int backResid = intent.getIntExtra("GO_BACK_ID", DEF_GO_BACK);
        if (backResid == DEF_GO_BACK) {
            hideBackBar();
        } else {
            try {
                setBackText(backResid);
            } catch (Exception e) {
                hideBackBar();
            }
        }
    }

    /**
     * 默认backbar点击事件
     */
    private void initBackEvent() {
        if (titleBar != null) {
            titleBar.setBackListener(new TitleBackClickListener());
        }
    }


    /**
     * 获取BaseApplication
     */
    protected BaseApplication getBaseApplication() {
        // Casts the application, so the app's Application class must be BaseApplication or a
        // subclass of it, or this throws ClassCastException.
        return (BaseApplication) getApplication();
    }

    public void showCricleProgress() {
        LoadingDialogHelper.showLoading(this);
    }

    public void showCricleProgress(String message) {
        LoadingDialogHelper.showLoadingWithMessage(this, message);
    }

    public void showCricleProgress(int resId) {
        // The string is resolved here, so an invalid resId throws before the loading dialog is
        // shown.
        LoadingDialogHelper.showLoadingWithMessage(this, getString(resId));
    }

    public void hideCricleProgress() {
        LoadingDialogHelper.dismissLoading();
    }

    public void setCricleProgressOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    protected void showSoftInput(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without the implicit-only or forced options. The view
        // should be focusable and attached.
        im.showSoftInput(view, 0);
    }

    protected void hideSoftInput(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 是否包含在ActivityStack中
     *
     * @param clzz
     * @return
     */
    public boolean isContainActivity(Class clzz) {

        // Any exception from the stack lookup is reported as not contained.
        try {
            return ActivityStack.getInstance().containsClass(clzz);
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * 当前Activity是否位于栈顶
     */
    public boolean isTopActivity() {
        try {
            // Compares the fully qualified class name with the name ActivityStack gives for its
            // top entry. The match is by class, not by instance. Exceptions fall through to false.
            if (getClass().getName().equals(ActivityStack.getInstance().getTopClassName())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 应用是否处于前台
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        // getRunningAppProcesses can return null, which is treated as not in the foreground. Only
        // the process whose name equals the package name is checked, so a process with a suffixed
        // name does not count.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public String getApplicationTag() {
        return getBaseApplication().getCacheKey();
    }

    public UserInfoBase getUserInfoBase() {
        return getBaseApplication().getUserInfo();
    }

    /**
     * 检查App是否升级
     */
    protected void checkUpdate(String appName) {
        // Skipped entirely once the application's versionUpdated flag is set.
        if (BaseApplication.getInstance().versionUpdated) {
            return;
        }
        new AppUpdater(BaseActivity.this, HostConfig.getUpgradeUrl(),
                new AppUpdater.UpdateCallback() {
                    @Override
                    public void onStatus(Object... args) {
                        //下载失败处理
                        if (args.length > 1 && (args[1] + "").equals("-2")) {
                            CWToast.makeText(BaseActivity.this, StringRes.download_apk_failed, 1, true).setToastType(0).show();
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                }).checkUpdate(appName);
    }

    /**
     * 是否需要判断来源
     *
     * @return
     */
    private boolean checkSource(Intent intent) {

        if (valideSource) {

            // A missing extra counts as false. A null intent throws NullPointerException here when
            // checking is on.
            boolean valide = intent.getBooleanExtra(
                    "INTENT_FLAG_SOURCE", false);
            if (!valide) {
                CWLog.e("debug", "activity启动来源不正确，请使用ActivityJumpManager");
            }
            return valide;
        }
        return true;
    }

    @Override
    public void startActivity(Intent intent) {

        // A rejected start is only logged by checkSource. No exception reaches the caller, so the
        // new screen just does not open.
        if (checkSource(intent)) {
            super.startActivity(intent);
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        if (checkSource(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {

        if (checkSource(intent)) {
            // Reports false for a rejected intent, the same as when no new activity was needed.
            return super.startActivityIfNeeded(intent, requestCode);
        }
        return false;
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent,
                                       int requestCode) {
        // Applies the same source check to starts routed through a child activity.
        if (checkSource(intent)) {
            super.startActivityFromChild(child, intent, requestCode);
        }
    }

    /**
     * 设置背景色
     *
     * @param commentBG
     */
    public void setUseCommonBG(boolean commentBG) {
        this.useCommentBG = commentBG;
    }

    /**
     * 设置来源检查
     *
     * @param flag
     */
    public void setValideSource(boolean flag) {

        // Setting this false turns off the check for every start call made from this activity.
        this.valideSource = flag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public Resources getResources() {
        // fontScale is set to 0.875 + textSizeLevel * 0.125. Level 0 gives 0.875, level 1 gives
        // 1.0 and level 3 gives 1.25. The configuration object is changed in place and pushed back
        // on every getResources call, so a level change shows on the next resource lookup.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = (float) (0.875 + BaseApplication
                .getInstance().textSizeLevel * 0.125);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 隐藏键盘&清除编辑命令
     */
    public void hideKeyboard(MotionEvent event, View view, Activity mActivtiy) {
        try {
            if (view != null) {
                // The keyboard is hidden only when the focused view is an EditText and the touch
                // falls outside that view's bounds on the screen.
                if (view instanceof EditText) {
                    int[] location = {0, 0};
                    view.getLocationOnScreen(location);
                    // Screen-space bounds of the focused field. For a field at (100, 200) that is
                    // 300 by 80 pixels, right is 400 and bottom is 280, so a raw touch at (50,
                    // 250) lies outside. The comparisons are strict, so a touch exactly on an edge
                    // counts as inside.
                    int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top + view.getHeight();
                    if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top || event.getRawY() > bottom) {
                        // 事件不在当前EditText的区域内时关闭输入法
                        IBinder token = view.getWindowToken();
                        InputMethodManager inputMethodManager = (InputMethodManager) mActivtiy.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            // HIDE_NOT_ALWAYS does not close a keyboard that was opened explicitly
                            // with SHOW_FORCED.
                            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getTitleBar() {
        return titleBar;
    }

    /**
     * Replaces the default finish on back-bar clicks. Passing null restores it.
     */
    protected void setGoBackListener(GoBackListener2 listener) {
        mGoBackListener = listener;
    }

    /**
     * Stored here and applied to the download dialog on the next showDownloadProgress call.
     */
    DownloadProgressDialog.DismissListener mDownloadProgressOnDismissListener;

    public void setDownloadProgressOnDismissListener(DownloadProgressDialog.DismissListener listener) {
        mDownloadProgressOnDismissListener = listener;
    }

    public void showToastError(int strResid) {
        ToastUtil.INSTANCE.toastCenterError(strResid);
    }

    public void showToastError(String str) {
        ToastUtil.INSTANCE.toastCenterError(str);
    }

    public void showToastError(int str, Object errorCode) {
        // The error code goes through String.valueOf, so a null code is passed as the text "null".
        ToastUtil.INSTANCE.toastCenterErrorWithErrorCode(String.valueOf(errorCode), str);
    }

    public void showToastSuccess(int strResId) {
        ToastUtil.INSTANCE.toastCenterSuccess(strResId);
    }

    public void showToastSuccess(String str) {
        ToastUtil.INSTANCE.toastCenterSuccess(str);
    }

    public void showToastAlert(int strResid) {
        CWToast.makeText(this, strResid, 1, true).setToastType(1).show();
    }

    public void showToastAlert(String alert) {
        CWToast.makeText(this, alert, 1, true).setToastType(1).show();
    }

    public void toastInCenter(String message) {
        ToastUtil.INSTANCE.toastCenterError(message);
    }

    public void toastInTop(String message) {
        // Uses topHeight 0, which showTopHintDialog turns into its default 100 dp offset.
        showTopHintDialog(this, message, 0);
    }


    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest whole number by adding 0.5 and then truncating. At density 3.0,
        // 100 px gives 33.33 + 0.5 = 33.83, which becomes 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction. At density 2.75, 16 dp gives 44.0 + 0.5 = 44.5,
        // which becomes 44 px.
        return (int) (dipValue * scale + 0.5f);
    }

    // 设置标题名
    public void setTitleText(int id) {
        // Like most title bar helpers below, this does not check for null. It must be called only
        // after onCreate has set the base layout, and only when that layout contains the title
        // bar.
        titleBar.setTitle(id);
    }

    //设置标题名
    public void setTitleText(String cat) {
        titleBar.setTitle(cat);
    }


    public String getTitleText() {
        return titleBar.getTitle();
    }

    /**
     * 设置标题栏backBar图标
     */
    public void setBackImg(int resId) {
        // Unlike the other title bar helpers, this one is a no-op when there is no title bar.
        if (titleBar != null) {
            titleBar.setBackImg(resId);
        }
    }

    /**
     * 设置标题backBar文字
     */
    public void setBackText(String cat) {
        titleBar.setBackText(cat);
    }

    public void setBackText(int id) {
        titleBar.setBackText(id);
    }

    /**
     * 左边按键事件
     */
    public int getLeftId() {
        return titleBar.getLeftId();
    }

    /**
     * 获取中间标题Id
     */
    public int getCenterId() {
        return titleBar.getCenterId();
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        // GONE also frees the title bar's space, so the content frame can move up into it.
        titleBar.setVisibility(View.GONE);

    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置backBar文字样式
     */
    public void setBackTextSytle(int textSize, int textColor) {
        titleBar.setBackTextSytle(textSize, textColor);
    }

    /**
     * 隐藏BackBar
     */
    public void hideBackBar() {
        titleBar.hideBackBar();
    }

    /**
     * 显示backbar
     */
    public void showBackBar() {
        titleBar.showBackBar();
    }

    /**
     * 设置居中文字样式
     */
    public void setTitleStyle(int textSize, int textColor) {
        titleBar.setTitleStyle(textSize, textColor);
    }

    /**
     * 设置居中文字事件
     */
    public void setMiddleTextListener(SafeClickListener listener) {
        titleBar.setMiddleTextListener(listener);
    }

    /**
     * 设置左边进度条动画
     */
    public void showLeftProgressBar(String tips) {
        titleBar.showLeftProgressBar(tips);
    }

    public void showDownloadProgress() {
        // An empty message leaves any earlier dialog message unchanged, because
        // showDownloadProgress skips empty text.
        showDownloadProgress("");
    }

    public void showDownloadProgress(String message) {
        // The dialog is built only once and reused. It starts out cancelable, but each time it is
        // shown it is made non-cancelable until showCancelButtonOfDownloadProgress allows
        // cancelling.
        if (mDownloadProgressBar == null) {
            mDownloadProgressBar = new DownloadProgressDialog(this);
            mDownloadProgressBar.setCanceledOnTouchOutside(false);
            mDownloadProgressBar.setCancelable(true);
        }
        // While finishing, nothing is shown, but the dialog may still have been created and the
        // dismiss listener is still attached below.
        if (!this.isFinishing()) {
            //如果有参数传递进来，设置
            if (!TextUtils.isEmpty(message)) {
                mDownloadProgressBar.setMessage(message);
            }
            // A dialog that is already showing is left alone, so repeated calls only update the
            // message.
            if (!isDownloadProessBarShowing()) {
                //显示时不可取消
                mDownloadProgressBar.setCancelable(false);
                mDownloadProgressBar.onDismissed();
                mDownloadProgressBar.show();
            }
        }
        if (mDownloadProgressOnDismissListener != null)
            mDownloadProgressBar.setDismissListener(mDownloadProgressOnDismissListener);
    }

    /**
     * 下载进度条是否正在显示
     */
    public boolean isDownloadProessBarShowing() {
        if (mDownloadProgressBar != null) {
            return mDownloadProgressBar.isShowing();
        }
        return false;
    }

    /**
     * 更新下载进度
     */
    public void updateDownloadProgress(int value) {
        // Ignored before the first showDownloadProgress call and while the activity is finishing.
        if (mDownloadProgressBar != null && !this.isFinishing()) {
            mDownloadProgressBar.setProgressValue(value);
        }
    }

    public void hideDownloadProgress() {
        if (mDownloadProgressBar != null && !this.isFinishing() && isDownloadProessBarShowing()) {
            mDownloadProgressBar.dismiss();
        }
        // Runs even when no dismiss happened above. The cancel button is reset to hidden and the
        // dialog to non-cancelable, ready for the next show.
        hideCancelButtonOfDownloadProgress();
    }

    public void hideDownloadHorizontalProgressBar() {
        if (mDownloadProgressBar != null && !this.isFinishing()) {
            mDownloadProgressBar.onDismissed();
        }
    }

    public void showCancelButtonOfDownloadProgress() {
        // Has an effect only while the dialog is on screen. It shows the cancel button and lets
        // back cancel the dialog.
        if (mDownloadProgressBar != null && isDownloadProessBarShowing()) {
            mDownloadProgressBar.getCancelButton().setVisibility(View.VISIBLE);
            mDownloadProgressBar.setCancelable(true);
        }
    }

    public void hideCancelButtonOfDownloadProgress() {
        // Any exception from the dialog is swallowed, because hideDownloadProgress always calls
        // this method.
        try {
            if (mDownloadProgressBar != null) {
                mDownloadProgressBar.getCancelButton().setVisibility(View.INVISIBLE);
                mDownloadProgressBar.setCancelable(false);
                mDownloadProgressBar.onDismissed();
            }
        } catch (Exception e) {
        }
    }

    public void hideLeftProgressBa() {
        titleBar.hideLeftProgressBar();
    }

    /**
     * 设置右边进度条动画
     */
    public void showRightProgressBar(String tips) {
        titleBar.showRightProgressBar(tips);
    }

    public void hideRightProgressBar() {
        titleBar.hideRightProgressBar();
    }

    /**
     * 设置中间文字进度条
     */
    public void showMiddleProgressBar(String tips) {
        // Checking isDestroy lets late callbacks, such as network responses, call this after
        // onDestroy without touching the title bar.
        if (isDestroy) {
            return;
        }
        titleBar.showMiddleProgressBar(tips);
    }

    public void hideMiddleProgressBar() {
        if (isDestroy) {
            return;
        }
        titleBar.hideMiddleProgressBar();
    }

    public boolean isShowMiddleProgressBar() {
        return titleBar.isShowMiddleProgressBar();
    }

    public void showLoadingView() {
        // Hides every direct child of the content frame, then shows ll_loading. If ll_loading is
        // itself a direct child, the loop hides it first and the next line shows it again.
        for (int i = 0; i < mainContainer.getChildCount(); i++) {
            mainContainer.getChildAt(i).setVisibility(View.GONE);
        }
        ll_loading.setVisibility(View.VISIBLE);
    }

    public void hidenLoadingView() {
        // Makes every direct child visible, including ones the subclass had hidden before
        // showLoadingView. After that, ll_loading is hidden.
        for (int i = 0; i < mainContainer.getChildCount(); i++) {
            mainContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
        ll_loading.setVisibility(View.GONE);
    }

    /**
     * 添加Image圖標
     */
    public void setImgRightBtn(int resId) {
        titleBar.setImgRightBtn(resId);
    }

    /**
     * 添加右邊扭字
     */
    public void setRightBtnText(String cat, int color) {
        titleBar.setRightBtnText(cat, color);
    }

    /**
     * 设置标题栏文字按钮
     */
    public void setRightBtnText(String cat) {
        titleBar.setRightBtnText(cat);
    }

    /**
     * 设置标题栏文字按钮
     */
    public void setRightBtnText(int id) {
        titleBar.setRightBtnText(id);
    }

    /**
     * 设置标题栏文字按钮和里面的drawable
     */
    public void setRightBtnTextAndRightDrawable(String text, int drawableId) {
        titleBar.setRightBtnTextAndRightDrawable(text, drawableId);
    }

    /**
     * 获取右边按鈕Id
     */
    public int getRightId() {
        return titleBar.getRightId();
    }

    /**
     * 隐藏右边按钮
     */
    public void hideRightBtn() {
        titleBar.hideRightBtn();
    }

    /**
     * 显示右边按钮
     *
     */
    public void showRightBtn() {
        titleBar.showRightBtn();
    }

    /**
     * 设置右边按钮事件
     */
    public void setRightBtnListener(SafeClickListener listener) {
        titleBar.setRightBtnListener(listener);
    }

    /**
     * 设置右边按钮背景
     */
    public void setRightBtnBG(int resId) {
        titleBar.setRightBtnBG(resId);
    }

    /**
     * 设置右边按钮背景
     */
    public void setRightBtnBG(Drawable drawable) {
        titleBar.setRightBtnBG(drawable);
    }

    public void setRightBtnEnable(boolean enabled) {
        titleBar.setRightBtnEnable(enabled);
    }

    /**
     * 设置右边图片按钮事件
     */
    public void setImgRightBtnListener(SafeClickListener listener) {
        titleBar.setImgRightBtnListener(listener);
    }

    /**
     * 显示右边文字
     */
    public void showRightIndicateText() {
        titleBar.showRightIndicateText();
    }

    /**
     * 隐藏右边文字
     */
    public void hideRightIndicateText() {
        titleBar.hideRightIndicateText();
    }

    /**
     * 隐藏标题栏右边ImgBtn
     */
    public void hideRightImgBtn() {
        titleBar.hideRightImgBtn();
    }

    /**
     * 设置右边下拉菜单标题
     */
    public void setMenuTitle(String[] menuTitleArray) {
        titleBar.setMenuTitle(menuTitleArray);
    }

    /**
     * 设置右边下拉菜单事件
     */
    public void setMenuListener(RelationMenu2.OnSelectChangedListener dataChangeListener) {
        titleBar.setMenuListener(dataChangeListener);
    }

    /**
     * 设置右边下拉默认图标
     */
    public void setIndicateText(int type) {
        titleBar.setIndicateText(type);
    }

    /**
     * 根据传入的进度设置动态的标题
     */
    public void setDynamicTitle(String process) {
        titleBar.setDynamicTitle(process);
    }

    public void setTitleBarColor(int color) {
        titleBar.setTitleBarColor(color);
    }

    public void setTitleBarDividerGone() {
        titleBar.setTitleBarDividerGone();
    }


    public void setTitleBarBg(Drawable drawable) {
        titleBar.setTitleBarBg(drawable);
    }

    public void setTitleBarBg(int resId) {
        titleBar.setTitleBarBg(resId);
    }

    public void showTopHintDialog(Context context, String message,int topHeight) {
        // The field is overwritten on every call. Older dialogs are still closed by their own
        // timer below.
        mToastTopDialog = new NetworkTipsDialog(context, message);
        Window window = mToastTopDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 不留阴影
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams lp = mToastTopDialog.getWindow()
                .getAttributes();
        // topHeight is in dp, and any value of zero or less falls back to 100 dp. At density 2.0,
        // a topHeight of 48 gives lp.y = 96 px below the top edge.
        if(topHeight>0){
            lp.y = dip2px(context, topHeight);
        }
        else{
            lp.y = dip2px(context, 100);
        }
        lp.x = 0;
        window.setAttributes(lp);
        mToastTopDialog.setCanceledOnTouchOutside(true);

        mToastTopDialog.show();
        // The hint closes after one second. Each timer holds the dialog it was posted for, so
        // after rapid calls every dialog is dismissed.
        final NetworkTipsDialog dialog = mToastTopDialog;
        mBaseHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The isShowing check skips a dialog that was already closed by a touch outside
                // it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 1000);
    }

    private NetworkTipsDialog mToastTopDialog;
    /**
     * Request code passed to PermissionUtils for the storage request.
     */
    private final int CODE_REQUEST_PERMISSION = 9900;
    private List<String> permissionList = new ArrayList<>();
    private Map<String, String> noteMap = new HashMap<>();
    /**
     * False by default, so onResume never prompts unless a subclass calls setNeedCheck(true) or a
     * permission callback has run.
     */
    protected boolean isNeedCheck = false;

    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    public void setNeedCheck(boolean isNeedCheck) {
        this.isNeedCheck = isNeedCheck;
    }

    private void checkPermissions() {
        // The flag is cleared before the request. The resume that follows the system permission
        // dialog therefore does not start another prompt before the callback arrives.
        isNeedCheck = false;
        // 回调后再次需要检查权限
        PermissionUtils.requestPermissions(this, permissionList, noteMap, CODE_REQUEST_PERMISSION,
                requestCode -> isNeedCheck = true);
    }

    private boolean showGetSDcardPermissDialog() {
        // If the permission is already granted, the request through checkPermissions still runs
        // without the explanation dialog. Otherwise the explanation dialog is shown first.
        boolean isCan = PermissionUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isCan) {
            checkPermissions();
        } else {
            if (getSDcardPermissDialog == null) {
                getSDcardPermissDialog = new CustomDialog(this);
                getSDcardPermissDialog.setTitle(StringRes.get_permiss_title);
                getSDcardPermissDialog.setTitleColor(0xFF000000);
                getSDcardPermissDialog.setMessageStyledGravity(getString(StringRes.get_sdcard_permiss_content), 16, 0xFF000000, 3);
                // Confirming closes the explanation and starts the request, which clears
                // isNeedCheck.
                getSDcardPermissDialog.setPositiveButtonRes(StringRes.get_permiss_ok, (dialog, which) -> {
                    getSDcardPermissDialog.dismiss();
                    checkPermissions();
                });
                // Declining only closes the dialog. isNeedCheck keeps its value, so if it was true
                // the next onResume shows the dialog again.
                getSDcardPermissDialog.setNegativeButtonRes(StringRes.get_permiss_no, (dialog, which) -> getSDcardPermissDialog.dismiss());
            }
            getSDcardPermissDialog.show();
        }
        // Returns true on every path. onResume ignores the result.
        return true;
    }

}
