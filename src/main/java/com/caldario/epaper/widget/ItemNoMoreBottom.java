/*
 * Footer view that inflates a fixed no-more-items layout; init runs from the constructor, so a
 * subclass override of it runs before that subclass's own fields are initialised.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ItemNoMoreBottom extends LinearLayout {

    public ItemNoMoreBottom(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater.from(getContext()).inflate(app.res2.LayoutRes.item_no_more_bottom, this);
    }
}
