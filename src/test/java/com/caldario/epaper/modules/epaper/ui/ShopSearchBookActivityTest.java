/*
 * Searches the shop by a hot word, narrows the results by grade through a dialog, and then types a
 * term with no match. The grade picked in the dialog is also checked in the app-wide grade held by
 * EApplication, so the picker changes shared state and not only this screen's filter.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.ui.ProfileSteps;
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
public class ShopSearchBookActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void hotWordFindsTheShopsBooksOfTheGradePickedAndNoMatchShowsTheEmptyView() {
        ShopSearchBookActivity shop = Robolectric.buildActivity(ShopSearchBookActivity.class).setup().get();
        RecyclerView books = shop.findViewById(ResourceIds.swipe_target);
        // Tapping the hot-word chip starts the search. The list is polled until it is both visible
        // and holds two items.
        BookSteps.tap(shop, "听说");
        // the two books of every grade with the hot word in their names
        TestLogin.waitFor(() -> books.getVisibility() == View.VISIBLE && books.getAdapter().getItemCount() == 2);

        BookSteps.tap(shop, "全部年级");
        // The grade is applied only after the dialog's confirm button is tapped, and the count
        // then drops from 2 to 1.
        BookSteps.tapInDialog("九年级");
        BookSteps.tapInDialog("确定");
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == 1);
        // The activity is laid out before searching for text, so the recycler has bound its rows.
        BookSteps.laidOut(shop);
        assertNotNull(BookSteps.withText(books, "英语 中考听说模拟"));
        // the subject strip's first chip
        assertEquals("全部", BookSteps.text(shop.findViewById(ResourceIds.item_subject_type), ResourceIds.tx_sub_name));
        // Picking the grade in the dialog also sets the grade held by the application, and this
        // asserts its id.
        assertEquals(1109, EApplication.getInstance2().getGrade().getGradeId());

        ProfileSteps.type(shop, ResourceIds.edt_searching_book_str, "化学");
        // Only ACTION_DOWN of Enter is dispatched, and that alone must start the search for the
        // typed text.
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestLogin.waitFor(() -> shop.findViewById(ResourceIds.rel_search_empty).getVisibility() == View.VISIBLE);
    }
}
