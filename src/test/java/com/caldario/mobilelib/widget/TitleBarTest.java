package com.caldario.mobilelib.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /** A menu put in the title, then a plain title again (as a screen's progress): the plain title shows. */
    @Test
    public void theMenuTitleGivesWayToTheDynamicTitle() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        bar.setMenuTitle(new String[] {"全部", "未读"});
        bar.setDynamicTitle("2/5");
        assertEquals("2/5", bar.getTitle());
    }
}
