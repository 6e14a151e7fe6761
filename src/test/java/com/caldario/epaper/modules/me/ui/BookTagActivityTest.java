/*
 * Robolectric test of the book category screen on the tall screen configuration. After a stub
 * reset and the seed account's login, the category opens with all of its grades' books, and
 * tapping a grade label narrows the list to that grade's single book.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.epaper.ui.BookSteps;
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
public class BookTagActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void categorysBooksOfTheClassesNarrowToTheGradeTapped() {
        BookTagActivity screen = Robolectric.buildActivity(BookTagActivity.class, new Intent()
                .putExtra("INTENT_FLAG_BOOKMARK", 1).putExtra("INTENT_FLAG_TITLE", "同步教材")).setup().get();
        RecyclerView books = screen.findViewById(ResourceIds.swipe_target);
        // the category's four books of all grades
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == 4);
        BookSteps.tap(screen, "八年级");
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == 1);
        // Lays the screen out so the remaining row exists as a view before withText searches it.
        BookSteps.laidOut(screen);
        assertNotNull(BookSteps.withText(books, "英语 八年级上册（人教版）"));
    }
}
