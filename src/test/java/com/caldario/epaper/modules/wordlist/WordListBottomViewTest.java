/*
 * Builds the word frame by hand with the bottom view inside it, with no layout file, and drives
 * the bottom view only through the frame's calls. Robolectric's main looper does not run posted
 * work by itself, so the test idles it or moves its clock, and progress updates land only as time
 * is moved on.
 */
package com.caldario.epaper.modules.wordlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.widget.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.res2.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class WordListBottomViewTest {

    /** Driven through the frame: recording shows the ring, which fills over the given time; the last word says 完成. */
    @Test
    public void recordingFillsTheRingAndTheLastWordFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WordListBottomView bottom = new WordListBottomView(activity);
        BaseWordFrameLayot frame = new BaseWordFrameLayot(activity);
        frame.addView(bottom);
        activity.setContentView(frame);
        // The bottom view has to be given to the frame before startRecord, so that the frame can
        // switch its views.
        frame.initData(bottom, 10001);

        frame.startRecord();
        frame.autoUpdateProgress(2000);
        shadowOf(Looper.getMainLooper()).idle();
        RoundProgressBar ring = bottom.findViewById(ResourceIds.round_progress_bar);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(View.VISIBLE, bottom.findViewById(ResourceIds.img_micro_recording).getVisibility());
        assertEquals(View.GONE, bottom.findViewById(ResourceIds.problemPlay).getVisibility());
        // Max is set to 100, so progress reads as a percentage: 1000 ms of the 2000 ms given is
        // about 50, checked within 3 of it.
        bottom.setRoundprogressMax(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(50, ring.getProgress(), 3);
        // A further 1500 ms makes 2500 ms in all, past the 2000 ms given, so the ring is full at
        // 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(100, ring.getProgress());

        // With both flags true, the next-word button must read 完成.
        frame.showAndgoneNextBtn(true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", ((TextView) bottom.findViewById(ResourceIds.next_word_btn)).getText().toString());
    }
}
