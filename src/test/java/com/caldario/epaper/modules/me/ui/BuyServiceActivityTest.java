/*
 * Robolectric test of buying a service, from the services list to the pay screen. The banner's
 * picture opens the service page for a result. The page loads the service and its price rows.
 * Picking a price and buying starts the pay screen, whose intent carries a PayDetail built from
 * the service and the chosen row.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.ui.TestLogin;
import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.ui.EMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.res2.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BuyServiceActivityTest {

    @Before
    public void logIn() {
        ServiceSteps.logIn();
    }

    /**
     * From the services on offer (the promoted one in the banner only), a service's page shows it
     * with its prices; the price chosen fills the order that the pay screen is opened with.
     */
    @Test
    public void choosingAServiceAndAPriceFillsTheOrder() {
        ServicesActivity mall = Robolectric.buildActivity(ServicesActivity.class, new Intent()).setup().get();
        RecyclerView services = mall.findViewById(ResourceIds.recycler_view);
        // Three adapter items, with the banner row at position 0 and the exam service's row at
        // position 2.
        TestLogin.waitFor(() -> services.getAdapter().getItemCount() == 3);
        assertEquals("英语听说考试", ServiceSteps.text(ServiceSteps.layout(services).getChildAt(2), ResourceIds.tv_service_name));
        // The slide show's first child is a group whose first child is the clickable banner
        // picture.
        ViewGroup banner = (ViewGroup) ((ViewGroup) services.getChildAt(0).findViewById(ResourceIds.slide_show_view)).getChildAt(0);
        banner.getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(mall).getNextStartedActivityForResult();
        // 1004 is the request code the banner uses to start the service page for a result.
        assertEquals(1004, opened.requestCode);

        BuyServiceActivity screen = Robolectric.buildActivity(BuyServiceActivity.class, opened.intent).setup().get();
        ServiceSteps.waitForTheService(screen);
        RecyclerView prices = ServiceSteps.layout(screen.findViewById(ResourceIds.nllv_price_list));
        assertEquals("语文课外阅读", ServiceSteps.text(screen.getWindow().getDecorView(), ResourceIds.buy_service_name));
        assertEquals("立即购买", ((TextView) screen.findViewById(ResourceIds.btn_buy_service)).getText().toString());
        // The second price row is the 12-unit one; picking it gives goods_num 12 and price 99.0
        // below.
        assertEquals("12", ServiceSteps.text(prices.getChildAt(1), ResourceIds.price_date_view));
        // Clicking the row's price_mouth_view selects that price for the order.
        prices.getChildAt(1).findViewById(ResourceIds.price_mouth_view).performClick();

        // ServiceSteps.buy presses buy and returns the pay screen's intent-for-result.
        ShadowActivity.IntentForResult pay = ServiceSteps.buy(screen);
        assertEquals(EMainActivity.class.getName(), pay.intent.getComponent().getClassName());
        PayDetail order = (PayDetail) pay.intent.getSerializableExtra("PAY_DETAIL");
        assertEquals("语文课外阅读", order.getName());
        assertEquals(99.0, order.getPrice(), 0.001);
        assertEquals(12, order.getSingParms().getGoods_num());
        assertEquals("803", order.getSingParms().getServiceId());
    }
}
