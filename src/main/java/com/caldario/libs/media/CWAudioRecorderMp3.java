package com.caldario.libs.media;

import android.media.MediaRecorder;
import android.os.Handler;

import com.caldario.libs.utils.CWLog;

import java.io.IOException;

/**
 * Records the microphone into the video's sound file (Track.mp3) with the platform's recorder;
 * its encoding is the platform's (AAC), which the player reads whatever the file's name says.
 */
public class CWAudioRecorderMp3 {

    private static final String TAG = "audio_recorder";

    private final String path;
    private final int sampleRate;
    private MediaRecorder recorder;
    private boolean recording;

    /**
     * @param handler the recording screen's handler; the recorder has nothing to tell it
     */
    public CWAudioRecorderMp3(String path, int sampleRate, Handler handler) {
        this.path = path;
        this.sampleRate = sampleRate;
    }

    public synchronized void start() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (IOException | RuntimeException e) {
            CWLog.e(TAG, "record failed: " + e);
            recorder.release();
            recorder = null;
        }
    }

    public synchronized void puase() {
        if (recording) {
            recorder.pause();
        }
    }

    public synchronized void resume() {
        if (recording) {
            recorder.resume();
        }
    }

    public synchronized void stop() {
        if (recording) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                CWLog.e(TAG, "stop failed: " + e);
            }
            recorder.release();
            recorder = null;
        }
    }

    public synchronized boolean isRecording() {
        return recording;
    }
}
