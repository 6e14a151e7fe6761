/*
 * Drives JournalActivity under Robolectric on a page file in the app's files folder. open lays the
 * screen out, stroke feeds a finger line to the palette's surface, and inkIn counts the dark
 * pixels of the palette's bitmap. One test saves a stroke and reopens the page to find it; the
 * other saves to a file that cannot be written and expects no success result.
 */
package com.caldario.ciwongwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.ciwongwrite.widget.CWPallete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import resources.IdRes;

/**
 * Native graphics mode makes the bitmaps hold real drawn pixels, which inkIn counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JournalActivityTest {

    @Test
    public void strokesSavedToThePageAreThereWhenItOpensAgain() {
        JournalActivity journal = open();
        // The page must start blank, so any ink found later comes from the stroke.
        assertEquals(0, inkIn(journal));
        stroke(journal, 40, 60, 300, 260);
        journal.findViewById(IdRes.tv_save).performClick();
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "journal.png").length() > 0);

        JournalActivity again = open();
        // Reopening on the same file must load the saved picture; more than 100 dark pixels shows
        // the line came back.
        assertTrue(inkIn(again) > 100);
    }

    @Test
    public void aPageThatCouldNotBeWrittenIsNotReportedSaved() {
        // The page lies in a folder the test never creates, the case where saving is expected to
        // fail.
        JournalActivity journal = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone/journal.png"));
        journal.findViewById(IdRes.tv_save).performClick();
        assertNotEquals(Activity.RESULT_OK, shadowOf(journal).getResultCode());
    }

    /** A journal on the page, laid out on a phone's screen. */
    static JournalActivity open() {
        return open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "journal.png"));
    }

    static JournalActivity open(File page) {
        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class,
                new Intent().putExtra("PHOTOPATH", page.getPath())).setup().get();
        View root = journal.getWindow().getDecorView();
        // Measured and laid out at 480 by 800 pixels, so stroke coordinates within that size fall
        // on the palette.
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        return journal;
    }

    /** The user draws a line with a finger on the palette. */
    public static void stroke(JournalActivity journal, float x0, float y0, float x1, float y1) {
        View surface = ((ViewGroup) journal.findViewById(IdRes.pallete)).getChildAt(0);
        long time = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves, 20 ms apart, step evenly from start to end: for 40,60 to 300,260 the first
        // move lands at 66,80.
        for (int i = 1; i <= 10; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time + 240, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** How many dark pixels the page holds. */
    private static int inkIn(JournalActivity journal) {
        Bitmap bitmap = ((CWPallete) journal.findViewById(IdRes.pallete)).getBitmap();
        int ink = 0;
        for (int y = 0; y < Math.min(bitmap.getHeight(), 400); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The low byte is the blue channel: black 0xFF000000 gives 0 and counts, while
                // white gives 0xFF and does not.
                if ((bitmap.getPixel(x, y) & 0xFF) < 0x80) {
                    ink++;
                }
            }
        }
        return ink;
    }
}
