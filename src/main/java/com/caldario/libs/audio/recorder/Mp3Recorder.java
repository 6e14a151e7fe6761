/*
 * Starts a worker thread that opens the microphone, converts each block it reads to little-endian
 * bytes, reports the block's loudness to the handler and feeds it to the MP3 encoder, appending
 * the output to the file. The volatile recording flag is the only state shared with callers: start
 * sets it before the thread runs, stop clears it, and the loop sees the change only after the
 * current read returns. The encoder is then flushed and every resource released.
 */
package com.caldario.libs.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone (mono, 16 bit, at the given sample rate) into an MP3 file, encoded with
 * jump3r, on a thread of its own until stop(). It reports to the handler: MSG_REC_STARTED,
 * MSG_REC_STOPPED, MSG_ERROR_REC_START when the microphone cannot be opened,
 * MSG_ERROR_AUDIO_RECORD when reading or writing fails, and MSG_DB with the loudness of each
 * block read (in its data under "db", 0 for silence).
 */
public class Mp3Recorder {

    public static final int MSG_REC_STARTED = 0;
    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_REC_START = 4;
    public static final int MSG_ERROR_AUDIO_RECORD = 5;
    public static final int MSG_DB = 9;

    private final String path;
    private final int sampleRate;
    private final Handler handler;
    private volatile boolean recording;

    public Mp3Recorder(String path, int sampleRate, Handler handler) {
        this.path = path;
        this.sampleRate = sampleRate;
        this.handler = handler;
    }

    public void start() {
        // A second start while recording is ignored rather than opening another microphone thread.
        if (recording) {
            return;
        }
        recording = true;
        new Thread(this::record, "Mp3Recorder").start();
    }

    public void stop() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    private void record() {
        // At least 0.2 s of 16-bit samples: sampleRate / 5 samples of 2 bytes each, e.g. 44100 Hz
        // gives 17640 bytes.
        int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5 * 2);
        AudioRecord audio = null;
        try {
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            audio.startRecording();
        } catch (RuntimeException e) {
            // The constructor or startRecording can throw, so only a created AudioRecord is
            // released.
            if (audio != null) {
                audio.release();
            }
            recording = false;
            handler.sendEmptyMessage(MSG_ERROR_REC_START);
            return;
        }
        handler.sendEmptyMessage(MSG_REC_STARTED);
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, 1, true, false),
                32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        short[] samples = new short[size / 2];
        byte[] pcm = new byte[size];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (OutputStream out = new FileOutputStream(path)) {
            while (recording) {
                int read = audio.read(samples, 0, samples.length);
                if (read < 0) {
                    throw new IOException("microphone read failed: " + read);
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += samples[i] * (double) samples[i];
                    // Low byte first, matching the little-endian (bigEndian false) format given to
                    // the encoder.
                    pcm[2 * i] = (byte) samples[i];
                    pcm[2 * i + 1] = (byte) (samples[i] >> 8);
                }
                Message db = handler.obtainMessage(MSG_DB);
                Bundle data = new Bundle();
                // Mean square in decibels, e.g. every sample 100 gives 10 * log10(10000) = 40;
                // empty or silent blocks give 0, so log10(0) is never taken.
                data.putDouble("db", read == 0 || sum == 0 ? 0 : 10 * Math.log10(sum / read));
                db.setData(data);
                handler.sendMessage(db);
                // Feeds the block in pieces no larger than the encoder's PCM buffer, so each
                // piece's output fits in mp3.
                for (int done = 0; done < 2 * read; ) {
                    int length = Math.min(encoder.getPCMBufferSize(), 2 * read - done);
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, done, length, mp3));
                    done += length;
                }
            }
            // Flushes the frames the encoder still holds; skipped when the loop ends by an
            // exception.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            handler.sendEmptyMessage(MSG_REC_STOPPED);
        } catch (IOException | RuntimeException e) {
            handler.sendEmptyMessage(MSG_ERROR_AUDIO_RECORD);
        } finally {
            // Cleared on every exit, so isRecording turns false after an error and start can run
            // again.
            recording = false;
            encoder.close();
            audio.stop();
            audio.release();
        }
    }
}
