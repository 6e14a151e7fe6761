/*
 * Item view that binds a function entry by setting its drawable resource id as the icon and its
 * name as the label.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.caldario.epaper.modules.me.bean.FunctionsBean;

public class FunctionItemInView extends BaseNewBookItemInView<FunctionsBean> {
    public FunctionItemInView(Context context) {
        super(context);
    }

    public FunctionItemInView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr straight to the three-argument base constructor, which does the
        // same work as the base two-argument one.
        super(context, attrs, 0);
    }

    @Override
    public void bindData(FunctionsBean bean) {
        mIvIcon.setImageResource(bean.getIconRec());
        mTvName.setText(bean.getItemName());
    }
}
