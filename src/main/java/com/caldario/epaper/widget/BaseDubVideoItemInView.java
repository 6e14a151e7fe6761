/*
 * Abstract list-item view that inflates its own layout into itself and keeps its icon and name
 * children, while each subclass decides how a data item of type T fills them through bindData.
 * Both shorter constructors chain to the three-argument one, so inflation and lookup run once per
 * instance.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BaseDubVideoItemInView<T> extends LinearLayout {
    protected SimpleDraweeView mIvIcon;
    protected TextView mTvName;

    public BaseDubVideoItemInView(Context context) {
        this(context, null);
    }

    private void init() {
        mIvIcon = (SimpleDraweeView) findViewById(app.res2.ResourceIds.iv_icon);
        mTvName = (TextView) findViewById(app.res2.ResourceIds.tv_name);
    }

    public BaseDubVideoItemInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDubVideoItemInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(app.res2.LayoutRes.item_view_dub_video, this);
        // init must follow inflate, because before inflation the children do not exist and both
        // lookups would return null.
        init();
    }

    public abstract void bindData(T t);
}
