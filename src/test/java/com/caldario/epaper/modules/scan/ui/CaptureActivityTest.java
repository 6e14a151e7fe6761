/*
 * Checks that the scan screen opens a book's catalog when its camera sees the book's QR code. The
 * DeviceSurface shadow lets ScanInput create the preview surface, so the camera opens, and frames
 * are then pushed through the camera's preview callback. A blank frame is shown first and must
 * start nothing. Only then is the QR frame shown, so the catalog intent can be traced to that
 * code.
 */
package com.caldario.epaper.modules.scan.ui;

import static com.caldario.epaper.ui.TestLogin.login;
import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.ui.CatalogNewActivity;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.caldario.libs.media.DeviceSurface;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurface.class)
public class CaptureActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void bookQrCodeShownToTheCameraOpensTheBooksCatalog() throws Exception {
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
        ScanInput.createSurface(scan);

        ScanInput.showToCamera(scan, null);
        // Waits until the main looper is idle, so the blank frame has been handled before the test
        // asserts that nothing started.
        waitFor(() -> shadowOf(scan.getMainLooper()).isIdle());
        assertNull(shadowOf(scan).getNextStartedActivity());

        ScanInput.showToCamera(scan, "http://ew.publisher.example/qr/book/9001");
        Intent catalog = waitFor(() -> shadowOf(scan).getNextStartedActivity());
        assertEquals(CatalogNewActivity.class.getName(), catalog.getComponent().getClassName());
        // The book arrives as a serialized EpaperInfo; its package id matches the 9001 at the end
        // of the scanned URL.
        EpaperInfo book = (EpaperInfo) catalog.getSerializableExtra("INTENT_FLAG_OBJ");
        assertEquals("9001", book.getPackageId());
        assertEquals("英语 七年级上册 同步练习", book.getProductName());
    }
}
