package com.caldario.libs.audio.play;

/**
 * Callbacks of AudioPlayer and PlayPcmThread. Every method does nothing here, so a listener
 * overrides only the events it needs. tag is the callback tag given to play, or the played path.
 */
public abstract class OnPlayListener {

	/**
	 * Download progress of a remote file: cur of max bytes.
	 */
	public void onBuffer(Object tag, long max, long cur) {
	}

	/**
	 * errorCode is one of AudioPlayer's PLAY_ERROR_ values.
	 */
	public void onError(int errorCode, Object tag) {
	}

	public void onPlayStart(Object tag) {
	}

	/**
	 * Called while playing, with the duration and then the position, in milliseconds.
	 */
	public void onPlaying(long duration, long position) {
	}

	/**
	 * The player is prepared; duration is in milliseconds.
	 */
	public void onReadPlayer(long duration, Object tag) {
	}

	/**
	 * Playing ended or was stopped.
	 */
	public void stop(Object tag) {
	}
}
