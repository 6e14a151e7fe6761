/*
 * Walks the teacher's add-work path from the main screen, through adding a book and its catalogue,
 * to the Section B content screen. It then checks that two of the chapter's module resources are
 * laid out. Storage permission is granted after logging in, before any screen is built.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BookSteps.TALL_SCREEN)
public class NewContentActivity2Test {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        // the user has let the app use the storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void onlineChapterShowsItsModulesResources() {
        // The jump-source extra is passed as it stands. The add-work control on the main screen is
        // clicked right after setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 102)).setup().get();
        main.findViewById(ResourceIds.tea_add_work_text).performClick();
        AddBookActivity addBook = BookSteps.open(BookSteps.nextStarted(main));
        BookSteps.tap(addBook, "英语 七年级上册（人教版）");
        CatalogNewActivity details = BookSteps.open(BookSteps.nextStarted(addBook));
        BookSteps.tap(details, "Section B");
        // Each screen is built from the intent the one before it started, so the taps above decide
        // which book and chapter this screen gets.
        NewContentActivity2 content = BookSteps.open(BookSteps.nextStarted(details));

        // Only the first title is waited for. The second is checked once the first has appeared,
        // so both must come from the same load of the chapter.
        assertNotNull(TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), "Unit 1 Section B 单词")));
        assertNotNull(BookSteps.withText(BookSteps.laidOut(content), "Unit 1 Section B 课文"));
    }
}
