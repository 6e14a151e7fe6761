/*
 * Builds a vertical result panel in code: a bold title line, a boxed area with two stacked text
 * lines, and a full-width OK button whose image changes while pressed. No text is set on the three
 * text views. The title, both lines and the button carry public IDs, so the owner finds them with
 * findViewById to fill in the result and attach click handling.
 */
package com.caldario.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.mobilepay.util.PayUtil;

import app.res.ResourceIds;
import app.res.DrawableRes;

import androidx.core.content.res.ResourcesCompat;

public class PayResult extends LinearLayout {

    public static final int payResult = 0x1F1;
    public static final int payResultCommodityName = 0x1F2;
    public static final int payResultCommodityNumber = 0x1F3;
    public static final int payResultComplete = 0x1F4;

    /**
     * Shared grey for the two lines inside the box; the title uses a darker grey set inline.
     */
    private static final int TEXT_COLOR = Color.rgb(0x5d, 0x5d, 0x5d);

    public PayResult(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Asks to fill the parent both ways; a parent of another layout type converts these params
        // when the panel is added.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        TextView payResultTitle = new TextView(getContext());
        payResultTitle.setId(payResult);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        payResultTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Fake bold thickens the stroke through the Paint, with no bold typeface needed.
        payResultTitle.getPaint().setFakeBoldText(true);
        payResultTitle.setGravity(Gravity.CENTER_VERTICAL);
        payResultTitle.setTextColor(Color.rgb(0x41, 0x41, 0x41));
        this.addView(payResultTitle);
        payResultTitle.setLayoutParams(params);

        // The box has no ID, so callers reach its two lines only through their own IDs.
        LinearLayout container = new LinearLayout(getContext());
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), ResourceIds.commodity_info_bg, null));
        // The 10dp below the box separates it from the button; the same 10dp is also the box's
        // inner padding on all four sides.
        p1.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        container.setOrientation(LinearLayout.VERTICAL);
        this.addView(container);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        container.setPadding(padding, padding, padding, padding);
        container.setLayoutParams(p1);

        // Placed above rightTV, not beside it, because the box is vertical and both lines take the
        // full width.
        TextView leftTV = new TextView(getContext());
        leftTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftTV.setId(payResultCommodityName);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(leftTV);
        leftTV.setLayoutParams(params1);
        leftTV.setTextColor(TEXT_COLOR);

        TextView rightTV = new TextView(getContext());
        rightTV.setId(payResultCommodityNumber);
        rightTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(rightTV);
        rightTV.setLayoutParams(p2);
        rightTV.setTextColor(TEXT_COLOR);

        // complete
        Button complete = new Button(getContext());
        complete.setId(payResultComplete);
        complete.setText("OK");
        complete.setTextColor(Color.WHITE);
        complete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int paddingComplete = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        // 40dp is a minimum height, not padding, so the button can grow taller for larger text.
        complete.setMinimumHeight(paddingComplete);
        Drawable d3 = ResourcesCompat.getDrawable(getResources(), DrawableRes.pay_btn_press, null);
        Drawable d4 = ResourcesCompat.getDrawable(getResources(), DrawableRes.pay_btn_normal, null);
        // The pressed entry is listed first so it is matched while the finger is down. In every
        // other state the second entry shows the normal image.
        StateListDrawable selector2 = PayUtil.getDrawableSelector(new int[][] { { android.R.attr.state_pressed }, { 0 } }, new Drawable[] { d3, d4 });
        complete.setBackgroundDrawable(selector2);
        this.addView(complete);
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        complete.setLayoutParams(p3);

    }
}
