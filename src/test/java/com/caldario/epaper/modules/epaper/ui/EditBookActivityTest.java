/*
 * Checks that deleting a book from EditBookActivity's grid and confirming the dialog drops the
 * grid from 7 books to 6. A newly built desk then no longer lists the deleted book.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.GridView;

import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res2.ResourceIds;
import res.ViewIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BookSteps.TALL_SCREEN)
public class EditBookActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void deletedBookLeavesTheDesk() {
        EditBookActivity edit = Robolectric.buildActivity(EditBookActivity.class).setup().get();
        GridView books = edit.findViewById(ViewIds.book_gv);
        TestLogin.waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() == 7);
        BookSteps.laidOut(edit);
        // Grid children exist only after layout, so laidOut comes first. Child 1 is the second
        // book.
        books.getChildAt(1).findViewById(ResourceIds.icon_delete_book).performClick();
        BookSteps.tapInDialog(edit.getString(android.R.string.ok));
        TestLogin.waitFor(() -> books.getAdapter().getCount() == 6);
        // After the delete, the next book moves up into position 1.
        assertEquals("语文 七年级上册 名著导读", BookSteps.text(books.getChildAt(1), ResourceIds.item_book_title));

        assertNull(BookSteps.withText(BookSteps.openDesk(6), "英语 七年级下册（人教版）"));
    }
}
