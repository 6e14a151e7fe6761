package com.caldario.epaper.util.KHBVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The player of a page: its cover (thumbImageView) is a Fresco view in the place of the player's
 * poster, which the player shows until the video plays.
 */
public class KHBVideoPlayerStandard extends KHBVideoPlayer {

    public SimpleDraweeView thumbImageView;

    public KHBVideoPlayerStandard(Context context) {
        super(context);
    }

    public KHBVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = new SimpleDraweeView(context);
        thumbImageView.setId(posterImageView.getId());
        thumbImageView.setBackground(posterImageView.getBackground());
        thumbImageView.setOnClickListener(this);
        ViewGroup parent = (ViewGroup) posterImageView.getParent();
        int index = parent.indexOfChild(posterImageView);
        parent.removeViewAt(index);
        parent.addView(thumbImageView, index, posterImageView.getLayoutParams());
        posterImageView = thumbImageView;
    }

    /**
     * The controls of a player in the page (true: no back button, title or battery), or those of
     * the full screen.
     */
    public void setNormalView(boolean normal) {
        if (normal) {
            setScreenNormal();
        } else {
            setScreenFullscreen();
        }
    }

    /**
     * Sets the video to play, its screen (SCREEN_NORMAL in a page) and its title; playMode 1, the
     * one mode that the app asks for, plays the video as it is.
     */
    public void setplsyModeUrlUp(String url, int playMode, int screen, String title) {
        setUp(url, title, screen);
    }

    /** Starts the video at the position given, in milliseconds. */
    public void startVideo(int position) {
        seekToInAdvance = position;
        startVideo();
    }
}
