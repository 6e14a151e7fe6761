/*
 * Checks that a service bought by parents is offered as a parent notification rather than a
 * purchase, and that tapping it records an unpaid order for the parents on the stub. It also
 * checks that the screen explaining how parents buy dials the app's service phone.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caldario.epaper.ui.TestLogin;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.ServiceEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SendParentBuyActivityTest {

    @Before
    public void logIn() {
        // Reseeds the stub, logs in the seeded teacher and sets up the image loader that the
        // service page needs.
        ServiceSteps.logIn();
    }

    /**
     * A service that parents buy is offered as 通知家长购买: the order goes to the parents, unpaid;
     * the screen that tells how parents buy names the service phone.
     */
    @Test
    public void aServiceForParentsIsSentToThemToBuy() {
        // openService returns only after the page shows its prices and the teacher's state, so the
        // button text below is final.
        BuyServiceActivity screen = ServiceSteps.openService(802);
        TextView button = screen.findViewById(ResourceIds.btn_buy_service);
        assertEquals("通知家长购买", button.getText().toString());
        button.performClick();
        // The order is sent asynchronously, and its success toast is the signal that the stub has
        // recorded it.
        TestLogin.waitFor(() -> "订单已推送到示例学堂公众号".equals(TestLogin.toastText()));
        JsonObject order = ServiceEndpoints.current().parentOrders().get(0);
        assertEquals("802", order.get("serviceId").getAsString());
        assertEquals("3", order.get("unit").getAsString());
        // State 0 is the unpaid state the order must be in, since the parents still have to pay
        // it.
        assertEquals(0, order.get("state").getAsInt());

        SendParentBuyActivity tell = Robolectric.buildActivity(SendParentBuyActivity.class, new Intent()).setup().get();
        tell.findViewById(app.res.IdRes.img_btn_right).performClick();
        // The dial intent is read from the started activities rather than from a real dialler,
        // which Robolectric does not run.
        Intent dial = shadowOf(tell).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tell.getString(app.res2.StringIds.service_phone), dial.getDataString());
    }
}
