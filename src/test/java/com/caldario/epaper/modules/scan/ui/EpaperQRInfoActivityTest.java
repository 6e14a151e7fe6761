/*
 * Scans page codes with the capture screen and checks the file list on the info screen they open.
 * Setup marks external storage as mounted, because downloads are written there, then resets the
 * stub and logs in. scannedList builds a capture screen, shows the code to its camera, waits for
 * the started intent, builds EpaperQRInfoActivity from it and returns its file list. One code
 * lists a single chapter, which is then downloaded; the other lists two resources in a fixed
 * order.
 */
package com.caldario.epaper.modules.scan.ui;

import static com.caldario.epaper.ui.TestLogin.login;
import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.media.DeviceSurface;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurface.class)
public class EpaperQRInfoActivityTest {

    @Before
    public void logIn() {
        // the device's storage, where the downloads go
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void pageCodeListsItsChapterWhichDownloads() throws Exception {
        ListView list = scannedList("http://ew.publisher.example/qr/201010/20101021");
        assertEquals(1, list.getAdapter().getCount());
        DownLoadInfo chapter = (DownLoadInfo) list.getAdapter().getItem(0);
        assertEquals("Unit 2 Section A", chapter.getChapterName());

        // A click on row 0 with a null view starts that chapter's download.
        list.performItemClick(null, 0, 0);
        Dialog offWifi = ShadowDialog.getLatestDialog();
        // A confirmation dialog may appear before the download starts; OK is pressed only when one
        // is showing, so the test passes either way.
        if (offWifi != null && offWifi.isShowing()) {
            offWifi.findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        }
        // The download runs in the background, so the chapter's status is polled rather than
        // checked once.
        waitFor(() -> chapter.getStatus() == 3);
    }

    @Test
    public void multiResourceCodeListsEachOfItsResources() throws Exception {
        ListView list = scannedList("http://ew.publisher.example/qr/201010/20101022");
        // The second code lists two resources, the word list first and the text second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Unit 2 Section B 单词", ((DownLoadInfo) list.getAdapter().getItem(0)).getResourceName());
        assertEquals("Unit 2 Section B 课文", ((DownLoadInfo) list.getAdapter().getItem(1)).getResourceName());
    }

    /** The code shown to the scan screen's camera: the files of the screen that it opens. */
    private static ListView scannedList(String code) throws Exception {
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
        ScanInput.createSurface(scan);
        ScanInput.showToCamera(scan, code);
        Intent result = waitFor(() -> shadowOf(scan).getNextStartedActivity());
        EpaperQRInfoActivity info = Robolectric.buildActivity(EpaperQRInfoActivity.class, result).setup().get();
        return info.findViewById(ResourceIds.loading_files_lv);
    }
}
