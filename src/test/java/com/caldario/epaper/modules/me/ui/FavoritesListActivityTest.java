/*
 * Robolectric tests of the favorites list on the tall screen configuration. The list holds the
 * seed account's favorite books plus a search entry. Pulling up asks the stub for the next page,
 * and pulling down reloads. A book opened from the list shows its favorite mark, and books
 * favorited or unfavorited on their catalogues change what a reload shows.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.modules.epaper.ui.SearchBookActivity;
import com.caldario.epaper.modules.epaper.ui.TeaCatalogActivity;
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
public class FavoritesListActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void favoritesPageThroughTheStubAndRefreshShowsANewFavorite() {
        FavoritesListActivity favorites = Robolectric.buildActivity(FavoritesListActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(ResourceIds.swipe_target);
        SwipeToLoadLayout swipe = favorites.findViewById(ResourceIds.swipe_toLoad_layout);
        // the two favorites and the search entry
        TestLogin.waitFor(() -> list.getAdapter().getItemCount() == 3);
        BookSteps.tap(favorites, "英语 七年级上册（人教版）");
        // Opening a favorite's catalogue shows favorites_lay, its mark as a favorite.
        TeaCatalogActivity first = BookSteps.open(BookSteps.nextStarted(favorites));
        assertEquals(View.VISIBLE, first.findViewById(ResourceIds.favorites_lay).getVisibility());

        // pulled up at its end: page 2 is empty, the list stays
        BookSteps.pull(swipe, 1400, 600);
        // The count is read only after loading more has ended, so the empty page 2 has been
        // handled.
        TestLogin.waitFor(() -> !swipe.isLoadingMore());
        assertEquals(3, list.getAdapter().getItemCount());

        // a third book made a favorite on its catalogue shows after pulling down
        TeaCatalogActivity catalog = BookSteps.openBook(BookSteps.openDesk(7), 1);
        // The second favorite image adds the book; favorites_lay showing means the change went
        // through.
        catalog.findViewById(ResourceIds.favorive_book_img2).performClick();
        TestLogin.waitFor(() -> catalog.findViewById(ResourceIds.favorites_lay).getVisibility() == View.VISIBLE);
        // A drag from 100 down to 900 pulls down to refresh, where the drag from 1400 up to 600
        // loaded more.
        BookSteps.pull(swipe, 100, 900);
        // Three items become four: the new favorite joins the two and the search entry.
        TestLogin.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Lays out the new rows so withText can find the new book.
        BookSteps.laidOut(favorites);
        assertEquals(true, BookSteps.withText(list, "英语 七年级下册（人教版）") != null);
    }

    /** Un-favouriting both books and pulling down leaves only the search entry in the list. */
    @Test
    public void refreshAfterRemovingEveryFavoriteShowsOnlyTheSearchEntry() {
        FavoritesListActivity favorites = Robolectric.buildActivity(FavoritesListActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(ResourceIds.swipe_target);
        SwipeToLoadLayout swipe = favorites.findViewById(ResourceIds.swipe_toLoad_layout);
        TestLogin.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Each favorite is opened and unfavorited on its catalogue, and the loop waits for
        // favorites_lay to hide before the next one.
        for (String book : new String[] {"英语 七年级上册（人教版）", "英语 八年级上册（人教版）"}) {
            BookSteps.tap(favorites, book);
            TeaCatalogActivity catalog = BookSteps.open(BookSteps.nextStarted(favorites));
            catalog.findViewById(ResourceIds.favorive_book_img).performClick();
            TestLogin.waitFor(() -> catalog.findViewById(ResourceIds.favorites_lay).getVisibility() == View.GONE);
        }

        // pulled down: no favorite is left, the app opens book search
        BookSteps.pull(swipe, 100, 900);
        // With no favorite left, the reload starts book search.
        assertEquals(SearchBookActivity.class.getName(), BookSteps.nextStarted(favorites).getComponent().getClassName());
        // Only the search entry remains after the reload.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
