/*
 * Inflates a layout that holds a GraspStateBar and hands the item data to the bar. It then
 * registers a grasp-state change listener and queries the bar's state before returning the
 * inflated view.
 */
package exam.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.caldario.epaper.widget.GraspStateBar;
import itemview.ViewCreator;

public class GraspStateHolder implements ViewCreator {

    /**
     * Reassigned on each createView call, so it refers only to the most recently created bar.
     */
    private GraspStateBar stateBar;

    @Override
    public View createView(Object data, Context context, Boolean isEnableEvent) {
        View ll_grasp_state_bar = LayoutInflater.from(context).inflate(LayoutRes.item_video_test_type_choice, null);

        stateBar = ll_grasp_state_bar.findViewById(ResourceIds.grasp_state_bar);
        stateBar.setQuestionsObject(data);
        stateBar.setOnGraspStateChangeListener(new GraspStateBar.OnGraspStateChangeListener() {
            @Override
            public void onGraspStateChange(int which) {

            }
        });
        stateBar.getGraspState();
        return ll_grasp_state_bar;
    }
}
