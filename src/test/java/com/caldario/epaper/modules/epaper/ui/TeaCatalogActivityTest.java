/*
 * Opens the first book on the desk, checks the catalogue's title, and taps a chapter. It then
 * inspects the started intent without building the content screen, so only the target class and
 * the chapter passed in the extra are checked.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeaCatalogActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void deskBookOpensItsCatalogueAndAChapterItsContent() {
        // The desk argument and book index 0 are passed as they stand. Index 0 must be the seed
        // account's seventh-grade English book.
        TeaCatalogActivity catalog = BookSteps.openBook(BookSteps.openDesk(7), 0);
        assertEquals("英语 七年级上册（人教版）", ((TextView) catalog.findViewById(ResourceIds.book_title)).getText().toString());

        BookSteps.tap(catalog, "Section B");
        Intent content = BookSteps.nextStarted(catalog);
        assertEquals(TeaWorkContentActivity.class.getName(), content.getComponent().getClassName());
        CatalogueInfo chapter = (CatalogueInfo) content.getSerializableExtra("INTENT_FLAG_CATALOGUE_INFO");
        // The chapter travels as a serialized CatalogueInfo, and its id must be the Section B id
        // from the stub's catalogue.
        assertEquals("20101012", chapter.getId());
    }
}
