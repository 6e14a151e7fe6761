package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.caldario.epaper.modules.me.ui.ProfileSteps;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BookSteps.TALL_SCREEN)
public class AddBookActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    private static AddBookActivity openAddBook() {
        // 布置作业 on the homework tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 102)).setup().get();
        main.findViewById(ResourceIds.tea_add_work_text).performClick();
        return BookSteps.open(BookSteps.nextStarted(main));
    }

    @Test
    public void bookAddedFromItsDetailsShowsOnTheDesk() {
        AddBookActivity addBook = openAddBook();
        BookSteps.tap(addBook, "数学 七年级上册（人教版）");
        CatalogNewActivity details = BookSteps.open(BookSteps.nextStarted(addBook));
        BookSteps.tap(details, "加入书架");
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(details), "移出书架"));

        View math = BookSteps.withText(BookSteps.openDesk(8), "数学 七年级上册（人教版）");
        assertNotNull(math);
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() {
        AddBookActivity addBook = openAddBook();
        addBook.findViewById(ResourceIds.ll_search).performClick();
        SearchBookActivity search = BookSteps.open(BookSteps.nextStarted(addBook));
        // it first lists the books of the teacher's classes
        TestLogin.waitFor(() -> search.findViewById(ResourceIds.plv_searchbook).getVisibility() == View.VISIBLE);
        ProfileSteps.type(search, ResourceIds.edt_searching_book_str, "化学");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestLogin.waitFor(() -> search.findViewById(ResourceIds.rel_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(ResourceIds.plv_searchbook).getVisibility());
    }
}
