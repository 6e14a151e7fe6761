package com.caldario.epaper.util.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling view. Pulling down when the view is at its top asks the listener to
 * refresh; pulling up when it is at its end asks it to load more. A spinner shows at that edge
 * until setRefreshing(false).
 */
public class SwipyRefreshLayout extends FrameLayout {

    /** Direction passed to the listener: the pull started at the top. */
    public static final int TOP = 0;
    /** Direction passed to the listener: the pull started at the bottom. */
    public static final int BOTTOM = 1;

    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoadMore(int direction);
    }

    private OnRefreshListener listener;
    private final ProgressBar topSpinner;
    private final ProgressBar bottomSpinner;
    private final PullGesture gesture;
    private boolean refreshing;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new PullGesture(context);
        topSpinner = createSpinner(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomSpinner = createSpinner(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar createSpinner(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        bar.setLayoutParams(lp);
        bar.setVisibility(View.GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(topSpinner);
        addView(bottomSpinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * false hides the spinner; true shows the top one (a refresh started from code).
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (!refreshing) {
            topSpinner.setVisibility(View.GONE);
            bottomSpinner.setVisibility(View.GONE);
        } else if (bottomSpinner.getVisibility() != View.VISIBLE) {
            topSpinner.setVisibility(View.VISIBLE);
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != topSpinner && child != bottomSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        return gesture.onInterceptTouchEvent(ev, target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gesture.onTouchEvent(ev, new PullGesture.OnPulledListener() {
            @Override
            public void onPulled(boolean down) {
                if (refreshing || listener == null) {
                    return;
                }
                refreshing = true;
                if (down) {
                    topSpinner.setVisibility(View.VISIBLE);
                    listener.onRefresh(TOP);
                } else {
                    bottomSpinner.setVisibility(View.VISIBLE);
                    listener.onLoadMore(BOTTOM);
                }
            }
        });
    }
}
