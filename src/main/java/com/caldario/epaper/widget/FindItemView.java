/*
 * Header item for a find or discover page that inflates its layout and fixes its image to a 3:1
 * shape. All constructors chain to the three-argument one, which runs inflation before the lookup.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public class FindItemView extends RelativeLayout {

    private SimpleDraweeView mSearchContainer;
    private Context mContext;

    public FindItemView(Context context) {
        this(context, null);
    }

    private void init() {
        mSearchContainer = (SimpleDraweeView) findViewById(app.res2.ResourceIds.iv_icon);
        // Fresco's aspect ratio is width divided by height, so the image's height is derived as
        // one third of its width.
        mSearchContainer.setAspectRatio(3f);
    }

    private void initEvent() {

    }

    public FindItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(app.res2.LayoutRes.item_view_find_head_viem, this);
        init();
        initEvent();
    }
}
