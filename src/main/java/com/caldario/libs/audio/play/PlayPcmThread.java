/*
 * Streams a raw PCM file to an AudioTrack on its own thread, as 16000 Hz mono 16-bit, one
 * minimum-buffer-size chunk at a time. Pause and resume use the thread's monitor: the loop waits
 * before a read while the pause flag is set, and resumePlay or stopPlay clear it and notify. The
 * OnPlayListener must be set before start(). It gets onReadPlayer(0) when the track is ready,
 * onPlayStart before the first chunk, stop when the loop ends (including after stopPlay), and
 * onError on failure.
 */
package com.caldario.libs.audio.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.caldario.libs.utils.CWLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放pcm文件
 */
public class PlayPcmThread extends Thread {
	
	/**
	 * Set by pausePlay and checked by the loop under the thread's monitor before each read.
	 */
	private boolean isPuase;
	
	public static final String TAG = "PlayPcmThread";
	private OnPlayListener mOnPlayListener;
	private String mPath;
	private Object callbackTag;
	/**
	 * Cleared by stopPlay; the loop checks it once per chunk, so a chunk already being written
	 * still finishes.
	 */
	private boolean mRun;
   
    

	public PlayPcmThread(String path, Object callbackTag) {
		this.mPath = path;
		this.callbackTag = callbackTag;
	}

	@Override
	public void run() {
			mRun = true;
			int mFrequency = 16000;
			// The same minimum size is used for the track buffer and for each read.
			int mMinBufferSize = AudioTrack.getMinBufferSize(mFrequency, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize, AudioTrack.MODE_STREAM);

			InputStream fis = null;
			try {
				// A track that failed to initialize reports PLAY_ERROR_INIT; the finally block
				// still releases it.
				if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
					if(mOnPlayListener!=null){
						mOnPlayListener.onError(AudioPlayer.PLAY_ERROR_INIT, callbackTag);
					}
					return;
				}
				if(mOnPlayListener != null){
					mOnPlayListener.onReadPlayer(0 , callbackTag);
				}
				mAudioTrack.play();
				byte[] buffer = new byte[mMinBufferSize];
				// 文件读取流
				fis = new FileInputStream(mPath);
				// skip may move fewer bytes than asked, so it repeats until mOffset bytes are
				// passed.
				while(mOffset>0){
					long skip = fis.skip(mOffset);
					mOffset -=skip;
				}
				
				if(mOnPlayListener!=null){
				    mOnPlayListener.onPlayStart(mPath);
				}
				
				while (mRun) {
					synchronized (PlayPcmThread.this) {
						if(isPuase){
							PlayPcmThread.this.wait();
						}
					}
					int mPcmData = fis.read(buffer);
					if (mPcmData == -1) {
						break;
					}
					if(mLen==0){
						break;
					}
					// Limits playback to mLen bytes. Example: mLen 1000 and a read of 1280 bytes
					// writes 1000, sets mLen to 0, and the next pass breaks.
					if(mLen!=-1){
						if(mPcmData<=mLen){
							mLen-=mPcmData;
						}else{
							mPcmData = mLen;
							mLen=0;
						}
					}
					
					mAudioTrack.write(buffer, 0, mPcmData);
				}
				
				// When a limit was set, zero bytes are written to make up the remainder below
				// 6400; for example, mLen 0 gives 6400 zero bytes.
				if(mLen!=-1&&mLen<6400){
					byte[] buf = new byte[6400-mLen];
					mAudioTrack.write(buf, 0, buf.length);
				}
				
				if(mOnPlayListener!=null){
				    mOnPlayListener.stop(mPath);
                }
			}catch(Exception e){
				e.printStackTrace();
				if(mOnPlayListener!=null){
					// A missing file maps to PLAY_ERROR_FILE_NOT_EXISTS and any other failure to
					// PLAY_ERROR.
					mOnPlayListener.onError(e instanceof FileNotFoundException?
							AudioPlayer.PLAY_ERROR_FILE_NOT_EXISTS:AudioPlayer.PLAY_ERROR, callbackTag);
                }
			}
			finally {
				// stop() is called only on an initialized track, but release() is always called.
				if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					mAudioTrack.stop();
				}
				mAudioTrack.release();
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		
	}
	
	/**
	 * A paused thread stays in wait() until resumePlay or stopPlay wakes it.
	 */
	public void stopPlay(){
		CWLog.i("debug", "stopPlay");
		mRun = false;
		synchronized (PlayPcmThread.this) {
			isPuase = false;
			PlayPcmThread.this.notify();
		}
		
	}
	
	/**
	 * The flag takes effect at the loop's next check, so the current chunk still plays.
	 */
	public void pausePlay(){
		synchronized (PlayPcmThread.this) {
			isPuase = true;
		}
	}
	
	public void resumePlay(){
		// Does nothing unless the thread is paused; notify wakes the wait in run().
		if(isPuase){
			isPuase = false;
			synchronized (PlayPcmThread.this) {
				PlayPcmThread.this.notify();
			}
		}
		
	}


	public void setOnPlayerListener(OnPlayListener mOnPlayListener) {
		this.mOnPlayListener = mOnPlayListener;
	}
	
	/**
	 * mLen is the number of bytes to play after mOffset bytes are skipped; -1 plays to the end of
	 * the file.
	 */
	private int mLen = -1;// 播放长度 为-1则不会进行长度播放
	private long mOffset = 0;

}
