/*
 * Plays the "Track.mp3" file inside a given directory through one MediaPlayer, stopping playback
 * when it completes. The isStop flag is shared by the completion listener and stop() under a lock
 * on this object, so the player is stopped at most once, and start() does nothing after a stop
 * until setData() or prepare() clears the flag again.
 */
package com.caldario.libs.media;

import android.media.MediaPlayer;

import com.caldario.libs.utils.CWLog;

import java.io.IOException;

/**
 * 音频解码类
 */

public class CWAudioReader {

    private static final String TAG = "audio_reader";
    private MediaPlayer mAudioPlayer;
    /**
     * True once playback was stopped by stop() or by completion, and cleared again by setData() or
     * prepare().
     */
    private boolean isStop;

    public CWAudioReader() {
        mAudioPlayer = new MediaPlayer();
        mAudioPlayer.setLooping(false);
        // Runs the same check-and-stop as stop() under the same lock, so whichever of the two
        // comes first stops the player and the other does nothing.
        mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				synchronized (CWAudioReader.this) {
					if (!isStop) {
						mAudioPlayer.stop();
						isStop = true;
					}
				}
			}
		});
    }

    public long getCurrentPosition(){
    	return mAudioPlayer.getCurrentPosition();
    }
    
    public long getDuration(){
    	return mAudioPlayer.getDuration();
    }
    
    public boolean isPlaying(){
    	boolean result=false;
    	// Any exception thrown by the player is reported as not playing.
    	try{
    		result=mAudioPlayer.isPlaying();
    	}catch(Exception ex){
    		
    	}
    	return result;
    }
    
    /**
     * Prepares synchronously and returns false on an IOException; clearing isStop lets start()
     * work again.
     */
    public boolean prepare() {
        isStop = false;
        try {
            mAudioPlayer.prepare();
            return true;
        } catch (IOException e) {
        	e.printStackTrace();
        	return false;
        }
    }
    
    public void puase(){
    	mAudioPlayer.pause();
    }
    
    public void release(){
    	mAudioPlayer.release();
    }
    
    public void reset(){
    	mAudioPlayer.reset();
    }
    /**
     * Unlike start(), this calls the player directly without checking isStop.
     */
    public void resume(){
    	mAudioPlayer.start();
    }

    public void seekTo(int pos){
    	mAudioPlayer.seekTo(pos);
    }
    
    public boolean setData(String data) {
        CWLog.d(TAG, data);
        try {
            isStop = false;
            // The argument is a directory, so "/sdcard/a" becomes "/sdcard/a/Track.mp3".
            mAudioPlayer.setDataSource(data + "/Track.mp3");
            return prepare();
        } catch (IOException e) {
            CWLog.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public void start() {
    	if (!isStop) {
    		mAudioPlayer.start();
		}
    }

    public void stop() {
    	synchronized (CWAudioReader.this) {
    		if (!isStop) {
    			mAudioPlayer.stop();
    			isStop = true;
			}
		}
       
    }

}
