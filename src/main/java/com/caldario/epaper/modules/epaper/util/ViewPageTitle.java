/*
 * Tab strip for a ViewPager: it shows one equal-width title per page, highlights the selected
 * title, swaps a cursor image, and forwards page selections to an optional listener. Callers set
 * the titles and ViewPager (plus gravity and padding if wanted) before calling loadView, because
 * loadView reads them to build the rows. The constructors cast the Context to Activity to measure
 * screen width, so the view must be created with an Activity context.
 */
package com.caldario.epaper.modules.epaper.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPageTitle extends LinearLayout{

    public String Tag = "ViewPageTitle";
    private Context mContext;
    private LayoutInflater infalter;
    /** 屏幕总宽度*/
    private int mainWidthPixels;
    /**
     * Width of each title cell in pixels: screen width divided by the number of titles, set in
     * setTitles.
     */
    private int itemPixels;
    private List<View> mViews;
    private List<String> titles;
    private LinearLayout mainLayout;
    private OnPageSelectedListener viewPageChanag;
    private ViewPager mViewPager;
    /**
     * A value of -1 means the title's parent layout keeps the gravity from its XML.
     */
    private int tGravity = -1;
    private int tPadding = -1;

    /**
     * Index of the selected page, updated in onPageSelected; it starts at 0, which matches the
     * first title being highlighted in loadView.
     */
    private int pageCheck;
    private ImageView cursorView;

    private void deBug(String msg) {
        Log.d(Tag, msg);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Title padding in pixels, set through setTittlePadding_dp; it stays 0 on every side if that
     * method is never called.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private void init(Context context) {
        this.mContext = context;
        this.mainWidthPixels = getWindowsWidth((Activity) mContext);
        this.mViews = new ArrayList<View>();
        infalter = LayoutInflater.from(mContext);
    }

    public int getPageCheck() {
        return pageCheck;
    }

    /** 获取屏幕宽度*/
    public int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public ViewPageTitle(Context context) {
        super(context);
        init(context);
    }

    public ViewPageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPageTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void loadView() {
        deBug("----loadView------" + itemPixels);
        // With a non-null root and attach true, inflate adds the layout to this view and returns
        // this view, so the lookups below search this view's own children.
        View view = infalter.inflate(app.res2.LayoutRes.view_page_titles, this);
        mainLayout = (LinearLayout) view.findViewById(app.res2.ResourceIds.title_main);
        // Each call to loadView adds one more listener to the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                pageCheck = i;
                if (viewPageChanag != null) {
                    viewPageChanag.onPageSelected(i);
                }
                Log.d("xixin", "---------滑动onPageSelected----------------");
                // mViews holds the TextViews themselves rather than their row views, so this cast
                // is valid; the selected index gets the green colour and every other title the
                // other colour.
                for (int y = 0; y < mViews.size(); y++) {
                    if (i == y) {
                        ((TextView) mViews.get(y)).setTextColor(mContext.getResources().getColor(app.res2.ColorRes.color_light_green));
                    } else {
                        ((TextView) mViews.get(y)).setTextColor(mContext.getResources().getColor(app.res2.ColorRes.bookcase_dialog_bg));
                    }
                }
                // Page 1 shows the right_scr image and any other page shows left_scr.
                if (i==1) {
                    cursorView.setImageResource(app.res2.DrawableIds2.right_scr);
                } else {
                    cursorView.setImageResource(app.res2.DrawableIds2.left_scr);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        for (int i = 0; i < titles.size(); i++) {

            // Inflated with no parent; the row's size comes from the LayoutParams passed to
            // addView below.
            View viewItem = infalter.inflate(app.res2.LayoutRes.view_page_item_title, null);
            TextView titlesItem = (TextView) viewItem.findViewById(app.res2.ResourceIds.item_title);
            if (tGravity != -1)
                ((RelativeLayout) titlesItem.getParent()).setGravity(tGravity);
            titlesItem.setPadding(left,top,right,bottom);
            titlesItem.setText(titles.get(i));
            // A copy of i is needed because the anonymous listener can capture only an effectively
            // final local, and i changes with each pass of the loop.
            int index = i;
            viewItem.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            if (i == 0) {
                titlesItem.setTextColor(mContext.getResources().getColor(app.res2.ColorRes.color_light_green));
            }
            this.mViews.add(titlesItem);
            // Each row is itemPixels wide, so the titles together span the full screen width
            // measured in init.
            this.mainLayout.addView(viewItem, new ViewGroup.LayoutParams(itemPixels, LayoutParams.MATCH_PARENT));

        }
        cursorView = (ImageView)view.findViewById(app.res2.ResourceIds.video_cursor_view);

    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        // Each title gets an equal share of the screen, for example 1080 px / 3 titles = 360 px
        // each; an empty list throws ArithmeticException on the division by zero.
        if (titles != null)
            this.itemPixels = this.mainWidthPixels / titles.size();
    }

    public void setTittleGravity(int gravity) {
        this.tGravity = gravity;
    }

    public void setTittlePadding_dp(int left,int top,int right,int bottom) {
        // Converts each dp value to pixels now, so loadView can apply the padding directly.
        this.left = dp2px(getContext(),left);
        this.top = dp2px(getContext(),top);
        this.right = dp2px(getContext(),right);
        this.bottom = dp2px(getContext(),bottom);
    }

    public void setViewPageChanag(OnPageSelectedListener viewPageChanag) {
        this.viewPageChanag = viewPageChanag;
    }

    public void setmViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    public interface OnPageSelectedListener {
        public void onPageSelected(int position);
    }
}
