/*
 * Plays Track.mp3 from a given folder through one MediaPlayer. The completed flag, checked under
 * the instance lock in stop and in the completion callback, makes the player stop at most once per
 * load, and play does nothing after that until load runs again.
 */
package com.caldario.media.libs.media.play;

import android.media.MediaPlayer;

import com.caldario.libs.utils.CWLog;

import java.io.IOException;

public class AudioPlayer2  {
	private MediaPlayer mediaPlayer;
	private boolean completed = false;

	public AudioPlayer2() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(false);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer p) {
				synchronized (AudioPlayer2.this) {
					if (! completed) {
						mediaPlayer.stop();
						completed = true;
					}
				}
			}
		});
	}

	public boolean isPlaying() {
		try {
			return mediaPlayer.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void reset() {
		mediaPlayer.reset();
	}

	/**
	 * Clears completed first, so play works again after a stop. An IOException from setDataSource
	 * or prepare is logged and gives false.
	 */
	public boolean load(String path) {
		try {
			completed = false;
			mediaPlayer.setDataSource(path + "/Track.mp3");
			mediaPlayer.prepare();
			return true;
		} catch (IOException e) {
			CWLog.d("audio_reader", e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	public void play()	{
		if (! completed) {
			mediaPlayer.start();
		}
	}

	public void stop() {
		synchronized (this) {
			if (! completed) {
				mediaPlayer.stop();
				completed = true;
			}
		}
	}
}
