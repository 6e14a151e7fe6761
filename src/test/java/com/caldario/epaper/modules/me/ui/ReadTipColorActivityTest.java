/*
 * Checks that the read-aloud colour tip page shows its title and the meaning of the red colour.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadTipColorActivityTest {

    /** The page names each colour of a read-aloud result under its title. */
    @Test
    public void showsWhatEachColourMeans() {
        // No log-in is needed: the page needs no server data.
        ReadTipColorActivity page = Robolectric.buildActivity(ReadTipColorActivity.class).setup().get();
        assertEquals("朗读提示颜色", page.getTitleText());
        // hasText searches the whole window, so the check does not depend on which view holds the
        // line.
        assertTrue(ProfileSteps.hasText(page.getWindow().getDecorView(), "红色：读错或漏读，需要多加练习"));
    }
}
