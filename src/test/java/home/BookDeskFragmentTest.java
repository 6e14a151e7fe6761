/*
 * Checks MainActivity's book desk tab against the shared StubServer after the seed login. One test
 * filters seven books down to the two of one grade. The other pulls up for more, adds a book from
 * the homework tab through AddBookActivity and CatalogNewActivity, and checks that showing the
 * desk again reloads it with eight books. Views are read through BookDeskFragment.getInstance(),
 * and BookSteps drives the taps, pulls and layouts.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.epaper.ui.AddBookActivity;
import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.modules.epaper.ui.CatalogNewActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.pull.SwipyRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookDeskFragmentTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void bookDeskShowsTheTeachersBooksOfTheChosenGrade() {
        // The main screen opens on the book desk tab.
        Robolectric.buildActivity(MainActivity.class).setup();
        // getInstance is static, and its view exists once setup has taken the activity through
        // creation.
        View desk = BookDeskFragment.getInstance().getView();
        RecyclerView books = desk.findViewById(ResourceIds.recyclerView);
        RecyclerView grades = desk.findViewById(ResourceIds.rv_nianji);
        // The book list fills asynchronously, so its count is polled until all seven seeded books
        // have arrived.
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == 7);
        assertEquals("英语 七年级上册（人教版）", title(books, 0));

        // Tap "八年级": only that grade's books are left.
        grades.findViewHolderForAdapterPosition(2).itemView.findViewById(ResourceIds.tv_name).performClick();
        // Grade position 2 was tapped, and polling continues until the filtered list holds its two
        // books, in the order checked below.
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == 2);
        assertEquals("英语 八年级上册（人教版）", title(books, 0));
        assertEquals("英语 八年级 听说训练", title(books, 1));
    }

    @Test
    @Config(qualifiers = BookSteps.TALL_SCREEN)
    public void bookAddedAfterPullingUpForMoreShowsWhenTheDeskIsShownAgain() {
        // openDesk waits for the desk to hold seven books, the same starting count as in the first
        // test.
        RecyclerView books = BookSteps.openDesk(7);
        Activity main = (Activity) books.getContext();
        SwipyRefreshLayout desk = BookDeskFragment.getInstance().getView().findViewById(ResourceIds.swipyRefreshLayout);

        // pulled up at the list's end: page 2 holds no more books
        BookSteps.laidOut(main);
        // The drag runs from 10 px above the layout's bottom up to y 10, an upward pull at the
        // list's end that asks for the next page.
        BookSteps.pull(desk, desk.getHeight() - 10, 10);
        assertTrue(desk.isRefreshing());
        // Refreshing was true right after the pull; polling until it turns false waits for the
        // page-2 answer, which adds no books.
        TestLogin.waitFor(() -> !desk.isRefreshing());

        // 布置作业 on the homework tab: a book's details put it on the desk
        main.findViewById(ResourceIds.main_tab1).performClick();
        main.findViewById(ResourceIds.tea_add_work_text).performClick();
        AddBookActivity addBook = BookSteps.open(BookSteps.nextStarted(main));
        BookSteps.tap(addBook, "英语 三年级上册（人教版）");
        CatalogNewActivity details = BookSteps.open(BookSteps.nextStarted(addBook));
        BookSteps.tap(details, "加入书架");
        // The details screen shows 移出书架 once the add has gone through, so the desk on the server
        // now holds the book.
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(details), "移出书架"));

        // the desk tab shown again loads the desk from its first page, with the added book
        boolean[] loaded = new boolean[1];
        // The observer is registered before the tab switch so the onChanged from the reload is not
        // missed. A one-element array is used because the anonymous class can only capture
        // effectively final locals.
        books.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        });
        main.findViewById(ResourceIds.main_tab2).performClick();
        TestLogin.waitFor(() -> loaded[0]);
        // The seven earlier books plus the added one give 8.
        assertEquals(8, books.getAdapter().getItemCount());
        assertNotNull(BookSteps.withText(BookSteps.laidOut(main), "英语 三年级上册（人教版）"));
    }

    /**
     * Idles first so the rows are bound. A position without a view holder makes
     * findViewHolderForAdapterPosition return null, ending in a NullPointerException.
     */
    private static String title(RecyclerView list, int position) {
        TestLogin.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(ResourceIds.tv_name)).getText().toString();
    }
}
