/*
 * Builds a horizontal row of price cells, each inflated from item_price_mouth. init first clears
 * the row. It adds one leading trial cell when the trial count is 0, the trial sum is above 0 and
 * the service sign is not 3, and then always adds four cells separated by three 100 by 100 pixel
 * spacers. The list constructor stores its arguments before calling init, which reads trial and
 * service. The XML constructors leave both null, so they get only the four cells.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.me.bean.Price;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.Trial;

import app.res2.LayoutRes;

import java.util.List;

public class NewPriceView extends LinearLayout {
    private Context context;
    private List<Price> priceList;
    private Trial trial = null;
    private Service service;
    private Price price;
    private Price curPrice = null;
    private boolean isTrial = false;
    private boolean isfree = false;
    private int curSelectPosition = 0;
    private PriceAdapter.OnPriceSelectedListener onPriceClick;

    /**
     * trial and service must be assigned before init runs, because init reads both.
     */
    public NewPriceView(Context mcontext, List<Price> priceList, Service service, Trial trial) {
        super(mcontext);
        this.context = mcontext;
        this.priceList = priceList;
        this.service = service;
        this.trial = trial;
        init();
    }

    private void init() {

        this.setOrientation(LinearLayout.HORIZONTAL);

        // Sizes are raw pixels, and this one params object is shared by all three spacers.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
        this.removeAllViews();
        // When trial is null, the && stops evaluation before service.getSign() is called.
        if (trial != null && trial.getTrlalcount() == 0 && trial.getTrlalsum() > 0 && service.getSign() != 3) {
            View view = LayoutInflater.from(
                    getContext()).inflate(LayoutRes.item_price_mouth, null);
            isTrial = true;
            this.addView(view);
        }

        // Four cells with a spacer after each of the first three; the last cell has no spacer
        // after it.
        View firstItem = LayoutInflater.from(getContext()).inflate(LayoutRes.item_price_mouth, null);
        TextView firstSpacer = new TextView(getContext());
        firstSpacer.setLayoutParams(lp);
        TextView secondSpacer = new TextView(getContext());
        secondSpacer.setLayoutParams(lp);
        TextView thirdSpacer = new TextView(getContext());
        thirdSpacer.setLayoutParams(lp);

        isTrial = true;
        this.addView(firstItem);
        this.addView(firstSpacer);

        View secondItem = LayoutInflater.from(getContext()).inflate(LayoutRes.item_price_mouth, null);
        isTrial = true;
        this.addView(secondItem);
        this.addView(secondSpacer);
        View thirdItem = LayoutInflater.from(getContext()).inflate(LayoutRes.item_price_mouth, null);
        isTrial = true;
        this.addView(thirdItem);
        this.addView(thirdSpacer);
        View fourthItem = LayoutInflater.from(getContext()).inflate(LayoutRes.item_price_mouth, null);
        isTrial = true;
        this.addView(fourthItem);
    }

    public NewPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // trial stays null here, so init skips the trial cell.
        this.init();
    }

    public NewPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }
}
