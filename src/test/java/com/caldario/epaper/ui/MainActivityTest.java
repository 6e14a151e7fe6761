/*
 * Tests tab switching on the main screen after the seed account logs in. A tab's state is read
 * from the static MainActivity.currentFragment, the selected flag of its label, and the color of
 * its icon's GradientDrawable, which is SELECTED for the chosen tab and UNSELECTED otherwise.
 * TabState.tabsLocked is static, so the After method clears it; otherwise later tests would find
 * the tabs locked. The tests also check the tab chosen by extras in the starting intent, and that
 * the exit-login broadcast closes the screen.
 */
package com.caldario.epaper.ui;

import static com.caldario.epaper.ui.TestLogin.idle;
import static com.caldario.epaper.ui.TestLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import home.BookDeskFragment;
import home.MeFragment;
import state.TabState;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int SELECTED = 0xFF5CE191;
    private static final int UNSELECTED = 0xFF999999;

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @After
    public void unlockTabs() {
        TabState.tabsLocked = false;
    }

    @Test
    public void tapSwitchesTabAndIconsButLockedTabsStay() {
        MainActivity main = open(new Intent());
        assertTrue(main.findViewById(ResourceIds.tv_book_desk).isSelected());

        main.findViewById(ResourceIds.main_tab4).performClick();
        idle();
        assertTrue(MainActivity.currentFragment instanceof MeFragment);
        assertFalse(MainActivity.currentFragment.isHidden());
        assertTrue(main.findViewById(ResourceIds.tv_wo).isSelected());
        assertFalse(main.findViewById(ResourceIds.tv_book_desk).isSelected());
        assertEquals(SELECTED, color(main, ResourceIds.tab_img_me));
        assertEquals(UNSELECTED, color(main, ResourceIds.tab_img_bookdesk));

        // While the tabs are locked, the tap on tab 2 must leave the homework icon unselected, yet
        // tab 1 still switches back to the book desk, as the asserts below require.
        TabState.tabsLocked = true;
        main.findViewById(ResourceIds.main_tab2).performClick();
        main.findViewById(ResourceIds.main_tab1).performClick();
        idle();
        assertTrue(MainActivity.currentFragment instanceof BookDeskFragment);
        assertTrue(main.findViewById(ResourceIds.tv_book_desk).isSelected());
        assertEquals(UNSELECTED, color(main, ResourceIds.tab_img_homework));
    }

    @Test
    public void startingIntentOpensTheTabItNames() {
        // A jump2activityflag of 4 must open the Me tab.
        MainActivity main = open(new Intent().putExtra("jump2activityflag", 4));
        assertTrue(MainActivity.currentFragment instanceof MeFragment);
        assertTrue(main.findViewById(ResourceIds.tv_wo).isSelected());

        // An INTENT_FLAG_SETTING_JUMP_SOURCE of 102 must open the homework tab.
        main = open(new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 102));
        assertTrue(main.findViewById(ResourceIds.tv_homework).isSelected());
        assertEquals(SELECTED, color(main, ResourceIds.tab_img_homework));
    }

    @Test
    public void exitLoginBroadcastClosesTheMainScreen() {
        MainActivity main = open(new Intent());
        // The broadcast is sent from the screen itself; idle delivers it to its receiver before
        // finishing is checked.
        main.sendBroadcast(new Intent(LoginToken.ACTION_EXIT_LOGIN));
        idle();
        assertTrue(main.isFinishing());
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static int color(MainActivity main, int imageId) {
        // Reads the default color of the icon drawable's color state list; this needs each tab
        // icon's drawable to be a GradientDrawable.
        return ((GradientDrawable) ((ImageView) main.findViewById(imageId)).getDrawable()).getColor().getDefaultColor();
    }
}
