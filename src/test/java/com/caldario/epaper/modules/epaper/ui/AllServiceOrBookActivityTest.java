/*
 * Checks that AllServiceOrBookActivity, built directly after a fresh log-in, fills its
 * swipe_target list with goods that include the seventh-grade English book.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.ui.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BookSteps.TALL_SCREEN)
public class AllServiceOrBookActivityTest {

    /** 全部商品 lists the shop's goods of all grades, as the shop search finds them. */
    @Test
    public void listsTheShopsGoods() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        AllServiceOrBookActivity all = Robolectric.buildActivity(AllServiceOrBookActivity.class).setup().get();
        RecyclerView goods = all.findViewById(ResourceIds.swipe_target);
        TestLogin.waitFor(() -> goods.getAdapter().getItemCount() > 0);
        // Layout makes the RecyclerView create its item views, which withText needs in order to
        // find the title.
        BookSteps.laidOut(all);
        assertNotNull(BookSteps.withText(goods, "英语 七年级上册（人教版）"));
    }
}
