package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for RollViewPager's RollPagerView (com.jude.rollviewpager), which no package registry
 * serves. Only the members that the app calls: the layout constructor, which ScoViewPager
 * extends.
 */
public class RollPagerView extends RelativeLayout {

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
