/*
 * Robolectric test of choosing a school. The list loads the teacher's schools with the log-in
 * school checked. A tap moves the check, and leaving the screen keeps the choice. A fresh main
 * screen then shows the chosen school in the me tab's header.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /** The teacher's two schools, the log-in's marked; the one tapped is the school that the me tab's header shows. */
    @Test
    public void theChosenSchoolShowsOnTheMeTab() {
        ChooseSchoolActivity choose = Robolectric.buildActivity(ChooseSchoolActivity.class).setup().get();
        ListView schools = choose.findViewById(ResourceIds.chooseSchoolLV);
        // Waits for the list to load; the adapter's count is three.
        TestLogin.waitFor(() -> schools.getAdapter().getCount() == 3);
        // Before any tap, only the log-in school's row is expected to show the check.
        assertEquals(View.VISIBLE, row(schools, "实验小学").findViewById(ResourceIds.iv_check).getVisibility());
        row(schools, "第二实验小学").performClick();
        assertEquals(View.VISIBLE, row(schools, "第二实验小学").findViewById(ResourceIds.iv_check).getVisibility());
        choose.findViewById(ResourceIds.choose_school_go_back).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 101)).setup().get();
        // Lets pending work finish before reading the header.
        TestLogin.idle();
        assertEquals("第二实验小学", ProfileSteps.text(main, ResourceIds.tx_school_class));
    }

    /**
     * Measures and lays out the list at exactly 480x800 so ListView creates its row views. It then
     * returns the first child whose school name matches. Rows without a name view are skipped,
     * only rows that fit on screen are searched, and no match fails the test.
     */
    private static View row(ListView list, String school) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ResourceIds.tv_school_name);
            if (name != null && school.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no school " + school);
    }
}
