/*
 * Base screen for an ActivityGroup that puts a subclass layout under a shared title bar. onCreate
 * sets the base layout, inflates getLayoutId() into its content frame, then calls the subclass
 * hooks findViews, init, initEvent and loadData in that order. Last, it sets up the back button
 * from the launching Intent and attaches its click listener. A tap on that button calls
 * backListener.goBack() when a listener is set, otherwise finish().
 */
package com.caldario.mobilelib.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.widget.TitleBar;

import app.res.IdRes;
import app.res.LayoutRes;

public abstract class BaseActivityGroup extends ActivityGroup {

    private TitleBar titleBar;
    private FrameLayout contentLayout;
    private boolean backEnabled = true;
    private boolean titleEnabled = true;
    private GoBackListener2 backListener;
    
    protected abstract void findViews();

    protected abstract void init();

    protected abstract void initEvent();

    protected abstract void loadData();
    
    protected abstract int getLayoutId();
    
    /**
     * Acts only on the title bar's left view, and taps within the default 1000 ms of an accepted
     * one are dropped. A set backListener replaces finish() entirely.
     */
    private class BackClickListener extends SafeClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            if (v.getId() == titleBar.getLeftId()) {
                if (backListener != null) {
                    backListener.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    private void initViews() {
        // These lookups need the activity_base layout already set, as onCreate does first;
        // otherwise they return null and the subclass layout is not attached to a parent.
        titleBar = (TitleBar) findViewById(IdRes.activity_base_titlebar);
        contentLayout = (FrameLayout) findViewById(IdRes.activity_base_content);

        // 子页面的具体内容
        LayoutInflater.from(this).inflate(getLayoutId(), contentLayout);
    }

    private void setupBackListener() {
        if (titleBar != null) {
            titleBar.setBackListener(new BackClickListener());
        }
    }
    
    /**
     * 隐藏标题栏的返回按钮
     */
    public void hideBackBar() {
        // Dereferences titleBar directly, so this must run after initViews.
        titleBar.hideBackBar();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent arg0) {
        return super.dispatchTouchEvent(arg0);
    }

    @Override
    public void finish() {
        Log.i("BaseActivity", "finish()");
        super.finish();
    }

    /**
     * GO_BACK_ID absent or -1 hides the back button; any other value is used as the back text
     * resource, and an exception while setting it also hides the button. Nothing happens without
     * an intent or title bar.
     */
    public void handleBackIntent() {
        Intent intent = getIntent();
        if ((intent != null) && (titleBar != null)) {
            int textId = intent.getIntExtra("GO_BACK_ID", -1);
            if (textId != -1) {
                try {
                    setBackTextRes(textId);
                } catch (Exception e) {
                    hideBackBar();
                }
            } else {
                hideBackBar();
            }
        }
    }

    /**
     * Hook that runs before super.onCreate, ahead of any view setup.
     */
    protected void beforeCreate() {
    }

    public void setBackTextRes(int resId) {
        titleBar.setBackText(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: subclass hooks run only once both layouts exist so findViews can find
        // their views, and back handling comes last so it acts on the final title bar.
        beforeCreate();
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_base);
        initViews();
        findViews();
        init();
        initEvent();
        loadData();
        handleBackIntent();
        setupBackListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
