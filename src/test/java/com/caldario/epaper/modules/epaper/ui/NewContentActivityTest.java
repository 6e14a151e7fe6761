/*
 * Opens the seed book's catalogue, taps Section A, and checks that the chapter was written under
 * the app's resource directory and that its word resource is listed. Before each test the stub is
 * reset, the account logs in, storage permission is granted, and the network is set to Wi-Fi with
 * a new download bus.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BookSteps.TALL_SCREEN)
public class NewContentActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // BookSteps sets the Wi-Fi state and a new download bus per test, so the download below
        // starts on opening the chapter without carrying over another test's bus.
        BookSteps.onWifi();
        BookSteps.newDownloadBus();
    }

    @Test
    public void downloadedChapterIsUnpackedAndShowsItsResources() {
        CatalogNewActivity details = BookSteps.openDetails("英语 七年级上册（人教版）");
        BookSteps.tap(details, "Section A");
        // By the time the next check runs, the chapter must already be under the directory that
        // StorageUtils.getResourceDir gives for these ids. If that directory is missing,
        // File.list() returns null and the check fails with a NullPointerException rather than an
        // assertion error.
        NewContentActivity content = BookSteps.open(BookSteps.nextStarted(details));

        // downloaded and unpacked where the app reads a chapter
        assertTrue(new File(StorageUtils.getResourceDir("201010", "20101011")).list().length > 0);
        assertNotNull(TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), "Unit 1 Section A 单词")));
    }
}
