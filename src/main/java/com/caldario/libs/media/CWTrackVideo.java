package com.caldario.libs.media;

/**
 * A view that a video's track is drawn on: the recording palette and the player.
 */
public interface CWTrackVideo {
}
