package com.caldario.epaper.util.pull;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The pull gesture of a list container (SwipyRefreshLayout, PullToRefreshView): a finger that
 * moves past the touch slop down at the list's top, or up at its end, pulls; released 64dp or
 * more from where it went down, it tells which way it pulled.
 */
public class PullGesture {

    public interface OnPulledListener {
        /** down: pulled down at the top (refresh); else pulled up at the end (load more). */
        void onPulled(boolean down);
    }

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean pulling;

    public PullGesture(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    /** For onInterceptTouchEvent: true once the list (target; null counts as at both ends) is pulled. */
    public boolean onInterceptTouchEvent(MotionEvent ev, View target) {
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

    /** For onTouchEvent: on release after a pull far enough, tells the listener which way. */
    public boolean onTouchEvent(MotionEvent ev, OnPulledListener listener) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    float dy = ev.getY() - downY;
                    if (dy > triggerDistance) {
                        listener.onPulled(true);
                    } else if (dy < -triggerDistance) {
                        listener.onPulled(false);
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
