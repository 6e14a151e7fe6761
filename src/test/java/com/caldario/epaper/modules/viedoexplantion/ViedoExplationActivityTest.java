/*
 * Builds the video explanation screen with no stub server and no log-in, and checks its blocks
 * straight after setup.
 */
package com.caldario.epaper.modules.viedoexplantion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class ViedoExplationActivityTest {

    /** The title, both cloze passages, the writing task and the grasp bar show; "not grasped" opens the analysis buttons. */
    @Test
    public void showsTheQuestionBlocksAndTheAnalysisWhenNotGrasped() {
        ViedoExplationActivity screen = Robolectric.buildActivity(ViedoExplationActivity.class).setup().get();
        ViewGroup blocks = screen.findViewById(ResourceIds.viedo_explantion_lay);
        // The five blocks are reached by index: the cloze passage is child 1 and the grasp bar
        // with its buttons is child 4.
        assertEquals(5, blocks.getChildCount());
        TextView cloze = blocks.getChildAt(1).findViewById(ResourceIds.tv_close_blank_content);
        // The passage text begins with two spaces, and the prefix check includes them.
        assertTrue(cloze.getText().toString().startsWith("  It was the afternoon of April 1."));
        View analysis = blocks.getChildAt(4).findViewById(ResourceIds.handle_analysis_bar);
        // The analysis bar starts gone and must only show after the not-grasped button is tapped.
        assertEquals(View.GONE, analysis.getVisibility());
        blocks.getChildAt(4).findViewById(ResourceIds.video_no_grasp_btn).performClick();
        assertEquals(View.VISIBLE, analysis.getVisibility());
    }
}
