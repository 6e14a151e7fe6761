package com.caldario.epaper.util.KHBVideo;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player: JiaoZi's standard player (cn.jzvd), which plays through the platform's
 * MediaPlayer; {@link #releaseAllVideos()} releases the one that plays.
 */
public class KHBVideoPlayer extends JzvdStd {

    public KHBVideoPlayer(Context context) {
        super(context);
    }

    public KHBVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
