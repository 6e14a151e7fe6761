package com.caldario.epaper.util.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && !target.canScrollVertically(-1))
                        || (dy < -touchSlop && !target.canScrollVertically(1))) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && !refreshing && listener != null) {
                    float dy = ev.getY() - downY;
                    if (dy > triggerDistance) {
                        refreshing = true;
                        topSpinner.setVisibility(View.VISIBLE);
                        listener.onRefresh(TOP);
                    } else if (dy < -triggerDistance) {
                        refreshing = true;
                        bottomSpinner.setVisibility(View.VISIBLE);
                        listener.onLoadMore(BOTTOM);
                    }
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return pulling;
        }
    }
}
