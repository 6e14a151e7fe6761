package com.caldario.libs.media;

import android.graphics.Bitmap;

/**
 * A player of recorded videos (a package of a track file and its sound): set its data, prepare
 * it, then play, pause, resume and stop it; its listener hears how it goes.
 */
public interface CWPlayer {

    /** A copy of the picture drawn so far, or null before anything is drawn. */
    Bitmap getCurBitmap();

    /** The length of the sound, in milliseconds; 0 before it is prepared. */
    float getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    boolean isPuase();

    void play();

    void prepare();

    void puase();

    void release();

    void reset();

    void resume();

    void seek(int currentMilli);

    /** The video package to play (a file). */
    void setData(String source);

    void setUpdateListenser(UpdateListenser listenser);

    void stop();
}
