/*
 * ListView that coordinates rows which slide sideways to reveal actions. Each row's SlideView
 * reports its state through the host methods, which store a list-wide slide status and the last
 * row touched. dispatchTouchEvent reads those on every press so that it can close an open row
 * before a new gesture goes on, and it cancels a row slide when the finger drifts vertically.
 * onInterceptTouchEvent separately throttles clicks by stealing a finger-up that comes inside a
 * one-second lockout while every row is closed.
 */
package com.caldario.mobilelib.widget.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.libs.utils.CWLog;

public class SlideListView extends ListView implements SlideListHost
{
    /**
     * Status last pushed by a row through setSlideStatus, one of the SlideView STATUS constants;
     * it starts at zero, which is STATUS_OFF.
     */
    private int         mSlideStatus;
    /**
     * Row that last reported a state change or was last pressed; a later press elsewhere closes
     * it.
     */
    private SlideView   mLastSlideView;
    /**
     * Set when a vertical drag cancelled a row slide, so the matching up or cancel event is
     * swallowed.
     */
    private boolean     moved;
    private int         mTouchSlop;
    /**
     * Y of the last down event only, so moves measure vertical drift from the press and not from
     * the previous move.
     */
    private int         mLastY;
    private SlideView   mSelectedView;
    private long        duration   = 1000;
    /**
     * canClick is the message code the handler waits for; clickAble is false for duration ms after
     * a finger-up, and hasSend stops a second timer being queued while one is pending.
     */
    private int         canClick   = 1;
    private boolean     clickAble  = true, hasSend;
    /**
     * Created during construction, so it runs on that thread's looper; its only job is to end the
     * click lockout.
     */
    private Handler     handler    = new Handler()
    {

                                       @Override
                                       public void handleMessage(Message msg)
                                       {
                                           if(msg.what == canClick)
                                           {
                                               clickAble = true;
                                               hasSend = false;
                                           }
                                       }
                                   };

    public SlideListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Starts the lockout only when none is pending, so repeated ups do not stretch it: an up at 0
     * ms locks until 1000 ms, and an up at 400 ms leaves that end unchanged.
     */
    private void sendMsg()
    {
        if(!hasSend)
        {
            clickAble = false;
            hasSend = true;
            handler.sendEmptyMessageDelayed(canClick, duration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();
        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                // Adapter position under the finger, headers included; the row view is found by
                // subtracting the first visible position, since children are indexed from the top
                // of the screen.
                int pos = pointToPosition(x, y);
                if(pos == AdapterView.INVALID_POSITION)
                {
                    // Press outside every row while a row is open: close it and return false,
                    // which refuses the gesture so the press does nothing else.
                    if(mLastSlideView != null && mSlideStatus == SlideView.STATUS_ON)
                    {
                        mLastSlideView.shrink();
                        mLastSlideView = null;
                        return false;
                    }
                }
                else
                {
                    View view = getChildAt(pos - getFirstVisiblePosition());
                    if(view != null)
                    {
                        // Row tags must be null or a SlideViewProvider, because the tag is cast
                        // without a check.
                        SlideView.SlideViewProvider slide = (SlideView.SlideViewProvider) view.getTag();
                        if(slide != null)
                        {
                            mSelectedView = slide.getSlideView();
                            if(mSelectedView != null)
                            {
                                // The row keeps the adapter position including headers; its
                                // callbacks subtract the header count.
                                mSelectedView.setSelectPosition(pos);
                                if(getSlideStatus() != SlideView.STATUS_OFF)
                                {
                                    // Pressing a different row while one is open or moving only
                                    // closes the old row; the new gesture is refused.
                                    if(mLastSlideView != null && mLastSlideView != mSelectedView)
                                    {
                                        mLastSlideView.shrink();
                                        mLastSlideView = null;
                                        return false;
                                    }
                                }
                                mLastSlideView = mSelectedView;
                            }
                            else if(mLastSlideView != null && mLastSlideView.getStatus() == SlideView.STATUS_ON)
                            {
                                // Provider row without a slide view while the last row is open:
                                // close that row and drop the gesture.
                                mLastSlideView.shrink();
                                mLastSlideView = null;
                                return false;
                            }
                        }
                        else
                        {
                            // Row with no provider tag: close the open row but keep the reference,
                            // so a later press still sees it.
                            if(mSlideStatus == SlideView.STATUS_ON && mLastSlideView != null)
                            {
                                mLastSlideView.shrink();
                                return false;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical drift beyond the system touch slop on a row that is not closed counts
                // as a list scroll, so the row snaps open or shut and the move is refused.
                int scroll = Math.abs(y - mLastY);
                if(mSelectedView != null && mSelectedView.getStatus() != SlideView.STATUS_OFF && scroll > mTouchSlop)
                {
                    mSelectedView.upScrollTo();
                    moved = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Swallow the release that ends such a drag so it never reaches the list as a
                // click, and clear the flag for the next gesture.
                if(moved)
                {
                    moved = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public SlideView getLastSlideView()
    {
        return mLastSlideView;
    }

    public SlideView getSelectedSlideView()
    {
        return mSelectedView;
    }

    @Override
    public synchronized int getSlideStatus()
    {
        return mSlideStatus;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // On each finger-up: if clicks are allowed or a row is not closed, the up goes on normally
        // and starts the lockout; otherwise the list intercepts it so the child under the finger
        // gets no click. With rows closed, ups at 0 ms and 400 ms mean the second is intercepted.
        if(ev.getAction() == MotionEvent.ACTION_UP)
        {
            if(clickAble || getSlideStatus() != SlideView.STATUS_OFF)
            {
                sendMsg();
            }
            else
            {
                sendMsg();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setLastSlideView(SlideView lastSlideView)
    {
        this.mLastSlideView = lastSlideView;
    }

    public void setSelectedSlideView(SlideView selectedSlideView)
    {
        this.mSelectedView = selectedSlideView;
    }

    @Override
    public synchronized void setSlideStatus(int mSlideStatus)
    {
        this.mSlideStatus = mSlideStatus;
    }

    @Override
    public void shrink()
    {
        // Closes the last recorded row; with none recorded nothing happens.
        if(mLastSlideView != null)
        {
            mLastSlideView.shrink();
        }
    }

    /**
     * 
     * 功能简述：列表项复原
     * 
     * @param position
     *            列表项下标
     */
    public void shrinkListItem(int position)
    {
        // position is a child index counted from the first visible row, not an adapter position; a
        // child that is not a SlideView is only logged.
        View item = getChildAt(position);
        if(item != null)
        {
            try
            {
                ((SlideView) item).shrink();
            }
            catch(ClassCastException e)
            {
                CWLog.e("ljp", "shrinkListItem Exception");
            }
        }
    }

}
