/*
 * Checks that a recording left in the word folder is sent by the upload service the main screen
 * starts. The test writes a small file, builds MainActivity, takes the service intent it started,
 * and runs that service itself, because Robolectric records started services without running them.
 * It then polls the stub's uploads for the file name and compares the bytes, and waits for the
 * file to be renamed with the uploadedfile_ prefix.
 */
package com.caldario.epaper.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadeFailServiceTest {

    /**
     * A recording left unsent under the upload folder is sent by the service that the main screen
     * starts: the stub stores it, and the file is marked as uploaded.
     */
    @Test
    public void theMainScreensServiceSendsAnUnsentRecording() throws Exception {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        File recording = new File(StoragePaths.getWordDir("w1"), "word1.mp3");
        // The word folder may not exist yet in a fresh test run.
        recording.getParentFile().mkdirs();
        byte[] sound = "ID3 recorded answer".getBytes(StandardCharsets.UTF_8);
        Files.write(recording.toPath(), sound);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(UploadeFailService.class.getName(), started.getComponent().getClassName());
        // Creates the service and hands it the intent as start id 1, with no flags.
        Robolectric.buildService(UploadeFailService.class, started).create().startCommand(0, 1);

        StubServer.Upload stored = TestLogin.waitFor(() -> StubServer.shared().uploads().values().stream()
                .filter(u -> u.fileName.equals("word1.mp3")).findFirst().orElse(null));
        assertArrayEquals(sound, stored.bytes);
        // The rename happens after the upload has finished, so the test waits for the old file
        // name to disappear.
        TestLogin.waitFor(() -> !recording.exists());
        assertTrue(new File(recording.getParentFile(), "uploadedfile_word1.mp3").exists());
    }
}
