/*
 * Provides a player's bottom bar: it inflates a layout that fills the frame and keeps a duration
 * text view and a seek bar in step through setTextTimer. The full-screen button is looked up by id
 * on each call, both to hide it and to attach a click listener. Both of those calls expect that id
 * to exist in the inflated layout.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class ListenSpeakPlayerBottomUI extends FrameLayout {

    protected View rlSkin;
    private TextTimerView mTextTimerView;

    private SeekBar seek_bar_timer;

    /**
     * Ensures the seek bar's maximum is set only on the first setTextTimer call. Durations passed
     * in later calls do not change it.
     */
    private boolean setMax=false;

    public ListenSpeakPlayerBottomUI(Context context) {
        super(context);
        init(context);

    }

    public ListenSpeakPlayerBottomUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListenSpeakPlayerBottomUI(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void disableFullScreen() {
        View view = findViewById(app.res2.ResourceIds.btn_full_screen);
        view.setVisibility(View.GONE);
    }

    protected void init(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The layout is inflated without a root and then added with explicit MATCH_PARENT
        // parameters, so the skin fills this frame whatever its own root declares.
        rlSkin = LayoutInflater.from(getContext()).inflate(app.res2.LayoutRes.listen_speak_player_bottom, null);
        addView(rlSkin, layoutParams);
        mTextTimerView = (TextTimerView) findViewById(app.res2.ResourceIds.vnew_text_duration_ref);
        seek_bar_timer = (SeekBar) findViewById(app.res2.ResourceIds.seek_bar_timer);
    }

    public void setOnFullScreenListener (OnClickListener l) {
        View view = findViewById(app.res2.ResourceIds.btn_full_screen);
        view.setOnClickListener(l);
    }

    public void setTextTimer(long current, long duration) {
        mTextTimerView.setTextTimer(current, duration);
        if (!setMax){
            // The maximum is the duration minus one, so a duration of 30000 gives 29999. The int
            // cast truncates long values.
            seek_bar_timer.setMax((int)duration - 1);
            setMax = true;
        }
        seek_bar_timer.setProgress((int) current);
    }
}
