// STUB: stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves; only the members the app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.caldario.epaper.util.pull.PullGesture;

/**
 * STUB: wraps one list (its child). Pulling the list down at its top calls the refresh listener,
 * pulling it up at its end the load-more listener; a spinner shows at that edge until
 * setRefreshing(false) or setLoadingMore(false).
 */
public class SwipeToLoadLayout extends FrameLayout {

    private final PullGesture gesture;
    private final ProgressBar topSpinner;
    private final ProgressBar bottomSpinner;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new PullGesture(context);
        topSpinner = spinner(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomSpinner = spinner(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar spinner(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        bar.setLayoutParams(new LayoutParams(size, size, gravity));
        bar.setVisibility(View.GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each spinner is added as an extra child after inflation, and the list is taken to be the
        // first child. The real SwipeToLoadLayout instead expects the layout to hold its header,
        // target and footer views under fixed ids.
        addView(topSpinner);
        addView(bottomSpinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return topSpinner.getVisibility() == View.VISIBLE;
    }

    public boolean isLoadingMore() {
        return bottomSpinner.getVisibility() == View.VISIBLE;
    }

    public void setRefreshing(boolean refreshing) {
        topSpinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void setLoadingMore(boolean loadingMore) {
        bottomSpinner.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing() || isLoadingMore() || getChildCount() == 0) {
            return false;
        }
        return gesture.onInterceptTouchEvent(ev, getChildAt(0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gesture.onTouchEvent(ev, down -> {
            if (down && refreshListener != null) {
                setRefreshing(true);
                refreshListener.onRefresh();
            } else if (!down && loadMoreListener != null) {
                setLoadingMore(true);
                loadMoreListener.onLoadMore();
            }
        });
    }
}
