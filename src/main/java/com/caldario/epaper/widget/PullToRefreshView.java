/*
 * Stacks a list between a header line and a footer line, and uses PullGesture to turn vertical
 * pulls into refresh and load-more requests. onInterceptTouchEvent lets the gesture claim a drag
 * once the list is at the matching edge, and onTouchEvent reports the direction on release. The
 * matching listener is then called with its line shown. headerRefreshing and footerRefreshing stop
 * new drags from being claimed until the caller ends them with onHeaderRefreshComplete or
 * onFooterRefreshComplete. footerState decides whether a pull up loads at all and whether the
 * footer stays visible.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.util.pull.PullGesture;

/**
 * Vertical container for a list: pulling down at the list's top calls the header listener,
 * pulling up at its end calls the footer listener (unless the footer says there is no more).
 * A header and a footer line show the state until the matching ...RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

    /** Footer state: more can be loaded by pulling up. */
    public static final int FOOTER_PULL_TO_LOAD = 2;
    /** Footer state: loading. */
    public static final int FOOTER_LOADING = 4;
    /** Footer state: everything is loaded; pulling up does nothing. */
    public static final int FOOTER_NO_MORE = 5;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private final TextView headerView;
    private final TextView footerView;
    private final PullGesture gesture;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    /**
     * Only FOOTER_NO_MORE is tested anywhere, so any other value behaves like FOOTER_PULL_TO_LOAD.
     */
    private int footerState = FOOTER_PULL_TO_LOAD;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gesture = new PullGesture(context);
        // Both lines are created hidden here but are only added in onFinishInflate, after the
        // inflated children exist.
        headerView = createLine(context, "正在刷新...");
        footerView = createLine(context, "正在加载...");
    }

    private TextView createLine(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setText(text);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 puts the header above the list, and the footer is appended after it. A view
        // built in code without inflation never gets onFinishInflate, so it has neither line.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        headerView.setVisibility(View.GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        // In the no-more state the footer keeps showing its end text after loading finishes.
        if (footerState != FOOTER_NO_MORE) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 2: more can be loaded; 5: no more data, shown as a line at the end.
     */
    public void setFooterState(int state) {
        footerState = state;
        if (state == FOOTER_NO_MORE) {
            footerView.setText("没有更多了");
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setText("正在加载...");
            // While a load is running, the footer stays visible with the loading text even if the
            // state changes.
            if (!footerRefreshing) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first visible child other than the two lines is taken as the list. With no such
            // child PullGesture gets null, treats it as at both ends, and so any vertical drag
            // past the slop counts as a pull.
            if (child != headerView && child != footerView && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While either request is running no drag is claimed, so touches go on to the list.
        if (headerRefreshing || footerRefreshing) {
            return false;
        }
        return gesture.onInterceptTouchEvent(ev, getTarget());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gesture.onTouchEvent(ev, new PullGesture.OnPulledListener() {
            @Override
            public void onPulled(boolean down) {
                // A pull down with no header listener set is ignored.
                if (down && headerListener != null) {
                    headerRefreshing = true;
                    headerView.setVisibility(View.VISIBLE);
                    headerListener.onHeaderRefresh(PullToRefreshView.this);
                } else if (!down && footerListener != null && footerState != FOOTER_NO_MORE) {
                    footerRefreshing = true;
                    footerView.setText("正在加载...");
                    footerView.setVisibility(View.VISIBLE);
                    footerListener.onFooterRefresh(PullToRefreshView.this);
                }
            }
        });
    }
}
