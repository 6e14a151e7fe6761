/*
 * Each test adds one picture to DeviceImages and then drives a screen with it. The camera screen
 * shows a thumbnail, starts an album pick and returns the chosen path. The crop screen saves the
 * picture as a new file, and the image viewer receives an album pick. Album results go back
 * through receiveResult carrying the picture's content address. Expected paths come from querying
 * that address's DATA column.
 */
package com.caldario.mobilelib.ui;

import static com.caldario.epaper.ui.TestLogin.idle;
import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.mobilelib.utils.ImageLoaderHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.time.Duration;

import app.res.IdRes;

/** The camera, crop and image screens, each on a picture from the device's images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceImagesScreensTest {

    private Uri picture;

    @Before
    public void pictureOnTheDevice() throws Exception {
        // The loader singleton is initialised with the test application before each screen is
        // built.
        ImageLoaderHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // The returned id is the list size at the time of adding, so tests use this address rather
        // than a fixed id.
        picture = DeviceImages.add("photo.png");
    }

    private String path() {
        return DeviceImagesScreensTest.pathOf(picture);
    }

    /**
     * The address carries an id, so the query yields that picture's single row, holding only its
     * file path.
     */
    static String pathOf(Uri picture) {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void cameraShowsTheLatestPictureAndReturnsTheOneChosenFromTheAlbum() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
        ImageView thumbnail = camera.findViewById(IdRes.camera_source);
        // The thumbnail loads asynchronously, and waitFor returns once it has a drawable.
        waitFor(() -> thumbnail.getDrawable());

        thumbnail.performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picture's address to the camera screen as the album's answer to that pick.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // The camera must return the file path resolved from the address, not the address itself.
        assertEquals(path(), shadowOf(camera).getResultIntent().getStringExtra("PAHT_FLAG_PATH"));
    }

    @Test
    public void cropSavesThePictureAsANewFile() throws Exception {
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class,
                new Intent().putExtra("imagePath", path()).putExtra("INTENT_FLAG_TYPE", 1)).setup().get();
        // Advances the looper's clock by 300 ms, so work the crop screen delays by up to that long
        // runs before the tap.
        shadowOf(crop.getMainLooper()).idleFor(Duration.ofMillis(300));

        crop.findViewById(IdRes.corp_ok).performClick();
        // waitFor keeps idling while isFinishing is false and returns once the screen finishes.
        waitFor(crop::isFinishing);
        String saved = shadowOf(crop).getResultIntent().getStringExtra("cropedImagePath");
        try (FileInputStream in = new FileInputStream(saved)) {
            // A non-null decode shows the saved file is a readable image.
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void viewerShowsThePictureChosenFromTheAlbum() {
        ScanImageActivity viewer = Robolectric.buildActivity(ScanImageActivity.class,
                new Intent().putExtra("JUMP_CODE", 2)).setup().get();
        // The viewer starts a pick on its own while being set up, so the intent is read without
        // any tap.
        Intent pick = shadowOf(viewer).getNextStartedActivity();
        shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle();

        // One chosen picture must give one adapter item, with its file path first in imageUrls.
        assertEquals(1, viewer.adapter.getCount());
        assertEquals(path(), viewer.imageUrls.get(0));
    }
}
