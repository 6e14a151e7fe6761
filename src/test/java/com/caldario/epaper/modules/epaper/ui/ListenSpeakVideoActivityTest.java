package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.caldario.epaper.ui.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.res2.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ListenSpeakVideoActivityTest {

    /** In recording mode the answer is recorded while the question's video plays; when it ends the MP3 is written and the screen closes. */
    @Test
    public void answerIsRecordedAsMp3WhileTheVideoPlays() throws Exception {
        File answer = File.createTempFile("answer", ".mp3");
        Bundle play = new Bundle();
        play.putString("vuid", "question1.mp4");
        play.putInt("KEY_PLAY_TYPE", 1);
        play.putString("KEY_RECORDER_PATH", answer.getPath());
        Intent intent = new Intent().putExtra("INTENT_FLAG_OBJ", play).putExtra("KEY_TITLE", "听后回答");
        ListenSpeakVideoActivity screen = Robolectric.buildActivity(ListenSpeakVideoActivity.class, intent).setup().get();
        View mic = screen.findViewById(ResourceIds.img_micro_recording);
        TestLogin.waitFor(() -> mic.getVisibility() == View.VISIBLE);
        // the microphone has been heard (the recorder writes what it read)
        TestLogin.waitFor(() -> answer.length() > 0);

        SurfaceView video = screen.findViewById(ResourceIds.video_surface);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        // A device reports the prepared video to the listener set after prepare(); Robolectric's
        // player reports a synchronous prepare only to a listener set before it.
        java.lang.reflect.Field player = ListenSpeakVideoActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        shadowOf((android.media.MediaPlayer) player.get(screen)).invokePreparedListener();
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestLogin.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        byte[] start = java.nio.file.Files.readAllBytes(answer.toPath());
        assertEquals("an MP3 frame's sync", 0xFFE0, ((start[0] & 0xFF) << 8 | start[1] & 0xE0));
    }
}
