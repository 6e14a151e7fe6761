/*
 * Runs the app's four-tab main screen. init builds four fragments, adds them all to one container
 * in a single transaction, and shows one of them chosen by the launch intent. After that,
 * selectTab swaps which one is visible and keeps the tab texts, the icons and the shared
 * TabState.bookDeskVisible flag in step. A broadcast receiver registered in init refreshes the
 * fourth fragment, hides or shows the tab bar, or closes every activity on logout; onDestroy
 * unregisters it. onActivityResult sends each request code to a helper, to a fragment or to a tab
 * switch. findViews must run before init and updateTabIcons, because both use the views it looks
 * up.
 */
package com.caldario.epaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.CheckFloatPermissionBean;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.util.ModuleRouter;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.AppConstants;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ActivityStackManager;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.ImageLoaderHelper;

import event.EventBusManager;
import find.FindFragment;
import home.BookDeskFragment;
import home.MeFragment;
import homework.fragment.PublishWorkFragment;
import permission.FloatPermissionChecker;
import com.caldario.epaper.R;
import com.caldario.epaper.service.UploadeFailService;
import share.ActivityResultHandler;
import result.ResumeNotifier;
import state.TabState;
import user.UserIdBinder;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


    private static final String TAG = "MainActivity";

    /**
     * 模块主页包含4个Fragment
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private LinearLayout tabContainer;
    private TextView tvHomework, tvBookDesk, tvMe, tvFind;
    private ImageView imgHomework, imgMe, imgBookDesk, imgFind;
    private FragmentManager fragmentManager;
    /**
     * Used only for the first transaction in init; selectTab opens a fresh local transaction each
     * time.
     */
    private FragmentTransaction fragmentTransaction;


    private View btnHomework;
    private View btnFind;
    private View btnBookDesk;
    private View btnTabMe;
    /**
     * Static, so it outlives this instance and is shared by every instance. selectTab pauses and
     * hides it before showing the next fragment, and it stays null until init assigns it.
     */
    public static Fragment currentFragment;

    private RelativeLayout mainLayout;
    /**
     * init overwrites this from the "INTENT_FLAG_SETTING_JUMP_SOURCE" extra, defaulting to 103. A
     * value of 101 opens the fourth tab, 103 the second, and anything else the first. onResume
     * resets it to 0, so after that the back key always takes the moveTaskToBack branch.
     */
    private int jumpSource = 102;

    /**
     * Handed to the first fragment as an argument, but only when init takes its default branch.
     */
    private String intentTag;

    private EApplication app;


    /**
     * Reads "jump2activityflag", defaulting to 1. A value of 1 stores the widget extra. A value of
     * 2 or 4 fires a click on a tab view, so the tab's listener decides what happens. With
     * tabClickListener, 2 selects index 1, while 4 selects index 3 only if TabState.tabsLocked is
     * false.
     */
    private void handleIntentJump() {
        Intent intent = getIntent();
        int jump2activityflag = intent.getIntExtra(
                "jump2activityflag", 1);

        // A missing extra falls into this branch through the default of 1.
        if (jump2activityflag == 1) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                widgetWorkId = extras
                        .getString("WIDGET_HOMEWORK_ITEM_DATA");
                System.out.println("dev extras appwidgetWorkId : "
                        + widgetWorkId);
            }
        } else if (jump2activityflag == 2) {
            findViewById(R.id.main_tab2).performClick();
        }  else if (jump2activityflag == 4) {
            findViewById(R.id.main_tab4).performClick();
        }
    }

    /**
     * Binds -1 when no user info is available, so a user id is bound in every case.
     */
    private void bindUserId() {
        long userId = -1L;

        if (getUserInfoBase() != null) {
            userId = getUserInfoBase().getUserId();
        }
        UserIdBinder.bind(getApplicationContext(), userId);
    }

    private View.OnClickListener tabClickListener = (view) -> onTabClicked(view);

    /**
     * Tabs 1 and 4 ignore clicks while TabState.tabsLocked is true; tabs 2 and 3 switch
     * regardless.
     */
    private void onTabClicked(View view) {
        int id = view.getId();
        if (id == R.id.main_tab1) {
            if (false == TabState.tabsLocked) {
                selectTab(0);
            }
        } else if (id == R.id.main_tab2) {
            selectTab(1);
        } else if (id == R.id.main_tab3) {
            selectTab(2);
        } else if (id == R.id.main_tab4) {
            if (false == TabState.tabsLocked) {
                selectTab(3);
            }
        }
    }


    private void setRefreshState(boolean isError) {
    }


    /**
     * Marks exactly one tab's text as selected and gives it the "press" icon; the other three get
     * their default icons. A position outside 0 to 3 changes nothing.
     */
    public void updateTabIcons(int position) {
        if (0 == position) {
            //作业
            tvHomework.setSelected(true);
            tvBookDesk.setSelected(false);
            tvFind.setSelected(false);
            tvMe.setSelected(false);
            imgHomework.setImageResource(R.drawable.my_tab_homework_press);
            imgBookDesk.setImageResource(R.drawable.my_tab_book_desk_default);
            imgFind.setImageResource(R.drawable.my_tab_clazz_default);
            imgMe.setImageResource(R.drawable.my_tab_me_default);
        } else if (1 == position) {
            //学习
            tvHomework.setSelected(false);
            tvBookDesk.setSelected(true);
            tvFind.setSelected(false);
            tvMe.setSelected(false);
            imgHomework.setImageResource(R.drawable.my_tab_homework_default);
            imgBookDesk.setImageResource(R.drawable.my_tab_book_desk_press);
            imgFind.setImageResource(R.drawable.my_tab_clazz_default);
            imgMe.setImageResource(R.drawable.my_tab_me_default);
        } else if (2 == position) {
            tvHomework.setSelected(false);
            tvBookDesk.setSelected(false);
            tvFind.setSelected(true);
            tvMe.setSelected(false);
            imgHomework.setImageResource(R.drawable.my_tab_homework_default);
            imgBookDesk.setImageResource(R.drawable.my_tab_book_desk_default);
            imgFind.setImageResource(R.drawable.my_tab_clazz_press);
            imgMe.setImageResource(R.drawable.my_tab_me_default);
        } else if (3 == position) {
            //我
            tvHomework.setSelected(false);
            tvBookDesk.setSelected(false);
            tvFind.setSelected(false);
            tvMe.setSelected(true);
            imgHomework.setImageResource(R.drawable.my_tab_homework_default);
            imgBookDesk.setImageResource(R.drawable.my_tab_book_desk_default);
            imgFind.setImageResource(R.drawable.my_tab_clazz_default);
            imgMe.setImageResource(R.drawable.my_tab_me_press);
        }
    }

    /**
     * Positions 0 to 3 map to the fragments in the order init added them. For example,
     * selectTab(3) while tab 0 is showing sets bookDeskVisible false, updates the icons, pauses
     * and hides the tab 0 fragment, shows the fourth fragment and commits. Any other position only
     * clears the flag; no transaction runs.
     */
    public void selectTab(int position) {
        final Fragment newFragment;
        if (0 == position) {
            TabState.bookDeskVisible = false;
            newFragment = fragments.get(0);
            updateTabIcons(0);
        } else if (1 == position) {
            TabState.bookDeskVisible = true;
            updateTabIcons(1);
            newFragment = fragments.get(1);
        } else if (2 == position) {
            TabState.bookDeskVisible = false;
            newFragment = fragments.get(2);
            updateTabIcons(2);
        } else if (3 == position) {
            TabState.bookDeskVisible = false;
            newFragment = fragments.get(3);
            updateTabIcons(3);
        } else {
            TabState.bookDeskVisible = false;
            newFragment = null;
        }
        // Runs for every position, including invalid ones, so the book desk fragment's visibility
        // hint always matches the flag.
        BookDeskFragment.getInstance().setUserVisibleHint(TabState.bookDeskVisible);
        if (newFragment != null) {
            {
                // hide and show do not move fragments through their lifecycle. So the outgoing
                // fragment's onPause, and an already added incoming fragment's onResume, are
                // called directly here.
                if (null != currentFragment)
                    currentFragment.onPause();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // A fragment not yet added skips the manual onResume.
                if (newFragment.isAdded()) {
                    newFragment.onResume();
                }
                if (null != currentFragment)
                    ft.hide(currentFragment);
                ft.show(newFragment);
                // Set before commit, and commit only schedules the transaction. Choosing the tab
                // already showing pauses, hides, resumes and shows the same fragment.
                currentFragment = newFragment;
                ft.commit();
            }
        }
    }

    @Override
    protected void findViews() {
        tabContainer = (LinearLayout) findViewById(R.id.main_tab_container);

        tvHomework = (TextView) findViewById(R.id.tv_homework);
        tvBookDesk = (TextView) findViewById(R.id.tv_book_desk);
        tvFind = (TextView) findViewById(R.id.tv_find);
        tvMe = (TextView) findViewById(R.id.tv_wo);

        imgHomework = (ImageView) findViewById(R.id.tab_img_homework);
        imgBookDesk = (ImageView) findViewById(R.id.tab_img_bookdesk);
        imgFind = (ImageView) findViewById(R.id.tab_img_find);
        imgMe = (ImageView) findViewById(R.id.tab_img_me);

        btnHomework = findViewById(R.id.btn_homework);
        btnBookDesk = findViewById(R.id.btn_book_desk);
        btnFind = findViewById(R.id.btn_find);
        btnTabMe = findViewById(R.id.btn_tab_me);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
    }

    @Override
    protected void init() {
        // Sets the log path first, then registers the activity with the stack manager, and only
        // after that builds the fragments.
        FileUtils.setLogPath(AppConfig.getLogPath());
        // Default font scale, kept if reading the shared value below throws.
        int theme = 1;
        registStatistics(true);
        setValideSource(false);
        hideTitleBar();
        ActivityStackManager.getInstance().setMainActivity(this);
        // Sends the recordings that an earlier upload left unsent, and those of later work.
        UploadeFailService.startUploadService();
        fragmentManager = getSupportFragmentManager();
        // The list order is fixed: index 0 PublishWorkFragment, 1 BookDeskFragment, 2
        // FindFragment, 3 MeFragment. selectTab, the receiver and onActivityResult all rely on
        // these indexes.
        fragments.add(PublishWorkFragment.newInstance(mainLayout));
        fragments.add(BookDeskFragment.getInstance());
        fragments.add(FindFragment.newInstance());
        fragments.add(MeFragment.newInstance());
        // All four fragments are added in one transaction. Each branch below hides three of them,
        // shows one and commits once.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.main_content, fragments.get(0));
        fragmentTransaction.add(R.id.main_content, fragments.get(1));
        fragmentTransaction.add(R.id.main_content, fragments.get(2));
        fragmentTransaction.add(R.id.main_content, fragments.get(3));
        // With no extra present, the default of 103 opens the second tab.
        jumpSource = getIntent().getIntExtra("INTENT_FLAG_SETTING_JUMP_SOURCE",
                103);
        intentTag = getIntent().getStringExtra(
                "INTENT_FLAG_TAG");

        if (101 == jumpSource) {
            currentFragment = fragments.get(3);
            fragmentTransaction.hide(fragments.get(0));
            fragmentTransaction.hide(fragments.get(1));
            fragmentTransaction.hide(fragments.get(2));
            fragmentTransaction.show(fragments.get(3));
            fragmentTransaction.commit();
            updateTabIcons(3);
        } else if (103 == jumpSource) {
            currentFragment = fragments.get(1);
            fragmentTransaction.hide(fragments.get(0));
            fragmentTransaction.show(fragments.get(1));
            fragmentTransaction.hide(fragments.get(2));
            fragmentTransaction.hide(fragments.get(3));
            fragmentTransaction.commit();
            updateTabIcons(1);
        } else {
            // Only this branch passes intentTag to the first fragment, through its arguments,
            // before the commit.
            currentFragment = fragments.get(0);
            Bundle b = new Bundle();
            b.putString("INTENT_FLAG_TAG", intentTag);
            currentFragment.setArguments(b);
            fragmentTransaction.show(fragments.get(0));
            fragmentTransaction.hide(fragments.get(1));
            fragmentTransaction.hide(fragments.get(2));
            CWLog.d(TAG, TAG + "init");
            fragmentTransaction.hide(fragments.get(3));
            fragmentTransaction.commit();
            //默认作业模块
            updateTabIcons(0);
        }

        // The four actions handled by the receiver below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_CLASS_CHANGE");
        filter.addAction("BROADCAST_HIDE_TAB_BAR");
        filter.addAction("BROADCAST_SHOW_TAB_BAR");
        filter.addAction(LoginToken.ACTION_EXIT_LOGIN);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);

        // Initialises the image loader only once. A failure is only logged and init carries on.
        if (!ImageLoaderHelper.getInstance().isInitialized()) {
            try {
                ImageLoaderHelper.getInstance().init(this);
            } catch (Exception e2) {
                Log.e(TAG, "init e2: " + e2);
            }
        }

        bindUserId();
        handleIntentJump();
        try {
            // Reads the font scale with a default of 1 and stores it on the application object.
            theme = CWSys.getSharedInt("xixi:fontSizeScale", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EApplication.getInstance().fontSizeScale = theme;
    }

    /**
     * Every action it handles reads or changes fields set up in findViews and init; a null intent
     * is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The cast relies on index 3 being the MeFragment that init added.
            if ("BROADCAST_CLASS_CHANGE".equals(intent.getAction())) {

                ((MeFragment) fragments
                        .get(3)).refreshClass();
            } else if ("BROADCAST_HIDE_TAB_BAR".equals(intent.getAction())) {
                Log.d(TAG, "#####tabContainer.setVisibility(View.GONE)#######");
                tabContainer.setVisibility(View.GONE);
            } else if ("BROADCAST_SHOW_TAB_BAR".equals(intent.getAction())) {
                Log.d(TAG,
                        "#####tabContainer.setVisibility(View.VISIBLE)#######");
                tabContainer.setVisibility(View.VISIBLE);
            } else if (LoginToken.ACTION_EXIT_LOGIN.equals(intent.getAction())) {
                Log.d(TAG,
                        "#####LoginToken.ACTION_EXIT_LOGIN#######");
                // Closes every activity in the stack, then finishes this one as well.
                ActivityStackManager.getInstance().finishAll();
                MainActivity.this.finish();
            }
        }
    };

    @Override
    protected void initEvent() {
        // All four tabs share one listener, which tells them apart by view id.
        findViewById(R.id.main_tab1).setOnClickListener(tabClickListener);
        findViewById(R.id.main_tab2).setOnClickListener(tabClickListener);
        findViewById(R.id.main_tab3).setOnClickListener(tabClickListener);
        findViewById(R.id.main_tab4).setOnClickListener(tabClickListener);

        // Lets the two onEventMainThread methods receive events; onDestroy unregisters this.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void loadData() {

        // Marks auto login as on every time data loads, then checks for an update.
        CWSys.setSharedBoolean("SHARE_KEY_AUTO_LOGIN", true);
        checkUpdate(AppConstants.CHECK_UPDATE_TYPE);
    }

    /**
     * Codes 10103 and 10104 go to the helper and return at once. Code 1000 switches to tab 1 only
     * on RESULT_OK, then returns either way. Every other code is acted on only for RESULT_OK,
     * except a canceled 20.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These two codes are handed to ActivityResultHandler whatever the result code is.
        if (requestCode == 10103
                || requestCode == 10104) {
            ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
            return;
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                selectTab(1);
            }
            return;
        }
        // Codes 17, 19, 20 and 21 go to the fourth fragment. Code 18 goes to the first fragment.
        // Code 2 switches to tab 1 and may open a service. Code 8800 repeats the update check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 17
                    || requestCode == 19
                    || requestCode == 20
                    || requestCode == 21) {
                fragments.get(3).onActivityResult(requestCode, resultCode, data);
                return;
            } else if (requestCode == 18) {
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
                return;
            } else if (requestCode == 2) {
                // The service extra is optional. Without it, code 2 only switches to tab 1.
                Service service = null;
                if (data != null) {
                    service = (Service) data.getSerializableExtra("INTENT_FLAG_OBJ");
                }
                selectTab(1);
                if (service != null) {
                    Log.d("examplecorp", "#####service.getId()##########" + service.getId());
                    ModuleRouter.jumpToService(R.string.go_back, this, service);
                }
            } else if (requestCode == 8800) {
                checkUpdate(AppConstants.CHECK_UPDATE_TYPE);
            }
        } else {
            // Among non-OK results, only a canceled request 20 gets any handling.
            if (requestCode == 20 && resultCode == RESULT_CANCELED) {
                setRefreshState(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CWLog.e("TAT", "【MainActivity】---onDestroy");
        // Clears the stack manager's reference so it no longer points at a destroyed activity.
        ActivityStackManager.getInstance().setMainActivity(null);
        EventBusManager.getInstance().unregister(this);
        // The first-login flag key includes the current user's suffix, so only that user's flag is
        // cleared.
        CWSys.setSharedBoolean("SHARE_KEY_IS_FIRST_LOGIN"
                + UserCacheManager.getInstance().getUserSuffix(true), false);
        unregisterReceiver(receiver);
    }

    private String widgetWorkId = null;

    /**
     * Any submit status other than 100 triggers setRefreshState(true).
     */
    public void onEventMainThread(Answer answer) {
        if (answer.getSubmitStatus() != 100) {
            setRefreshState(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(getClass().getName(), "---------onKeyDown--------");
        // When started with 101 or 103 and not yet resumed, back falls through to the default
        // handling. Otherwise the task moves to the background and the activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (101 != jumpSource
                    && 103 != jumpSource) {
                moveTaskToBack(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ResumeNotifier.getInstance().onResume();
        // After the first resume, jumpSource no longer carries the launch source.
        jumpSource = 0;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // Casts the application object and prepares it before the rest of creation.
        app = (EApplication) getApplication();
        app.preInit();
    }

    @Override
    protected int setView() {
        return R.layout.activity_main;
    }

    /**
     * Runs the float permission check 1500 ms after the event, on this activity's handler.
     */
    public void onEventMainThread(CheckFloatPermissionBean cheackFloatPermissionBean) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatPermissionChecker.getInstance().check(MainActivity.this);
            }
        }, 1500);

    }

    /**
     * Built during field setup on the activity's thread, so posted runnables run on that thread's
     * looper.
     */
    private Handler handler = new Handler();
}
