/*
 * Abstract item view that inflates a layout into itself, keeps its icon as a plain ImageView and
 * its name label, and leaves filling them to subclasses through bindData. All constructors funnel
 * into the three-argument one, which inflates first and then looks the children up.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseNewBookItemInView<T> extends LinearLayout {
    protected ImageView mIvIcon;
    protected TextView mTvName;

    public BaseNewBookItemInView(Context context) {
        this(context, null);
    }

    private void init() {
        mIvIcon = (ImageView) findViewById(app.res2.ResourceIds.iv_icon);
        mTvName = (TextView) findViewById(app.res2.ResourceIds.tv_name);
    }

    public BaseNewBookItemInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNewBookItemInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(app.res2.LayoutRes.item_view_expansion, this);
        // The lookups in init only find children after the inflate above has attached them to this
        // view.
        init();
    }

    public abstract void bindData(T t);
}
