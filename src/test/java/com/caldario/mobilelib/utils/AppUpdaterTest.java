/*
 * Drives an app update from start to finish against the shared StubServer. It resets the server,
 * logs in the seed account and publishes release 1.1 with a small apk body. It then opens
 * MainActivity with the jump extra 101, taps the fourth entry of its list and accepts the dialog
 * that appears. The started intent is followed to InstallActivity, and the file named in that
 * intent is read back. Last, AboutUsActivity must still show version 1.0.
 */
package com.caldario.mobilelib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.modules.me.ui.AboutUsActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.CWResource;
import com.caldario.mobilelib.ui.InstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res2.ResourceIds;
import res.ViewIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    /**
     * With a newer release on the server, the me tab's version entry offers it; updating now
     * downloads its apk and opens the install screen with the file; the about screen opens after.
     */
    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstallScreen() throws Exception {
        StubServer.shared().reset();
        // BaseRequest holds its verify info statically, so it is cleared here; otherwise what an
        // earlier test in the same process left behind would be reused.
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        byte[] apk = "PK newer release".getBytes(StandardCharsets.UTF_8);
        // The release's apk body is the byte array above, so the downloaded file can later be
        // compared with it byte for byte.
        StubServer.shared().publishRelease("1.1", "修复若干问题", apk);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        // The permission is granted on the application's shadow before the entry is tapped,
        // because the download writes the apk to a file that is read back below.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestLogin.idle();

        ListView entries = main.findViewById(ResourceIds.noscroll_listview);
        // Position 3 is the fourth entry. performItemClick is given the row's child view, so the
        // list must already hold children after the idle above.
        entries.performItemClick(entries.getChildAt(3), 3, 3);
        // waitFor keeps polling until the lambda gives a non-null value. The lambda returns the
        // latest dialog only while it is showing, so the ok button below belongs to the visible
        // offer.
        Dialog offer = TestLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        offer.findViewById(CWResource.getId("cw_dialog_button_ok")).performClick();

        Intent install = TestLogin.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        // The apk path travels in the intent extra keyed by ApkDownloader.downloadDir.
        File file = new File(install.getStringExtra(AppUpdater.ApkDownloader.downloadDir));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // the about screen then opens on the version that the check kept
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(ViewIds.app_version)).getText().toString());
    }
}
