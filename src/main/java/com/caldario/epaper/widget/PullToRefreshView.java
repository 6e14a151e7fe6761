package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean pulling;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private int footerState = FOOTER_PULL_TO_LOAD;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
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
            if (!footerRefreshing) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerRefreshing || footerRefreshing) {
            return false;
        }
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                boolean atTop = target == null || !target.canScrollVertically(-1);
                boolean atEnd = target == null || !target.canScrollVertically(1);
                if ((dy > touchSlop && atTop) || (dy < -touchSlop && atEnd)) {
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
                if (pulling) {
                    float dy = ev.getY() - downY;
                    if (dy > triggerDistance && headerListener != null) {
                        headerRefreshing = true;
                        headerView.setVisibility(View.VISIBLE);
                        headerListener.onHeaderRefresh(this);
                    } else if (dy < -triggerDistance && footerListener != null
                            && footerState != FOOTER_NO_MORE) {
                        footerRefreshing = true;
                        footerView.setText("正在加载...");
                        footerView.setVisibility(View.VISIBLE);
                        footerListener.onFooterRefresh(this);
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
