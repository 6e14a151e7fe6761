/*
 * Shows purchase options for a service as a RecyclerView list and reports the tapped option to an
 * OnPriceSelectedListener. getItemCount, onCreateViewHolder and onBindViewHolder test the same
 * conditions in the same order: an eligible trial at position 0, then a service sign of 3 at
 * position 0, then a sign of 0, then anything else. Keeping that order means the holder class bind
 * casts to matches the one created. Because getItemViewType returns the position,
 * onCreateViewHolder sets hasTrial or freeServiceFlag when it builds the position-0 holder, and
 * bind reads those flags to map positions onto the prices list. A tap records selectedPosition and
 * calls notifyDataSetChanged so every cell is rebound with checked or unchecked styling.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.me.bean.Price;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.Trial;

import app.res2.ColorRes;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Price> prices;
    private Service service;
    private Trial trial;

    /**
     * Price of the last tapped price cell; it is set to null when the trial cell is tapped.
     */
    private Price checkedPrice = null;
    /**
     * Set by onCreateViewHolder when the position-0 holder is the trial cell; while true, position
     * p maps to prices index p - 1, e.g. position 2 reads prices.get(1).
     */
    private boolean hasTrial = false;
    /**
     * Set when the position-0 holder is the free cell of a sign-3 service; while true, the sign-0
     * and default bind branches leave their cells unbound.
     */
    private boolean freeServiceFlag = false;

    /**
     * Position drawn with checked styling; it starts at 0, so the first cell looks selected before
     * any tap, though the listener is only called on a tap.
     */
    private int selectedPosition = 0;
    /**
     * Shared scratch value overwritten by each bind of a price cell, so it holds whichever cell
     * was bound last; the click handlers reload it from their own position before reporting it.
     */
    private Price selectedPrice;
    private PriceAdapter.OnPriceSelectedListener listener;

    /**
     * The trial cell passes (null, trial), the sign-3 free cell passes (null, null), and price
     * cells pass (price, null).
     */
    public interface OnPriceSelectedListener {
        void onPriceSelected(Price mprice, Trial mtrial);
    }

    /**
     * The list is kept by reference, so changes to it only show after one of RecyclerView's notify
     * calls.
     */
    public PriceAdapter(Context context, List<Price> prices, Service services, Trial trials) {
        this.context = context;
        this.prices = prices;
        service = services;
        trial = trials;
    }

    @Override
    public int getItemCount() {
        try {
            // A service with sign 3 shows a single free cell, whatever prices holds.
            if (service.getSign() == 3) {
                return 1;
            }
            // An eligible trial (trlalcount 0, trlalsum above 0) adds one cell in front of the
            // prices, e.g. 3 prices give 4 cells.
            if (trial != null && trial.getTrlalcount() == 0 && trial.getTrlalsum() > 0
                    && service.getSign() != 3) {
                return prices.size() + 1;
            } else {
                return prices.size();
            }
        } catch (Exception e) {
            // A null service, trial check or prices list failing here leaves the list with no
            // cells.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so onCreateViewHolder receives
        // the position as viewType and holders are only reused for the same position.
        return position;
    }

    public void setOnPriceSelectedListener(PriceAdapter.OnPriceSelectedListener listener) {
        // Must be set before the first tap: the click handlers call listener directly, outside
        // onBindViewHolder's try block, so a missing listener throws at tap time.
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Two decimals and at least one integer digit, e.g. 9.9 becomes "9.90" and 0.5 becomes
            // "0.50".
            NumberFormat numberFormat = new DecimalFormat("#0.00");
            // Same trial test as getItemCount and onCreateViewHolder, limited to position 0, so
            // the holder here is the MonthViewHolder built for it.
            if (trial != null && trial.getTrlalcount() == 0 && trial.getTrlalsum() > 0 && service.getSign() != 3 && position == 0) {
                final MonthViewHolder monthHolder = ((MonthViewHolder) holder);
                final int number = trial.getTrlalsum();
                monthHolder.priceView.setText("免费体验");
                // The date field shows trlalsum in place of a month count.
                monthHolder.dateView.setText(number + "");
                if (selectedPosition == position) {
                    monthHolder.monthView.setBackground(context.getResources().getDrawable(DrawableIds2.price_mouth_checked));
                    monthHolder.dateView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                    monthHolder.typeView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                    monthHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                } else {
                    monthHolder.monthView.setBackground(context.getResources().getDrawable(DrawableIds2.price_mouth_unchecked));
                    monthHolder.dateView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                    monthHolder.typeView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                    monthHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                }
                monthHolder.monthView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the trial with no price; the styling below gives feedback at
                        // once, before notifyDataSetChanged rebinds every cell.
                        listener.onPriceSelected(null, trial);
                        monthHolder.monthView.setBackground(context.getResources().getDrawable(DrawableIds2.price_mouth_checked));
                        monthHolder.dateView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                        monthHolder.typeView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                        monthHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                        // Clearing checkedPrice and moving selectedPosition, then rebinding all
                        // cells, is what unchecks the previously selected cell.
                        checkedPrice = null;
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else if (service.getSign() == 3
                    && position == 0) {
                // The only cell of a sign-3 service; its tap reports neither price nor trial and
                // leaves selectedPosition unchanged.
                final FreeViewHolder freeHolder = ((FreeViewHolder) holder);
                freeHolder.freePriceView.setText("免费获取");
                freeHolder.freePriceView.setBackground(context.getResources().getDrawable(DrawableIds2.price_free));
                freeHolder.freePriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                freeHolder.freePriceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPriceSelected(null, null);
                        freeHolder.freePriceView.setBackground(context.getResources().getDrawable(DrawableIds2.price_free));
                        freeHolder.freePriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                    }
                });
            } else if (service.getSign() == 0) {
                // Sign-0 services show month-based plans in MonthViewHolder cells.
                final MonthViewHolder monthHolder = ((MonthViewHolder) holder);
                // When freeServiceFlag is set nothing in this branch runs, so the cell keeps its
                // inflated layout.
                if (!freeServiceFlag) {
                    // With a trial cell at position 0, position 1 holds prices.get(0).
                    if (hasTrial) {
                        selectedPrice = prices.get(position - 1);
                    } else {
                        selectedPrice = prices.get(position);
                    }
                    String tips = selectedPrice.getTips();
                    float price = selectedPrice.getPrice();
                    float oldPrice = selectedPrice.getOldprice();
                    monthHolder.dateView.setText(selectedPrice.getUnit() + "");
                    monthHolder.typeView.setText("个月");
                    // E.g. a price of 30 gives "￥30.00"; the span over index 0 to 1 sizes only the
                    // ￥ sign, at 30 pixels per TextAppearanceSpan's size argument.
                    String priceStr1 = "￥" + numberFormat.format(price);
                    SpannableString ss1 = new SpannableString(priceStr1);
                    ss1.setSpan(new TextAppearanceSpan(null, 0, 30, null, null),
                            0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    monthHolder.priceView.setText(ss1);
                    // An old price above 0 is shown struck through beside the current price; 0 or
                    // below hides the view.
                    if (oldPrice > 0) {
                        String priceStr2 = "￥" + numberFormat.format(oldPrice);
                        SpannableString ss2 = new SpannableString(priceStr2);
                        ss2.setSpan(new TextAppearanceSpan(null, 0, 30, null, null),
                                0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        monthHolder.oldPriceView.setText(ss2);
                        monthHolder.oldPriceView.setVisibility(View.VISIBLE);
                        // OR-ing into the existing paint flags adds strike-through while keeping
                        // flags already set on the view.
                        monthHolder.oldPriceView.getPaint().setFlags(monthHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        monthHolder.oldPriceView.setVisibility(View.GONE);
                    }
                    // Tips show only when non-empty; GONE also removes the view from layout.
                    if (tips == null || tips.isEmpty()) {
                        monthHolder.tipsView.setVisibility(View.GONE);
                    } else {
                        monthHolder.tipsView.setText(tips);
                        monthHolder.tipsView.setVisibility(View.VISIBLE);
                    }
                    // Both hasTrial cases apply the same checked styling.
                    if (selectedPosition == position) {
                        if (!hasTrial) {
                            monthHolder.monthView.setBackground(context.getResources().getDrawable(DrawableIds2.price_mouth_checked));
                            monthHolder.dateView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.oldPriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.tipsView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.typeView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                        } else {
                            monthHolder.monthView.setBackground(context.getResources().getDrawable(DrawableIds2.price_mouth_checked));
                            monthHolder.dateView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.oldPriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.tipsView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.typeView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                        }
                    } else {
                        // Cells other than selectedPosition are reset to the unchecked background
                        // and light green text.
                        monthHolder.monthView.setBackground(context.getResources().getDrawable(DrawableIds2.price_mouth_unchecked));
                        monthHolder.dateView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                        monthHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                        monthHolder.oldPriceView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                        monthHolder.tipsView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                        monthHolder.typeView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                    }
                    monthHolder.monthView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reloads the price for this cell's own position, since the shared
                            // selectedPrice was overwritten by later binds; with freeServiceFlag
                            // set, the last bound value is reported as is.
                            if (!freeServiceFlag) {
                                if (hasTrial) {
                                    selectedPrice = prices.get(position - 1);
                                } else {
                                    selectedPrice = prices.get(position);
                                }
                            }
                            listener.onPriceSelected(selectedPrice, null);
                            monthHolder.monthView.setBackground(context.getResources().getDrawable(DrawableIds2.price_mouth_checked));
                            monthHolder.dateView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.priceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.oldPriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.tipsView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            monthHolder.typeView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            // Record the choice and rebind all cells so only this position shows
                            // as checked.
                            checkedPrice = selectedPrice;
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // Any other sign shows each price in a FreeViewHolder with the price text only, no
                // old price or tips.
                final FreeViewHolder freeHolder = ((FreeViewHolder) holder);
                if (!freeServiceFlag) {
                    if (hasTrial) {
                        selectedPrice = prices.get(position - 1);
                    } else {
                        selectedPrice = prices.get(position);
                    }
                    float price = selectedPrice.getPrice();
                    // Same formatting as the month cells, e.g. 128 becomes "￥128.00" with an
                    // enlarged ￥.
                    String priceStr1 = "￥" + numberFormat.format(price);
                    SpannableString ss1 = new SpannableString(priceStr1);
                    ss1.setSpan(new TextAppearanceSpan(null, 0, 30, null, null),
                            0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    freeHolder.freePriceView.setText(ss1);
                    if (selectedPosition == position) {
                        if (!hasTrial) {
                            freeHolder.freePriceView.setBackground(context.getResources().getDrawable(DrawableIds2.price_free));
                            freeHolder.freePriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                        } else {
                            freeHolder.freePriceView.setBackground(context.getResources().getDrawable(DrawableIds2.price_free));
                            freeHolder.freePriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                        }
                    } else {
                        // Unchecked cells use their own background rather than the price_free one
                        // used when checked.
                        freeHolder.freePriceView.setBackground(context.getResources().getDrawable(DrawableIds2.price_foverer_unchecked));
                        freeHolder.freePriceView.setTextColor(context.getResources().getColor(ColorRes.color_light_green));
                    }
                    freeHolder.freePriceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reloads this cell's price for the same reason as the month cell
                            // handler.
                            if (!freeServiceFlag) {
                                if (hasTrial) {
                                    selectedPrice = prices.get(position - 1);
                                } else {
                                    selectedPrice = prices.get(position);
                                }
                            }
                            listener.onPriceSelected(selectedPrice, null);
                            freeHolder.freePriceView.setBackground(context.getResources().getDrawable(DrawableIds2.price_free));
                            freeHolder.freePriceView.setTextColor(context.getResources().getColor(ColorRes.word_price_checked));
                            // Record the choice and rebind all cells so only this position shows
                            // as checked.
                            checkedPrice = selectedPrice;
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // A cast mismatch, an out-of-range prices index or a missing resource ends up here,
            // leaving the cell partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            RecyclerView.ViewHolder holder = null;
            // Mirrors onBindViewHolder's branches; since viewType equals the position, viewType ==
            // 0 means the first row.
            if (trial != null && trial.getTrlalcount() == 0 && trial.getTrlalsum() > 0 && service.getSign() != 3 && viewType == 0) {
                // Inflating with a null parent means the item layout's own layout_* attributes get
                // no parent to apply against.
                holder = new MonthViewHolder(View.inflate(parent.getContext(),
                        LayoutRes.item_price_mouth, null));
                // Set here so binds of later positions offset their prices index by one; this
                // relies on the position-0 holder being created before those positions are bound.
                hasTrial = true;
            } else if (service.getSign() == 3
                    && viewType == 0) {
                holder = new FreeViewHolder(View.inflate(parent.getContext(),
                        LayoutRes.item_service_price_free, null));
                // Set so the price branches in onBindViewHolder skip binding while this free cell
                // is shown.
                freeServiceFlag = true;
            } else if (service.getSign() == 0) {
                holder = new MonthViewHolder(View.inflate(parent.getContext(),
                        LayoutRes.item_price_mouth, null));
            } else {
                holder = new FreeViewHolder(View.inflate(parent.getContext(),
                        LayoutRes.item_service_price_free, null));
            }
            return holder;
        } catch (Exception e) {
            // Inflation or a check above threw; the original cause is passed on.
            throw new RuntimeException(e);
        }
    }

    /**
     * Views of a month-plan cell; monthView is the clickable container whose background marks
     * selection.
     */
    static class MonthViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView typeView;
        private TextView priceView;
        private TextView oldPriceView;
        private TextView tipsView;
        private ViewGroup monthView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(ResourceIds.price_date_view);
            typeView = (TextView) itemView.findViewById(ResourceIds.price_data_type_view);
            priceView = (TextView) itemView.findViewById(ResourceIds.price_tv);
            oldPriceView = (TextView) itemView.findViewById(ResourceIds.old_price_tv);
            tipsView = (TextView) itemView.findViewById(ResourceIds.price_tips_tv);
            monthView = (ViewGroup) itemView.findViewById(ResourceIds.price_mouth_view);
        }
    }

    /**
     * Single-text cell used for the sign-3 free option and for prices of services other than sign
     * 0.
     */
    static class FreeViewHolder extends RecyclerView.ViewHolder {
        private TextView freePriceView;

        public FreeViewHolder(View itemView) {
            super(itemView);
            freePriceView = (TextView) itemView.findViewById(ResourceIds.free_price_view);
        }
    }

}
