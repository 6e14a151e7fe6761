/*
 * Row view that scrolls sideways to reveal an action strip with two text buttons, and can animate
 * its own height to zero before reporting an action. A single Scroller drives both animations:
 * collapseScrollAble decides whether computeScroll applies its y value as the row height or its x
 * value as the horizontal scroll. Finger moves scroll the row directly, the release snaps it open
 * or shut, and a GestureDetector turns taps into item clicks. Status changes go through setStatus,
 * which updates the SlideListHost and any state listener; position-based callbacks subtract the
 * host's header count, so the host must be set first.
 */
package com.caldario.mobilelib.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.i.SafeClickListener;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class SlideView extends LinearLayout implements OnGestureListener
{

    // 滑动状态：收起、滑动中、展开
    public static final int STATUS_OFF   = 0;
    /**
     * Status follows the scroll offset: 0 gives OFF, the full strip width gives ON, anything
     * between gives FLING; the list host stores the same values.
     */
    public static final int STATUS_FLING = 1;
    public static final int STATUS_ON    = 2;

    private LinearLayout mViewContent;
    private LinearLayout mSlideLayout;
    private TextView     mText1;
    private TextView     mDeleteText;
    private boolean      mSlideEnable;  //是否可滑动
    /**
     * True from prepareCollapse until the height reaches 0; while set, computeScroll treats the
     * scroller y as the row height.
     */
    private boolean      collapseScrollAble; //自己主动恢复状态时
    private Scroller     mScroller;
    /**
     * mHolderWidth is the measured strip width and the farthest the row can scroll; mStatus is the
     * current status; mLastX and mLastY hold the previous event's coordinates.
     */
    private int          mLastX, mLastY, mSlop, mHolderWidth, defaultWidth = 0, mStatus;
    private GestureDetector   mDetector;
    private SlideStateListener        mOnSlideListener;
    private SlideListHost        mSlideListView;
    private SlideClickListener mSlideClickListener;
    private ItemClickListener mItemOnClickListener;
    /**
     * Adapter position including headers, set by the host on each press; -1 until then, which
     * blocks item clicks.
     */
    private int               position         = -1;
    /**
     * Returned by isPressed and applied on a tap, independent of the View pressed state.
     */
    private boolean           isPressed        = true;
    /**
     * Measured height of the action strip, used as the starting height of the collapse.
     */
    private int               mHeight;
    /**
     * Collapse animation length in milliseconds.
     */
    private int               collapseDuration = 400;

    private boolean           isDerectCollapse;       //判断是否为手动（点击）收缩
    private boolean           needCollapse;           //遵从固定规则的收缩
    private boolean           showDeleteAnim   = false;
    private boolean           isClickDelete;

    private SlideSwitchListener slideSwitch;
    // 点击事件间隔1s
    private long                      lastClickTime;
    /**
     * duration is the minimum gap in ms between accepted item clicks; tan is ms of snap animation
     * per pixel; half is the fraction of strip width past which a release opens the row.
     */
    private final long                duration    = 1000;
    private final int                 tan         = 3;
    private final float               half        = 0.25f;

    public SlideView(Context context)
    {
        super(context);
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Applies one horizontal frame and derives the status from it; postInvalidate asks for another
     * frame so computeScroll keeps running until the scroller finishes.
     */
    private void horizontalScroll()
    {
        scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        if(mScroller.getCurrX() == mHolderWidth)
        {
            setStatus(STATUS_ON);
        }
        else if(mScroller.getCurrX() == 0)
        {
            setStatus(STATUS_OFF);
        }
        else
        {
            setStatus(STATUS_FLING);
        }
        postInvalidate();
    }

    private void initView(Context context)
    {
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(getContext());

        this.setOrientation(LinearLayout.HORIZONTAL);
        // Inflates the row layout into this horizontal LinearLayout, so the content area and the
        // action strip sit side by side.
        View.inflate(getContext(), LayoutRes.widget_slide_view, this);
        mViewContent = (LinearLayout) findViewById(IdRes.slide_view_content);
        mSlideLayout = (LinearLayout) findViewById(IdRes.slide_view_slideLayout);
        mText1 = (TextView) findViewById(IdRes.slide_text1);
        mDeleteText = (TextView) findViewById(IdRes.delete);

        mText1.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // 第一个控件的点击
                if(mSlideClickListener != null)
                {
                    // Reports the first button as an action with isDirectCollapse false, at the
                    // header-adjusted position.
                    mSlideClickListener.onSlideAction(
                            position - mSlideListView.getHeaderViewsCount(),
                            SlideView.this, false);
                }
            }
        });
        mDeleteText.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // With showDeleteAnim set, delete is reported at once; otherwise the row collapses
                // first and verticalCollapse reports delete when the height reaches zero.
                if(showDeleteAnim)
                {
                    mSlideClickListener.onDeleteClick(position
                            - mSlideListView.getHeaderViewsCount(),
                            SlideView.this);
                }
                else
                {
                    isClickDelete = true;
                    prepareCollapse(true);
                }
            }
        });

        // The strip width is unknown until the first layout, so it is measured then and the
        // listener removes itself so that it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        removeObser(this);
                        setSlideLayoutParams();
                    }
                });

        mDetector = new GestureDetector(getContext(), this);
        // A touch on the content while the row is open only closes it and consumes the event.
        mViewContent.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(mStatus == STATUS_ON)
                {
                    shrink();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * These three push the new status to the host and make this row its last slide view, so the
     * host knows which row to close on the next press.
     */
    private void onSlideOff()
    {
        if(mSlideListView != null)
        {
            mSlideListView.setLastSlideView(this);
            mSlideListView.setSlideStatus(STATUS_OFF);
        }
    }

    private void onSlideOn()
    {
        if(mSlideListView != null)
        {
            mSlideListView.setLastSlideView(this);
            mSlideListView.setSlideStatus(STATUS_ON);
        }
    }

    private void onSliding()
    {
        if(mSlideListView != null)
        {
            mSlideListView.setLastSlideView(this);
            mSlideListView.setSlideStatus(STATUS_FLING);
        }
    }

    private void removeObser(OnGlobalLayoutListener listner)
    {
        // Build.VERSION.SDK is a string; below API 16 only removeGlobalOnLayoutListener exists,
        // and from 16 the newer method is found by reflection, with the older one as fallback if
        // lookup or call fails.
        if(Integer.parseInt(android.os.Build.VERSION.SDK) < 16)
        {
            getViewTreeObserver().removeGlobalOnLayoutListener(listner);
        }
        else
        {
            try
            {

                Class< ? > viewTreeClass = getViewTreeObserver().getClass();
                Method method = viewTreeClass.getMethod(
                        "removeOnGlobalLayoutListener",
                        OnGlobalLayoutListener.class);
                if(method != null)
                {
                    method.invoke(getViewTreeObserver(), listner);
                }
            }
            catch(Exception e)
            {
                getViewTreeObserver().removeGlobalOnLayoutListener(listner);
                CWLog.e("ljp", "SlideView removeObser Exception");
            }
        }
    }

    private void setSlideLayoutParams()
    {
        // Measures the strip in UNSPECIFIED mode so it takes its natural size, then fixes its
        // layout width to that value; mHolderWidth becomes the scroll that fully reveals it.
        mSlideLayout.measure(
                MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT,
                        MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT,
                        MeasureSpec.UNSPECIFIED));
        mHolderWidth = mSlideLayout.getMeasuredWidth();
        mHeight = mSlideLayout.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSlideLayout
                .getLayoutParams();
        params.width = mHolderWidth;
        mSlideLayout.setLayoutParams(params);
    }

    /**
     * destY is ignored and y stays 0; the duration is 3 ms per pixel, so snapping 200 px takes 600
     * ms, and invalidate makes computeScroll apply the frames.
     */
    private void smoothScrollTo(int destX, int destY)
    {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * tan);
        invalidate();
    }

    /**
     * 垂直收缩
     */
    private void verticalCollapse()
    {
        // The scroller y runs from mHeight down to 0 and is applied as this row's height on every
        // frame.
        int currentHeight = mScroller.getCurrY();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = currentHeight;
            setLayoutParams(layoutParams);
        // At zero height the collapse ends: collapseScrollAble is cleared so later scroller runs
        // are horizontal again, and with a click listener and a SlideTag tag, the tag is marked
        // finished and the host reset before delete or slide action is reported; a non-null tag is
        // cast unchecked.
        if(currentHeight == 0)
        {
            collapseScrollAble = false;
            if(mSlideClickListener != null)
            {
                Object object = getTag();
                SlideTag tag = null;
                if(object != null)
                {
                    tag = (SlideTag) getTag();
                    if(tag != null)
                    {
                        tag.setFinished(true);
                        if(mSlideListView != null)
                        {
                            mSlideListView.setSlideStatus(STATUS_OFF);
                        }
                        if(isClickDelete)
                        {
                            mSlideClickListener.onDeleteClick(position - mSlideListView.getHeaderViewsCount(),
                                    this);
                        }
                        else
                        {
                            mSlideClickListener.onSlideAction(
                                    position - mSlideListView.getHeaderViewsCount(), this,
                                    isDerectCollapse);
                        }
                    }
                }
            }
            return;
        }
        // Another frame is needed until the height reaches zero.
        postInvalidate();
    }

    /**
     * 判断是否可以点击(不能连续点两次)
     */
    private boolean vertifyDuration()
    {
        // Accepts if more than duration ms passed since the last accepted click, or if the clock
        // reads the same or earlier; with the last at 5000, a tap at 5600 is rejected and leaves
        // lastClickTime alone, a tap at 6100 is accepted.
        boolean isLegle = false;
        long currentClickTime = System.currentTimeMillis();
        if(currentClickTime - lastClickTime > duration || currentClickTime - lastClickTime <= 0)
        {
            lastClickTime = System.currentTimeMillis();
            isLegle = true;
        }
        return isLegle;
    }

    @Override
    public void computeScroll()
    {
        int currX = getScrollX();
        // Runs on each draw and advances the scroller once; the frame goes to the collapse or, if
        // sliding is enabled, to the horizontal scroll, and with neither it is dropped.
        if(mScroller.computeScrollOffset())
        {
            if(collapseScrollAble)
            {
                verticalCollapse();
            }
            else if(mSlideEnable)
            {
                horizontalScroll();
            }
        }
    }

    public View getContentView()
    {
        return mViewContent;
    }

    public int getStatus()
    {
        return mStatus;
    }

    /**
     * Each change to the strip's content re-measures it, since the strip width sets how far the
     * row opens.
     */
    public void hideDrawDelete()
    {
        mDeleteText.setCompoundDrawables(null, null, null, null);
        setSlideLayoutParams();
    }

    public void hideFirstView()
    {
        mText1.setVisibility(View.GONE);
        setSlideLayoutParams();
    }

    public void hideSecondView()
    {
        mDeleteText.setVisibility(View.GONE);
        setSlideLayoutParams();
    }

    @Override
    public boolean isPressed()
    {
        return isPressed;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Stops any running snap or collapse so the new gesture starts from the current state;
        // returning true lets the detector see the rest of the gesture.
        if(!mScroller.isFinished())
        {
            mScroller.abortAnimation();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return super.onTouchEvent(e2);
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // A drag marks the row as moving, which tells the host through setStatus; the scrolling
        // itself happens in onTouchEvent.
        if(mSlideEnable)
        {
            setStatus(STATUS_FLING);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        // A press held on a row that is not closed closes it instead of showing the pressed state.
        if(mStatus != STATUS_OFF)
        {
            shrink();
        }
        else
        {
            setPressed(true);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // While the host reports a row open, a tap only closes that row and is not a click.
        if(mSlideListView != null)
        {
            if(mSlideListView.getSlideStatus() == STATUS_ON)
            {
                mSlideListView.shrink();
                return true;
            }
        }
        // A click needs a position from the host, this row closed and the one-second throttle
        // passed; the position reported excludes header rows.
        if(mSlideListView != null && position > -1)
        {
            if(mStatus == STATUS_OFF)
            {
                if(vertifyDuration())
                {
                    setPressed(isPressed);
                    if(mItemOnClickListener != null)
                    {
                        mItemOnClickListener.onItemClick(this, position
                                - mSlideListView.getHeaderViewsCount());
                    }
                }
            }
        }
        return true;
    }

    public void onStateChanged(int status)
    {
        switch(status)
        {
            case STATUS_ON:
                onSlideOn();
                break;
            case STATUS_FLING:
                onSliding();
                break;
            case STATUS_OFF:
                onSlideOff();
                break;
        }
        // The state listener needs the host set, for the header count.
        if(mOnSlideListener != null)
        {
            mOnSlideListener.onSlideStateChanged(this, position - mSlideListView.getHeaderViewsCount(),
                    status);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int scrolledX = getScrollX();
        switch(ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The switch listener can override mSlideEnable per gesture, given the
                // header-adjusted position and the view id.
                if(slideSwitch != null)
                {
                    mSlideEnable = slideSwitch.canSlide(this, position
                            - mSlideListView.getHeaderViewsCount(),
                            getId());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setPressed(false);
                // Positive deltaX means the finger went right since the last event; a rightward
                // jump beyond the slop only goes to the detector.
                int deltaX = x - mLastX;
                // 向右移动超过触摸阈值时不滚动，只交给手势处理
                if(mSlop < deltaX)
                {
                    mLastX = x;
                    mLastY = y;
                    return mDetector.onTouchEvent(ev);
                }
                // Moving left by d pixels scrolls right by d, clamped to 0..mHolderWidth; with
                // width 200 and scroll 150, a finger move of 80 left gives 230, clamped to 200.
                int newScrollX = scrolledX - deltaX;
                if(deltaX != 0)
                {
                    if(newScrollX < 0)
                    {
                        newScrollX = 0;
                    }
                    else if(newScrollX > mHolderWidth)
                    {
                        newScrollX = mHolderWidth;
                    }
                    if(scrolledX >= 0 && mSlideEnable)
                    {
                        scrollTo(newScrollX, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // The release snaps the row open or shut from wherever the drag left it.
                if(mSlideEnable)
                {
                    upScrollTo();
                }
                break;
        }
        // Stores this event's coordinates for the next move and feeds the detector, which handles
        // taps and press feedback.
        mLastX = x;
        mLastY = y;
        return mDetector.onTouchEvent(ev);
    }

    /**
     * 准备恢复到初始状态
     * 
     * @param i
     *            是否为手动（点击）收缩
     */
    public void prepareCollapse(boolean i)
    {
        // Switches the scroller to collapse mode and drops any horizontal animation, then animates
        // y from the strip height to 0 over 400 ms; computeScroll applies it through
        // verticalCollapse.
        isDerectCollapse = i;
        collapseScrollAble = true;
        if(!mScroller.isFinished())
        {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(0, mHeight, 0, -mHeight, collapseDuration);
        invalidate();
    }

    public void setContentView(View view)
    {
        mViewContent.addView(view);
    }

    public void setFirstViewText(CharSequence text)
    {
        mText1.setText(text);
        setSlideLayoutParams();
    }

    public void setFirstViewText(int text)
    {
        mText1.setText(text);
        setSlideLayoutParams();
    }

    public void setISlideListView(SlideListHost slideListView)
    {
        this.mSlideListView = slideListView;
    }

    public void setIsPressed(boolean isPressed)
    {
        this.isPressed = isPressed;
    }

    public void setOnSlideClickListener(
            SlideClickListener listener)
    {
        this.mSlideClickListener = listener;
    }

    public void setOnSlideListener(
            SlideStateListener onSlideListener)
    {
        this.mOnSlideListener = onSlideListener;
    }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
    }

    public void setSecondViewText(int id)
    {
        mDeleteText.setText(id);
        setSlideLayoutParams();
    }

    public void setSelectPosition(int position)
    {
        this.position = position;
    }

    /**
     * When true, delete is reported at once without the collapse animation.
     */
    public void setShowDeleteAnim(boolean flag)
    {
        showDeleteAnim = flag;
    }

    /**
     * 
     * 功能简述：是否可以滑动 
     * @param slideEnable
     */
    public void setSlideEnable(boolean slideEnable)
    {
        this.mSlideEnable = slideEnable;
    }

    public void setSlideItemOnClickListener(
            ItemClickListener listener)
    {
        this.mItemOnClickListener = listener;
    }

    public void setSlideSwitch(SlideSwitchListener slideSwitch)
    {
        this.slideSwitch = slideSwitch;
    }

    public void setStatus(int status)
    {
        // Only real changes go on, so onStateChanged fires once per transition.
        if(mStatus != status)
        {
            mStatus = status;
            onStateChanged(mStatus);
        }
    }

    public void showFirstView(boolean showClick)
    {
        this.needCollapse = showClick;
        mText1.setVisibility(View.VISIBLE);
        setSlideLayoutParams();
    }

    public void shrink()
    {
        // When scrolled, the snap back sets OFF on reaching 0, but only with sliding enabled so
        // that computeScroll runs horizontalScroll; at 0 setStatus may see no change, so the host
        // is set to OFF directly, which needs the host set.
        if(getScrollX() != 0)
        {
            smoothScrollTo(0, 0);
        }
        else
        {
            setStatus(STATUS_OFF);
            mSlideListView.setSlideStatus(STATUS_OFF);
        }
    }

    public void upScrollTo()
    {
        // Opens if released at least a quarter of the strip width in: width 200 gives a threshold
        // of 50, so scroll 60 opens to 200 and scroll 40 closes to 0.
        smoothScrollTo(getScrollX() - half * mHolderWidth >= 0 ? mHolderWidth
                : 0, 0);
    }

    /**
     * Receives a tap on a closed row, with the header-adjusted position.
     */
    public interface ItemClickListener
    {
        public void onItemClick(SlideView view, int position);
    }

    /**
     * 一般对应于ListView中的Tag
     */
    public interface SlideViewProvider
    {
        /**
         * The list reads this from each row's tag to find the SlideView under a press.
         */
        public SlideView getSlideView();
    }

    /**
     * onDeleteClick comes from the delete button; onSlideAction comes from the first button with
     * isDirectCollapse false, or after a collapse with the flag given to prepareCollapse.
     */
    public interface SlideClickListener
    {
        public void onDeleteClick(int position, View v);

        public void onSlideAction(int position, View v,
                boolean isDirectCollapse);
    }

    public interface SlideStateListener
    {
        public void onSlideStateChanged(SlideView slideView,
                int position, int state);
    }

    /**
     * Asked on every press whether this row may slide; the answer replaces mSlideEnable.
     */
    public interface SlideSwitchListener
    {
        public boolean canSlide(SlideView view, int position, long id);
    }
}
