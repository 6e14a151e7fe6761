/*
 * Exercises the video palette and player with native graphics, with DeviceSurface shadowing
 * SurfaceView. A palette is laid out on a shared host activity and its surface created. Strokes
 * are then drawn with timed touch events, after which the palette is either checked as a bitmap or
 * saved as a track file. Playback lays a player out the same way, plays the file to its end, and
 * counts pixels in the player's last picture. Events are spaced by real sleeps, so each test takes
 * seconds.
 */
package com.caldario.libs.media;

import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.epaper.ui.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** A video recorded on the palette is written to its track file and plays back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceSurface.class)
public class TrackVideoTest {

    @Test
    public void strokesRecordedOnThePalettePlayBack() throws Exception {
        // the device's storage, where the videos are recorded and unpacked
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CWVideoPallete palette = new CWVideoPallete(host());
        SurfaceView surface = surfaceOf(palette);
        palette.setColor(Color.RED);
        palette.setWidth(8);
        // The handler runs on the main looper, which the test's idle calls pump. start comes
        // before any stroke so the strokes are recorded.
        palette.start(new Handler(Looper.getMainLooper()));
        draw(surface, 60, 100, 400, 500);
        String video = save(palette, "lesson");
        // A non-empty track file shows that save wrote the recording.
        assertTrue(new File(video).length() > 0);

        Bitmap played = playBack(video);
        // ink counts every pixel that is not exactly white, and more than 100 only asks that part
        // of the stroke showed.
        int ink = ink(played);
        assertTrue("drawn pixels played back: " + ink, ink > 100);
    }

    @Test
    public void theEraserActionErasesWhatThePenDrew() throws Exception {
        // start is never called here, so the strokes only change the palette's bitmap.
        CWVideoPallete palette = new CWVideoPallete(host());
        SurfaceView surface = surfaceOf(palette);
        palette.setColor(Color.RED);
        draw(surface, 60, 100, 400, 500);
        // red counts pixels with alpha above 128, red above 200 and green below 100, so it counts
        // red ink but not white.
        assertTrue(red(palette.getBitmap()) > 100);
        palette.setTrackAction(CWVideoPallete.ACTION_EASER);
        draw(surface, 60, 100, 400, 500);
        // Erasing along the identical path must remove every red pixel.
        assertEquals(0, red(palette.getBitmap()));
    }

    @Test
    public void penStrokesPlayBackAfterAnEraserWasUsed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CWVideoPallete palette = new CWVideoPallete(host());
        SurfaceView surface = surfaceOf(palette);
        palette.setColor(Color.RED);
        palette.start(new Handler(Looper.getMainLooper()));
        draw(surface, 60, 100, 400, 200);
        // The pen stroke spans y 100 to 200 and the eraser stroke y 400 to 500, so they do not
        // overlap and the red stroke should survive playback.
        palette.setEaser();
        draw(surface, 60, 400, 400, 500);

        Bitmap played = playBack(save(palette, "erased"));
        assertTrue(red(played) > 100);
    }

    @Test
    public void aPaletteThatNeverRecordedIsDestroyed() {
        // A palette that was never started or saved must be destroyable without throwing.
        new CWVideoPallete(host()).destory();
    }

    /**
     * Shared across tests; host() builds a new activity when there is none or the last one was
     * destroyed.
     */
    private static Activity host;

    private static Activity host() {
        if (host == null || host.isDestroyed()) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return host;
    }

    private static void show(View view) {
        // The decor view is measured exactly at 480 x 800 and laid out, so views have real sizes
        // before DeviceSurface.create sizes its bitmap from them.
        host().setContentView(view, new ViewGroup.LayoutParams(480, 640));
        View root = host().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        TestLogin.idle();
    }

    /** The palette shown on the host, with the device's surface under it. */
    private static SurfaceView surfaceOf(CWVideoPallete palette) {
        show(palette);
        // The palette's first child is taken as its drawing surface.
        SurfaceView surface = (SurfaceView) palette.getChildAt(0);
        DeviceSurface.create(surface);
        return surface;
    }

    /** Saves what the palette recorded under name, once it says so, and gives the track file's path. */
    private static String save(CWVideoPallete palette, String name) {
        final boolean[] saved = new boolean[1];
        palette.setCallback(new CWVideoPallete.Callback() {
            @Override
            public void saveComplete() {
                saved[0] = true;
            }
        });
        // save receives a path without an extension, and the written file is that path plus
        // ".cwpk", which is what gets returned.
        String video = new File(host().getFilesDir(), name).getPath();
        palette.save(video, false);
        // Saving finishes asynchronously, so this waits for the saveComplete callback.
        waitFor(() -> saved[0]);
        return video + ".cwpk";
    }

    /** A finger draws a line over a second and a half, as the recorder ticks. */
    private static void draw(View surface, float x0, float y0, float x1, float y1) throws InterruptedException {
        // There are 50 moves, 30 ms apart, with event times matching the sleeps. For example, on
        // the first test's line the move at i = 25 lands at (230, 300), and the finger lifts at
        // 1530 ms.
        long time = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 50; i++) {
            Thread.sleep(30);
            surface.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 30, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 50, y0 + (y1 - y0) * i / 50, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time + 1530, MotionEvent.ACTION_UP, x1, y1, 0));
        Thread.sleep(1000); // the recorder ticks on with the pen up
    }

    /** Plays the recorded file through to its end and returns the player's picture. */
    private static Bitmap playBack(String file) {
        CWMediaPlayerView player = new CWMediaPlayerView(host());
        show(player);
        // The player is itself the SurfaceView here, so its own surface is created.
        DeviceSurface.create(player);
        final boolean[] done = new boolean[1];
        player.setUpdateListenser(new UpdateListenser() {
            @Override
            public void init(CWPlayer p) {
                // Playback begins as soon as the player is ready. The empty zipError means a
                // failure shows only as waitFor giving up after thirty seconds.
                p.play();
            }

            @Override
            public void zipError() {
            }

            @Override
            public void update(int current, int total) {
            }

            @Override
            public void playComplete() {
                done[0] = true;
            }

            @Override
            public void buffering() {
            }
        });
        player.setData(file);
        player.prepare();
        waitFor(() -> done[0]);
        return player.getCurBitmap();
    }

    private static int red(Bitmap bitmap) {
        int red = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 128 && Color.red(pixel) > 200 && Color.green(pixel) < 100) {
                    red++;
                }
            }
        }
        return red;
    }

    private static int ink(Bitmap bitmap) {
        int ink = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // An exact comparison with opaque white, so transparent or off-white pixels also
                // count.
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    ink++;
                }
            }
        }
        return ink;
    }
}
