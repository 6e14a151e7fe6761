/*
 * Bottom bar where the user marks an item as grasped or not grasped, with three analysis buttons.
 * A click on either grasp button updates mGraspState and swaps the styles and left icons of both
 * buttons. It also shows the analysis bar only for not grasped and reports the new state to the
 * listener, if one is set. The three analysis buttons are registered with the same click handler,
 * but onClick acts only on the two grasp ids, so their clicks change nothing here.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class GraspStateBar extends LinearLayout implements View.OnClickListener {

    private View btn_more_way_analysis;
    private View btn_video_analysis;
    private View btn_text_analysis;
    private Button video_no_grasp_btn;
    private Button video_grasp_btn;
    private View handle_analysis_bar;
    private OnGraspStateChangeListener mOnGraspStateChangeListener;

    public void setQuestionsObject(Object questionsObject) {
    }

    /**
     * Values reported by getGraspState and the listener; UNKNOW holds until one of the grasp
     * buttons is first clicked.
     */
    public static final int GRASP_STATE_UNKNOW = 0;
    public static final int GRASP_STATE_NO = 1;
    public static final int GRASP_STATE_YES = 2;

    private int mGraspState = GRASP_STATE_UNKNOW;

    public GraspStateBar(Context context) {
        super(context);
        initWidget();
    }

    public GraspStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public GraspStateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget();
    }

    /**
     * The three-argument super constructor and inflation are shared by every constructor through
     * this method, so the listener wiring applies however the view is created.
     */
    private void initWidget() {

        LayoutInflater.from(getContext()).inflate(app.res2.LayoutRes.video_btn_bottom, this);
        video_no_grasp_btn = (Button) this.findViewById(app.res2.ResourceIds.video_no_grasp_btn);
        video_grasp_btn = (Button) this.findViewById(app.res2.ResourceIds.video_grasp_btn);
        handle_analysis_bar = this.findViewById(app.res2.ResourceIds.handle_analysis_bar);

        video_no_grasp_btn.setOnClickListener(this);
        video_grasp_btn.setOnClickListener(this);

        btn_text_analysis = this.findViewById(app.res2.ResourceIds.btn_text_analysis);
        btn_video_analysis = this.findViewById(app.res2.ResourceIds.btn_video_analysis);
        btn_more_way_analysis = this.findViewById(app.res2.ResourceIds.btn_more_way_analysis);
        btn_text_analysis.setOnClickListener(this);
        btn_video_analysis.setOnClickListener(this);
        btn_more_way_analysis.setOnClickListener(this);
    }

    public int getGraspState() {
        return mGraspState;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicking the same button again repeats its styling and calls the listener again with the
        // same state.
        if (app.res2.ResourceIds.video_no_grasp_btn == id) {
            mGraspState = GRASP_STATE_NO;
            handle_analysis_bar.setVisibility(View.VISIBLE);
            if (null != mOnGraspStateChangeListener) {
                // In this branch the listener is told before the buttons are restyled, while the
                // grasped branch notifies after restyling.
                mOnGraspStateChangeListener.onGraspStateChange(GRASP_STATE_NO);
            }

            video_no_grasp_btn.setBackgroundResource(app.res2.DrawableIds.btn_bg_red_radius20dp);
            video_no_grasp_btn.setTextColor(getResources().getColor(app.res2.ColorRes.white));
            setDrawableLeft(video_no_grasp_btn, app.res2.DrawableIds2.video_nohappy1);

            video_grasp_btn.setBackgroundResource(app.res2.DrawableIds.btn_bg_trans_green_border20dp);
            video_grasp_btn.setTextColor(getResources().getColor(app.res2.ColorRes.color_light_green));
            setDrawableLeft(video_grasp_btn, app.res2.DrawableIds2.video_happy);
        } else if (app.res2.ResourceIds.video_grasp_btn == id) {
            mGraspState = GRASP_STATE_YES;
            handle_analysis_bar.setVisibility(View.GONE);
            video_no_grasp_btn.setBackgroundResource(app.res2.DrawableIds.btn_bg_withe_red_border20dp);
            video_no_grasp_btn.setTextColor(getResources().getColor(app.res2.ColorRes.red));
            setDrawableLeft(video_no_grasp_btn, app.res2.DrawableIds2.video_nohappy);

            video_grasp_btn.setBackgroundResource(app.res2.DrawableIds.selector_btn_bg_light_green_radius20dp);
            video_grasp_btn.setTextColor(getResources().getColor(app.res2.ColorRes.white));
            setDrawableLeft(video_grasp_btn, app.res2.DrawableIds2.video_happy1);

            if (null != mOnGraspStateChangeListener) {
                mOnGraspStateChangeListener.onGraspStateChange(GRASP_STATE_YES);
            }
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the minimum size is used
     * as its width and height.
     */
    private void setDrawableLeft(Button b, int id) {
        Drawable drawable = getResources().getDrawable(id);
// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        b.setCompoundDrawables(drawable, null, null, null);
    }

    public void setOnGraspStateChangeListener(OnGraspStateChangeListener listener) {
        mOnGraspStateChangeListener = listener;
    }

    public interface OnGraspStateChangeListener {
        void onGraspStateChange(int mGraspState);
    }
}
