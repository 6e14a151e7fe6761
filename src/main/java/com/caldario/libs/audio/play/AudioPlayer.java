package com.caldario.libs.audio.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.utils.volley.AsyncDownload;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayer {
    
    /**
     * Codes passed to OnPlayListener.onError; PlayPcmThread also uses PLAY_ERROR_INIT,
     * PLAY_ERROR_FILE_NOT_EXISTS and PLAY_ERROR.
     */
    public static final int PLAY_ERROR_MP3 = 0;
    public static final int PLAY_ERROR_FILE_NOT_EXISTS = 2;
    public static final int PLAY_ERROR_NOT_SUPORT_SCHEMA = 3;
    public static final int PLAY_ERROR_DOWNLOAD = 4;
    public static final int PLAY_ERROR_INIT = 5;
    
    public static final int PLAY_ERROR = 6;
    
    private static final String TAG = "AudioPlayer";

    /**
     * play(int, ...) swaps this for a newly created instance and releases the old one, so a
     * reference taken from getMediaPlayer can end up pointing at a released player.
     */
    private MediaPlayer mediaPlayer;
    private OnPlayListener mOnPlayListener;
    /**
     * Callback tag of the current source; stop() passes it to the stop callback and playLocal
     * passes it to onReadPlayer.
     */
    private Object tag;
    private List<String> mMusicList = new ArrayList<String>();
    /**
     * Index into mMusicList of the entry now playing; the completion listener compares index + 1
     * with the list size.
     */
    private int currentListItme = 0;
    /**
     * True only while a play(String[]) queue is active; it makes the completion listener advance
     * instead of reporting stop.
     */
    private boolean isLoopPlay = false;
    /**
     * Start offset in ms, applied after prepare in playLocal or before start in resume(), then
     * cleared so it is used once.
     */
    private int seektoTime =0;
    /**
     * When above 0, the progress loop calls stop() once the position reaches this many ms.
     */
    private int playEndTime =0;
    
    /**
     * Bound to the main looper, so progress ticks and onPlaying run on the UI thread whichever
     * thread started playback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * release() sets this to null, so the next getInstance builds a new player.
     */
    private static AudioPlayer mAudioPlayer;
    
    private static final String DEF_SAVE_PATH = CWSys.getSDCardFolder().getAbsolutePath()+ File.separator +"audio";
    
    /**
     * Null if the folder cannot be created; Java's File(String, String) then treats the child name
     * as the whole path.
     */
    private String mp3CacheFolder = getDefAudioSavePath();
    
    private boolean isStop;		//是否停止了
    private boolean isBuffering;	//是否正在下载
    private boolean autoPlayer = true;	//下载完成后，是否自动播放
    private boolean isError;
    private boolean isPasue;	//是否暂停了
    /**
     * File path and URL of the last finished download, kept so resume() can start it if it
     * finished while paused or stopped.
     */
    private String bufferPath;
    private Object bufferTag;
    
    /**
     * False while an http source is still pending; resume() then opens bufferPath through
     * playLocal instead of calling start() on the existing player.
     */
    private boolean bufferPlay;	//是否已经播放了缓冲的音频
    
    public Object getCurrentPlayMp3() {
        return tag;
    }
    
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Creates the shared player lazily; the synchronized block keeps two first callers from both
     * building one.
     */
    public static AudioPlayer getInstance() {
        if (mAudioPlayer == null) {
            synchronized (AudioPlayer.class) {
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer();
                }
            }
        }
        return mAudioPlayer;
    }
    
    private PlayPcmThread pcmPlay;
    
    /**
     * Any earlier PCM thread is stopped first so two never play at once. The listener is copied at
     * call time, so a later setOnPlayListener does not reach a running thread.
     */
    public AudioPlayer playPcm(String path,Object tag){
        if(pcmPlay!=null){
            pcmPlay.stopPlay();
        }
        
        pcmPlay = new PlayPcmThread(path,tag);
        pcmPlay.setOnPlayerListener(mOnPlayListener);
        pcmPlay.start();
        
        return this;
    }
    
    /**
     * The MediaPlayer is paused only when it is playing and no download is pending; otherwise the
     * PCM thread is paused. Clearing seektoTime and playEndTime removes any end limit, and a
     * seekTo made before pause is lost. isPasue also makes a download that finishes later hold its
     * file instead of playing it, and it silences download errors.
     */
    public void pause(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()&& !isBuffering) {
        	mediaPlayer.pause();
        }else if(pcmPlay!=null){
        	pcmPlay.pausePlay();
        }
        
        seektoTime =0;
        playEndTime = 0;
        isPasue = true;
    }
    
    /**
     * 播放res目录下面的资源文件
     * @param resId 资源id r.id_mp3
     * @param context
     * @param callbackTag 回调时会回调tag
     * @return
     */
    public AudioPlayer play(int resId, Context context,Object callbackTag) {
    	isStop = false;
    	// bufferPlay set to true makes resume() restart this resource instead of reopening an old
    	// bufferPath.
    	bufferPlay = true;
        if (resId == 0) {
            if (mOnPlayListener != null) {
                mOnPlayListener.onError(PLAY_ERROR_MP3, callbackTag);
            }
            return this;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }else if(pcmPlay!=null){
                pcmPlay.stopPlay();
            }
            // The old instance is reset but released only after MediaPlayer.create succeeds; if
            // creation fails, the reset instance stays in place.
            mediaPlayer.reset();
            MediaPlayer created = MediaPlayer.create(context, resId);
            if (created == null) {
                if (mOnPlayListener != null) {
                    mOnPlayListener.onError(PLAY_ERROR_MP3, callbackTag);
                }
                return this;
            }
            mediaPlayer.release();
            mediaPlayer = created;
            
            // The listener has to be set again because mediaPlayer now refers to the new instance
            // from create.
            setOnCompletionListener(callbackTag);
            this.tag = callbackTag;
            mediaPlayer.start();
        }
        return this;
    }
    
    /**
     * 播放file:// 格式或者http:// 格式的mp3
     * @param mp3 可以为file:// 格式的，也可以为http://格式的url
     * @return
     */
    public AudioPlayer play(String mp3) {
        // The source string is also used as its callback tag.
        return play(mp3, mp3);
    }
    
    /**
     * 播放file:// 格式或者http:// 格式的mp3
     * @param mp3 可以为file:// 格式的，也可以为http://格式的url
     * @param autoPlayer 是否自动播放
     * @return
     */
    public AudioPlayer play(String mp3,boolean autoPlayer) {
        // With false, playLocal prepares without starting and then sets the flag back to true, so
        // only this one call is affected.
        this.autoPlayer = autoPlayer;
        return play(mp3, mp3);
    }
    
    /**
     * 播放file:// 格式或者http:// 格式的mp3
     * @param mp3 可以为file:// 格式的，也可以为http://格式的url
     * @param seektoTime 开始播放的毫秒
     * @param playEndTime 结束播放的毫秒
     * @return
     */
    public AudioPlayer play(String mp3, boolean autoPlayer,int seektoTime,int playEndTime) {
        // Both times are stored before dispatch; playLocal uses seektoTime and the progress loop
        // uses playEndTime.
        this.autoPlayer = autoPlayer;
        this.seektoTime =seektoTime;
        this.playEndTime = playEndTime;
        
        return play(mp3, mp3);
    }

    /**
     * 播放file:// 格式或者http:// 格式的mp3
     * @param mp3 可以为file:// 格式的，也可以为http://格式的url
     * @param callbackTag 回调时会回调此tag
     * @return
     */
    public AudioPlayer play(String mp3, Object callbackTag) {
    	CWLog.d(TAG, "mp3=" + mp3);
    	// Per-source state is reset; bufferPlay stays false until playLocal has prepared the file.
    	isStop = false;
    	isError = false;
    	isPasue = false;
    	
    	bufferPlay = false;
        if (mp3 == null || "".equals(mp3)) {
            if (mOnPlayListener != null) {
                mOnPlayListener.onError(PLAY_ERROR_MP3, mp3);
            }
            return this;
        }
        this.tag = callbackTag;
        if (mp3.startsWith("http://")) {
            playHttp(mp3, callbackTag);
        } else if (mp3.startsWith("file://")) {
            // onPlayStart is sent before the file is opened, so a failure in playLocal follows it
            // with onError.
            startPlay(callbackTag);
            playLocal(mp3, callbackTag);
        } else {
            if (mOnPlayListener != null) {
                mOnPlayListener.onError(PLAY_ERROR_NOT_SUPORT_SCHEMA, mp3);
            }
        }
        return this;
    }

    /**
     * 播放一组音频文件列表
     * @param musics 音频列表 file:// 格式或者http:// 格式的mp3
     */
    public AudioPlayer play(String[] musics) {
        if (musics == null || musics.length == 0) {
            if (mOnPlayListener != null) {
                mOnPlayListener.onError(PLAY_ERROR_MP3, musics);
            }
            return this;
        }
        int size = musics.length;
        // The queue is rebuilt and every entry's download is queued up front, skipping entries
        // already cached, so later items can already be on disk when the completion listener
        // reaches them.
        mMusicList.clear();
        currentListItme = 0;
        AsyncDownload mAsyncDownload = AsyncDownload.getInstance();
        for (int i = 0; i < size; i++) {
            mMusicList.add(musics[i]);
            downloadMusic(musics[i], mAsyncDownload);
        }
        // This undoes the isBuffering set by downloadMusic; playHttp sets it again if the first
        // item is not yet cached.
        isBuffering = false;
        isLoopPlay = true;
        // The first item plays with its own URL as tag, starting at index 0.
        play(musics[currentListItme], musics[currentListItme]);
        return this;
    }

    /**
     * 下载音频到本地，缓存地址
     * @param music 音频地址 这里只支持http://格式的mp3 
     * @param mAsyncDownload 下载引擎
     */
    private void downloadMusic(String music, AsyncDownload mAsyncDownload) {
        // The naming matches playHttp, so both find the same files: URL u downloads to
        // folder/md5(u) and is renamed to folder/md5(md5(u)+"_complete") when done.
        String path = StringUtils.md5(music);
        final File completeFile = new File(mp3CacheFolder, StringUtils.md5(path + "_complete"));
        if (completeFile.exists()) {
            return;
        }
        String tmpFile = new File(mp3CacheFolder, path).getAbsolutePath();
        isBuffering = true;
        CWLog.i(TAG, "isBuffering");
        // The tmpFile passed as task tag is read back in the callbacks through task.getTag().
        // Progress and errors are ignored here; only the rename on finish matters.
        mAsyncDownload.addTask(music, null, tmpFile, new AsyncDownload.OnProgressUpdate() {

            @Override
            public void progressUpdate(long cur, long max, Object obj) {
            }

            @Override
            public void error(int errorType, AsyncDownload.DownloadTask task) {
            }

            @Override
            public void complete(AsyncDownload.DownloadTask task) {
                // complete and completed both rename; if the file was already moved, renameTo
                // returns false and the result is ignored.
                new File(task.getTag().toString()).renameTo(completeFile);
            }

            @Override
            public void completed(AsyncDownload.DownloadTask task) {
                new File(task.getTag().toString()).renameTo(completeFile);
            }
        }, tmpFile, 1);
    }

    /**
     * Creates the folder if it is missing and returns null when mkdirs fails.
     */
    private File getDefAudioSaveFolder() {
        File saveFile = new File(DEF_SAVE_PATH);
        if (!saveFile.exists()) {
            if (!saveFile.mkdirs()) {
                return null;
            }
        }
        return saveFile;
    }

    private String getDefAudioSavePath() {
        File saveFile = getDefAudioSaveFolder();
        if (saveFile == null) {
            return null;
        }
        return saveFile.getAbsolutePath();
    }
    
    /**
     * 播放本地音频
     * @param mp3 音频地址
     * @param callbackTag 来回调
     * @return
     */
    private AudioPlayer playLocal(String mp3, Object callbackTag) {
        if (mediaPlayer != null) {
            // Whatever is playing is halted first, both the MediaPlayer and any PCM thread.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if(pcmPlay!=null){
            	pcmPlay.stopPlay();
            }
            
            setOnCompletionListener(callbackTag);
            this.tag = callbackTag;
            mediaPlayer.reset();
            FileInputStream file = null;
            try {
            	CWLog.d(TAG, "local:"+mp3);
            	File f = new File(mp3.substring(8));
                file = new FileInputStream(f);
                mediaPlayer.setDataSource(file.getFD());
                mediaPlayer.prepare();
                // Seeking happens after prepare() because MediaPlayer must be in the prepared
                // state for seekTo.
                if(seektoTime>0){
                	mediaPlayer.seekTo(seektoTime);
                }
                // The progress loop starts only when playback starts; without autoplay, nothing
                // ticks until resume().
                if(autoPlayer){
                	mediaPlayer.start();
                	playListener();
                }else{
                	autoPlayer = true;
                }
                seektoTime = 0;
                // Marks the current source as prepared locally, so resume() can just call start().
                bufferPlay= true;
                if(mOnPlayListener != null){
                    // Reports the duration in ms even when autoplay was off, so the caller can
                    // size a progress bar before starting.
                    mOnPlayListener.onReadPlayer(mediaPlayer.getDuration() , tag);
                }
            } catch (IOException e) {
                // Only IOException is caught; it sets isError and reports PLAY_ERROR_INIT with the
                // caller's tag.
                e.printStackTrace();
                isError = true;
                if (mOnPlayListener != null) {
                    mOnPlayListener.onError(PLAY_ERROR_INIT,callbackTag);
                }
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }

    /**
     * 设置播放器播放完成监听器，可实现播放下一首功能。
     * @param callbackTag 回调时回调该tag对象
     */
    private void setOnCompletionListener(final Object callbackTag) {
        // Captures the tag of the source it was installed for, so the stop callback carries that
        // tag.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                CWLog.d(TAG, "play finish islooping=" + isLoopPlay + " currentListItme=" + currentListItme + " size=" + mMusicList.size());
                if (isLoopPlay) {
                    // Example: with 3 queued items, index 2 gives 2 + 1 == 3, so the queue is
                    // cleared and stop is reported; at index 0 or 1, nextMusic plays the next one.
                    if (currentListItme + 1 == mMusicList.size()) {
                        isLoopPlay = false;
                        currentListItme = 0;
                        seektoTime =0;
                        playEndTime =0;
                        mMusicList.clear();
                        if (mOnPlayListener != null) {
                            mOnPlayListener.stop(callbackTag);
                        }
                    } else {
                        nextMusic();
                    }
                } else {
                    if (mOnPlayListener != null) {
                        mOnPlayListener.stop(callbackTag);
                    }
                }
            }
        });
    }

    /**
     * 播放下一首mp3音频
     */
    private void nextMusic() {
        // Increments the index and then plays the entry if it is still in range; past the end it
        // does nothing.
        if (mMusicList == null || mMusicList.isEmpty()) {
            return;
        }
        currentListItme++;
        if (currentListItme < mMusicList.size()) {
            String mp3 = mMusicList.get(currentListItme);
            play(mp3, mp3);
        }
    }
    
    /**
     * 播放http://格式的音频
     * @param url
     * @param callbackTag
     * @return
     */
    private AudioPlayer playHttp(final String url, final Object callbackTag) {
        String path = StringUtils.md5(url);
        final File completeFile = new File(mp3CacheFolder, StringUtils.md5(path + "_complete"));
        if (completeFile.exists()) {
            startPlay(callbackTag);
            playLocal("file://" + completeFile.getAbsolutePath(), callbackTag);
        } else {
            String tmpFile = new File(mp3CacheFolder, path).getAbsolutePath();
            AsyncDownload mAsyncDownload = AsyncDownload.getInstance();
            // While isBuffering is true, pause() leaves the MediaPlayer alone and resume() does
            // not start the old player.
            isBuffering = true;
            CWLog.i(TAG, "isBuffering");
            mAsyncDownload.addTask(url, null, tmpFile,new AsyncDownload.OnProgressUpdate() {
                
                @Override
                public void progressUpdate(long cur, long max, Object obj) {
                    // Progress is forwarded only while not stopped; after stop(), autoPlayer is
                    // set back to true.
                    if(!isStop) {
                        if (mOnPlayListener != null) {
                            mOnPlayListener.onBuffer(url, max, cur);
                        }
                    }else {
                    	autoPlayer = true;
                    }
                    
                }
                
                @Override
                public void error(int errorType,AsyncDownload.DownloadTask task) {
                    // The partial temp file is deleted. onError is sent only if neither stop() nor
                    // pause() was called during the download.
                    String path = task.getTag().toString();
                    FileUtils.delete(path);
                    isBuffering = false;
                    isError = true;
                    autoPlayer = true;
                    CWLog.i(TAG, "isStop:"+isStop+"    isPasue:"+isPasue);
                    if(!isStop&&!isPasue){
                    	if (mOnPlayListener != null) {
	                        mOnPlayListener.onError(PLAY_ERROR_DOWNLOAD, callbackTag);
	                    }
                    }
                    CWLog.d(TAG, "------error:"+path+"     errorType:"+errorType);
                }
                
                @Override
                public void complete(AsyncDownload.DownloadTask task) {
                    // The downloaded file path is recorded in bufferPath and bufferTag before the
                    // check. If paused or stopped, the file is held for resume(); otherwise it
                    // plays now, with onPlayStart after onReadPlayer. From here on, callbacks
                    // carry the URL as tag, not callbackTag.
                    isBuffering = false;
                    String path = task.getTag().toString();
                    File file = new File(path);
                    file.renameTo(completeFile);
                    CWLog.i(TAG, "url:"+completeFile.getAbsolutePath());
                    bufferPath = "file://" + completeFile.getAbsolutePath();
                    bufferTag = url;
                    if(!isStop&&!isPasue){
                    	playLocal(bufferPath,url);
                        startPlay(url);
                    }else{
                    	autoPlayer = true;
                    }
                }
                
                @Override
                public void completed(AsyncDownload.DownloadTask task) {
                    // Same steps as complete(), for the other finish callback of AsyncDownload.
                    isBuffering = false;
                    String path = task.getTag().toString();
                    File file = new File(path);
                    file.renameTo(completeFile);
                    bufferPath = "file://" + completeFile.getAbsolutePath();
                    bufferTag = url;
                    if(!isStop&&!isPasue){
                    	playLocal(bufferPath,url);
                        CWLog.d(TAG, "------completed:"+path);
                        startPlay(url);
                    }else{
                    	autoPlayer = true;
                    }
                    
                }
            }, tmpFile, 1);
        }
        return this;
    }
    
    /**
     * Sends onPlayStart if a listener is set.
     */
    private void startPlay(Object callbackTag) {
        if (mOnPlayListener != null) {
            mOnPlayListener.onPlayStart(callbackTag);
        }
    }
    
    /**
     * 播放本地音频文件
     * @param fd 音频文件描述符
     * @param callbackTag 回调时会回调此tag
     * @return
     */
    public AudioPlayer play(FileDescriptor fd, String callbackTag) {
    	// The caller keeps ownership of fd; it is not closed here. No progress loop is started.
    	isStop = false;
    	isError = false;
    	bufferPlay = true;
        if (fd == null) {
            if (mOnPlayListener != null) {
                mOnPlayListener.onError(PLAY_ERROR_MP3, callbackTag);
            }
            return this;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            
            setOnCompletionListener(callbackTag);
            this.tag = callbackTag;
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(fd);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                isError = true;
                if (mOnPlayListener != null) {
                    mOnPlayListener.onError(PLAY_ERROR_INIT, callbackTag);
                }
            }
        }
        return this;
    }
    
    /**
     * 重新播放
     */
    public void resume() {
        // Starts the existing player when it is idle, no download is pending, and the source is
        // prepared or no download has finished. Example: pause during a download, complete() holds
        // the file, then resume() finds isBuffering false, bufferPlay false and bufferPath set, so
        // it takes the else branch into playLocal.
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && !isBuffering && (bufferPlay || bufferPath == null)) {
        	if(seektoTime>0){
        		mediaPlayer.seekTo(seektoTime);
        	}
            mediaPlayer.start();
            seektoTime =0;
            playListener();
        }else{
        	if(!bufferPlay&& !isBuffering&& bufferPath != null){
        		playLocal(bufferPath, bufferTag);
        	}
        }
        
        // The PCM thread is resumed too; resumePlay only acts if that thread is paused.
        if(pcmPlay!=null){
        	pcmPlay.resumePlay();
        }
        isPasue = false;
    }
    
    /**
     * 停止播放音频
     */
    public AudioPlayer stop() {
        // isStop stops a running download from playing when it completes and silences its progress
        // and errors. The stop callback fires only if the MediaPlayer was playing; otherwise the
        // PCM thread is stopped.
        isLoopPlay = false;
        currentListItme = 0;
        mMusicList.clear();
        isStop = true;
        isBuffering = false;
        seektoTime = 0;
        playEndTime = 0;
        CWLog.i(TAG, "-----------stop");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (mOnPlayListener != null) {
                mOnPlayListener.stop(tag);
            }
        } else if(pcmPlay!=null){
        	pcmPlay.stopPlay();
        }
        return this;
    }
    
    /**
     * 释放播放状态
     */
    public AudioPlayer release() {
        CWLog.i(TAG, "-----------release");
        if(pcmPlay!=null){
        	pcmPlay.stopPlay();
        }
        if(mediaPlayer!=null){
            // Pending ticks are removed first so none touch the released player. This instance
            // keeps the released MediaPlayer and must not be used again; call getInstance for a
            // new one.
            mHandler.removeCallbacksAndMessages(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mAudioPlayer = null;
        }
        
        return this;
    }
    
    /**
     * 是否正在播放
     * @return
     */
    public boolean isPlaying() {
    	CWLog.i(TAG, "----------isPlaying");
    	// isStop overrides the player state, so this returns false right after stop() even before
    	// the player reacts.
    	if(isStop){
    		return false;
    	}
        return mediaPlayer != null&&mediaPlayer.isPlaying();
    }
    
    /**
     * 获取当前播放的总时长
     * @return
     */
    public long getDuration(){
        if(mediaPlayer == null){
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    /**
     * 获取当前播放的位置毫秒
     * @return
     */
    public long getCurrentPosition() {
        if(mediaPlayer == null){
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }
    
    /**
     * 设置播放状态回调监听器
     * @param onPlayListener 设置播放回调, 设置进度条，以及其他状态的监听器
     * @return
     */
    public AudioPlayer setOnPlayListener(OnPlayListener onPlayListener) {
        this.mOnPlayListener = onPlayListener;
        return this;
    }
    
    /**
     * 跳转到程序的时间毫秒点播放
     * @param duration
     * @return
     */
    public AudioPlayer seekTo(int duration){
    	 // While playing, the seek is immediate. Otherwise the time is stored for the next
    	 // playLocal prepare or resume(); a pause() after it clears the stored time.
    	 if (mediaPlayer != null && mediaPlayer.isPlaying()) {
             mediaPlayer.seekTo(duration);
             mediaPlayer.start();
         }else{
        	 seektoTime = duration;
         }
        return this;
    }
    
    /**
     * Reposts itself every 100 ms while playing. Example: playEndTime 5000 and position 5020 leads
     * to stop(); this check runs only when a listener is set. Once the player is not playing and
     * not paused, one last onPlaying(duration, duration) is sent and nothing is reposted, so the
     * loop ends.
     */
    private void playListener() {
    	 if (mediaPlayer != null && mediaPlayer.isPlaying()){
    		 
             if (mOnPlayListener != null) {
            	 if(playEndTime>0){
            		 if(playEndTime<=mediaPlayer.getCurrentPosition()){
            			stop();
            		 }else{
            			 mOnPlayListener.onPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
            		 }
            	 }else{
            		 mOnPlayListener.onPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
            	 }
             }
             // Drops any tick still pending, e.g. of the previous file's loop when a stop callback
             // starts the next file, so only one loop polls.
             mHandler.removeCallbacksAndMessages(null);
             mHandler.postDelayed(new Runnable() {
                 
                 @Override
                 public void run() {
                	 playListener();
                 }
             }, 100);
         }else if(mOnPlayListener != null && !isPasue){
        	 mOnPlayListener.onPlaying(mediaPlayer.getDuration(), mediaPlayer.getDuration());
         }
    }
    
    /**
     * Installed on the current instance only; play(int, ...) creates a new player without this
     * listener.
     */
    public AudioPlayer setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l){
        mediaPlayer.setOnSeekCompleteListener(l);
        return this;
    }
    
    public boolean isError(){
        return isError;
    }
    
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
    
    public boolean isBuffering(){
    	// Returns false whenever no player exists, whatever the flag holds.
    	if(mediaPlayer==null){
    		return false;
    	}
    	return isBuffering;
    }
    
    public boolean isPause() {
    	return isPasue;
    }
}
