/*
 * Builds the question picker with one boolean per big question and checks both how its rows look
 * and what its item clicks do. Rows are made by calling the adapter directly, and clicks go
 * through ListView.performItemClick with those same row views.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.res2.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class SelectQuestionActivityTest {

    /** A done question can't be chosen; tapping an open one hands its number back and closes. */
    @Test
    public void tappingAnOpenQuestionReturnsItsPosition() {
        // Index 0 is true and is shown as done (its arrow is GONE), and index 1 is open. The
        // titles are one-based, so position 0 reads 第1大题.
        Intent intent = new Intent().putExtra("INTENT_FLAG_OBJ_LIST", new ArrayList<>(Arrays.asList(true, false)));
        SelectQuestionActivity screen = Robolectric.buildActivity(SelectQuestionActivity.class, intent).setup().get();
        ListView list = screen.findViewById(ResourceIds.select_ques_lv);
        // getView is given a null convertView, so each row is inflated on its own, independent of
        // what the list has laid out.
        View done = list.getAdapter().getView(0, null, list);
        View open = list.getAdapter().getView(1, null, list);
        assertEquals("第1大题", ((TextView) done.findViewById(ResourceIds.item_question_title)).getText().toString());
        assertEquals(View.GONE, done.findViewById(ResourceIds.item_arrow).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(ResourceIds.item_arrow).getVisibility());

        // A click on the done row must leave the screen open. The click on the open row finishes
        // it with RESULT_OK and the zero-based position 1.
        list.performItemClick(done, 0, 0);
        assertFalse(screen.isFinishing());
        list.performItemClick(open, 1, 1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of -1 makes a missing INTENT_FLAG_ID fail instead of matching.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("INTENT_FLAG_ID", -1));
    }
}
