/*
 * Checks that the my-services screen lists the teacher's services from the server with their
 * states and opens one. It waits for both items to arrive and for the progress bar to go. It then
 * lays the list out so rows exist and reads each row's texts. A tap on the bought service must
 * start the buy screen with that service's id.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class MyServicesActivityTest {

    @Before
    public void logIn() {
        // The shared log-in step for the service screens.
        ServiceSteps.logIn();
    }

    /** The teacher's services from the server, each with its state; a tap opens the service's page. */
    @Test
    public void listsTheTeachersServicesWithTheirStateAndOpensOne() {
        MyServicesActivity screen = Robolectric.buildActivity(MyServicesActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(ResourceIds.my_services_rv);
        // Both the item count and the hidden progress bar are waited for, since the adapter can
        // fill before loading ends.
        TestLogin.waitFor(() -> list.getAdapter().getItemCount() == 2 && !screen.isShowMiddleProgressBar());
        // Lays the recycler view out so getChildAt returns rows.
        ServiceSteps.layout(list);
        View bought = list.getChildAt(0);
        assertEquals("英语同步听说", ServiceSteps.text(bought, ResourceIds.my_services_name));
        assertEquals("已购买", ServiceSteps.text(bought, ResourceIds.my_services_expire));
        // The level text of a bought service ends with 到期 after its date.
        assertTrue(ServiceSteps.text(bought, ResourceIds.my_services_level).endsWith("到期"));
        assertEquals("已过期", ServiceSteps.text(list.getChildAt(1), ResourceIds.my_services_expire));
        // With items present, the empty view stays gone.
        assertEquals(View.GONE, screen.findViewById(ResourceIds.ll_no_data).getVisibility());

        ServiceSteps.tap(list, bought);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyServiceActivity.class.getName(), opened.getComponent().getClassName());
        // 801 is the id of the first service; getIntExtra falls back to 0 if the extra is missing.
        assertEquals(801, opened.getIntExtra("INTENT_FLAG_ID", 0));
    }
}
