/*
 * Checks the offline book screens, run on a tall screen with write permission granted and Wi-Fi
 * on. Each test downloads a chapter by tapping it in a book's catalog and waits until the catalog
 * starts the next screen. The first test then finds the book offline, opens its chapters, deletes
 * all of them and checks that the chapter's folder is gone. The second test keeps one book's
 * chapter list open while another book's chapter finishes downloading, and checks that the list
 * does not grow.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.modules.epaper.ui.CatalogNewActivity;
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

/**
 * The tall screen lets more rows be laid out, so the tapped texts are on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BookSteps.TALL_SCREEN)
public class OfflineBookActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        // Grants external storage writing so the download can create chapter files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The download runs on Wi-Fi only after onWifi, and a new download bus keeps earlier
        // tests' events out.
        BookSteps.onWifi();
        BookSteps.newDownloadBus();
    }

    @Test
    public void downloadedBookIsListedOfflineAndItsChapterDeleted() {
        CatalogNewActivity details = BookSteps.openDetails("英语 八年级上册（人教版）");
        BookSteps.tap(details, "Section A");
        // The chapter's folder for book 202010 and chapter 20201011, used to check the file system
        // directly.
        File chapter = new File(StorageUtils.getCatalogueDir("202010", "20201011"));
        TestLogin.waitFor(() -> BookSteps.nextStarted(details));

        OfflineBookActivity offline = Robolectric.buildActivity(OfflineBookActivity.class).setup().get();
        // laidOut lays the screen out first; 1期资源 shows that the downloaded book is listed.
        assertNotNull(TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(offline), "1期资源")));
        BookSteps.tap(offline, "英语 八年级上册（人教版）");
        OfflineCatalogActivity chapters = BookSteps.open(BookSteps.nextStarted(offline));
        // The folder is written once the download has finished.
        assertTrue(chapter.exists());

        BookSteps.tap(chapters, "编辑");
        View bar = chapters.findViewById(ResourceIds.offline_files_del_ll);
        // Select all, then delete, both in the edit bar.
        BookSteps.withText(bar, "全选").performClick();
        BookSteps.withText(bar, "删除").performClick();
        // Deletion runs asynchronously, so the test waits for the folder to disappear.
        TestLogin.waitFor(() -> !chapter.exists());
        assertFalse(chapter.exists());
        // With no chapters left, the chapter screen finishes.
        assertTrue(chapters.isFinishing());
    }

    /** A chapter of another book that finishes while a book's chapters are shown stays off its list. */
    @Test
    public void otherBooksChapterFinishedStaysOffTheBooksChapters() {
        CatalogNewActivity details = BookSteps.openDetails("英语 八年级上册（人教版）");
        BookSteps.tap(details, "Section A");
        TestLogin.waitFor(() -> BookSteps.nextStarted(details));
        OfflineBookActivity offline = Robolectric.buildActivity(OfflineBookActivity.class).setup().get();
        BookSteps.tap(offline, "英语 八年级上册（人教版）");
        OfflineCatalogActivity chapters = BookSteps.open(BookSteps.nextStarted(offline));
        ListView list = chapters.findViewById(ResourceIds.offline_files_lv);
        // Only the one downloaded chapter is shown.
        assertEquals(1, list.getAdapter().getCount());

        CatalogNewActivity other = BookSteps.openDetails("英语 七年级上册（人教版）");
        BookSteps.tap(other, "Section A");
        // The other book's folder, 201010 with chapter 20101011.
        File chapter = new File(StorageUtils.getCatalogueDir("201010", "20101011"));
        TestLogin.waitFor(() -> BookSteps.nextStarted(other));
        // The test waits for the file and then idles so any completion event reaches the open list
        // before counting.
        TestLogin.waitFor(chapter::exists);
        TestLogin.idle();
        assertEquals(1, list.getAdapter().getCount());
    }
}
