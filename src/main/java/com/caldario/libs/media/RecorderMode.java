package com.caldario.libs.media;

/**
 * One recorded action: its kind (TrackBase.TRACK_ACTION_...) and its value in the track file.
 */
public class RecorderMode {

    public int action;
    public String frame;
}
