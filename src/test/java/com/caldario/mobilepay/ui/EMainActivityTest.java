/*
 * Walks the pay screen of a service purchase. The @Before logs in, opens the page of service type
 * 803, buys its first price and builds EMainActivity from the intent that the page started for a
 * result. Each test picks a pay method, taps pay and reads the order that ServiceEndpoints
 * recorded. openStatus then builds PayStatusActivity and passes its result back to the pay screen,
 * and backToTheService passes the pay screen's result on to the service page. This order must be
 * kept, because each result is what its caller reacts to.
 */
package com.caldario.mobilepay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.ui.BuyServiceActivity;
import com.caldario.epaper.modules.me.ui.ServiceSteps;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.mobilepay.bean.PayMethod;
import com.caldario.mobilepay.view.EPayMain;
import com.caldario.mobilepay.view.EPayMethodContainer;
import com.caldario.mobilepay.view.PayDetailContainer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.res.DrawableRes;
import app.res.IdRes;
import stub.ServiceEndpoints;

@RunWith(RobolectricTestRunner.class)
public class EMainActivityTest {

    /**
     * The service page is kept so that backToTheService can deliver the pay screen's result to it.
     */
    private BuyServiceActivity service;
    /**
     * The service page's started-for-result request: its intent builds the pay screen and is also
     * the request that the returning result is matched against.
     */
    private ShadowActivity.IntentForResult payOpened;
    /**
     * Rebuilt before each test, so no choice made in one test carries over to the next.
     */
    private EMainActivity pay;

    /** The reading service's page (not bought), its first price (6 months) taken to the pay screen. */
    @Before
    public void openThePayScreen() {
        ServiceSteps.logIn();
        service = ServiceSteps.openService(803);
        payOpened = ServiceSteps.buy(service);
        pay = Robolectric.buildActivity(EMainActivity.class, payOpened.intent).setup().get();
        // These name and price checks confirm, before any test runs, that the pay screen received
        // the order for the first price, ¥60.00.
        assertEquals("语文课外阅读", text(pay, PayDetailContainer.payDetailName));
        assertEquals("￥60.00", text(pay, PayDetailContainer.payDetailPrice));
    }

    /** Alipay (a stand-in here) does not pay the order that the gateway took: the result is unpaid. */
    @Test
    public void anOrderLeftUnpaidShowsTheFailedPurchase() {
        ListView ways = pay.findViewById(EPayMethodContainer.payMethodLV);
        // The list is laid out first so that row 1 exists as a child for the click below.
        ServiceSteps.layoutList(ways);
        // Row 1 is the Alipay row, as the rechargeType check in the next test confirms.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        pay.findViewById(EPayMain.payOk).performClick();

        PayStatusActivity status = openStatus();
        assertEquals("Sorry!购买失败", text(status, IdRes.tx_pay_statues));
        assertEquals("商品名称:语文课外阅读", text(status, IdRes.tx_service_name));
        // The first order recorded since the reset. Its 6 months and fee of 60.0 match the price
        // chosen in @Before, and paid stays false.
        JsonObject order = ServiceEndpoints.current().orders().get(0);
        assertEquals(6, order.get("months").getAsInt());
        assertEquals(60.0, order.get("fee").getAsDouble(), 0.001);
        assertFalse(order.get("paid").getAsBoolean());

        // The result passed back to the service page produces the unfinished-purchase toast and
        // leaves service 803 unbought.
        backToTheService(status);
        TestLogin.waitFor(() -> "购买未完成".equals(TestLogin.toastText()));
        assertFalse(ownedService(803).isBuy());
    }

    /**
     * Alipay chosen, then the window laid out again at a new width (a split-screen or freeform
     * window resized), which binds the list's rows again: the order still goes by Alipay.
     */
    @Test
    public void theChosenWayOutlastsTheWindowLaidOutAgain() {
        ListView ways = pay.findViewById(EPayMethodContainer.payMethodLV);
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        View window = pay.getWindow().getDecorView();
        // The decor view is measured at exactly 480 px wide with its current height and laid out
        // again, which binds the list's rows anew after the choice was made.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, window.getHeight());
        pay.findViewById(EPayMain.payOk).performClick();

        PayStatusActivity status = openStatus();
        assertEquals("Sorry!购买失败", text(status, IdRes.tx_pay_statues));
        JsonObject order = ServiceEndpoints.current().orders().get(0);
        // rechargeType holds the PayType constant of the chosen way, so it must still be the
        // Alipay value after the relayout.
        assertEquals(PayMethod.PayType.PAY_TYPE_ALIPAY, order.get("rechargeType").getAsInt());
    }

    /**
     * Without WeChat on the device, the order's QR code is shown; paid from another phone (the
     * test's own call to the gateway), the purchase succeeds and the service is bought.
     */
    @Test
    public void anOrderPaidThroughItsQrCodeMakesTheServiceBought() {
        // No row is tapped here, and paying starts an activity for a result, which is built below
        // as QRCodePayActivity.
        pay.findViewById(EPayMain.payOk).performClick();
        ShadowActivity.IntentForResult qrOpened = TestLogin.waitFor(() -> shadowOf(pay).getNextStartedActivityForResult());
        QRCodePayActivity qr = Robolectric.buildActivity(QRCodePayActivity.class, qrOpened.intent).setup().get();
        // A BitmapDrawable in the image view shows that a QR code bitmap was drawn for the order.
        assertTrue(((ImageView) qr.findViewById(IdRes.iv_pay_qr)).getDrawable() instanceof BitmapDrawable);
        String rechargeNo = ServiceEndpoints.current().orders().get(0).get("rechargeNo").getAsString();
        assertEquals("weixin://wxpay/bizpayurl?pr=" + rechargeNo, qrOpened.intent.getStringExtra("code_url"));

        // The order is marked paid on the endpoints before backing out. This is what lets the
        // status read as success even though the QR screen returns RESULT_CANCELED.
        ServiceEndpoints.current().markPaid(rechargeNo);
        qr.onBackPressed();
        // Robolectric does not pass results between activities by itself, so the canceled result
        // is handed to the pay screen by hand.
        shadowOf(pay).receiveResult(qrOpened.intent, Activity.RESULT_CANCELED, null);
        PayStatusActivity status = openStatus();
        assertEquals("恭喜你!购买成功", text(status, IdRes.tx_pay_statues));

        backToTheService(status);
        // isBuy is polled with waitFor rather than asserted at once, because the owned list can
        // change only after further looper work.
        TestLogin.waitFor(() -> ownedService(803).isBuy());
        assertFalse(ownedService(803).isbExpired());
    }

    /** The virtual-coin row's icon, while the coins are not chosen, is the empty circle. */
    @Test
    public void theUnchosenCoinIconIsTheEmptyCircle() {
        Drawable icon = pay.findViewById(EPayMethodContainer.payMethodVirtualIv).getBackground().getCurrent();
        // getCurrent picks the state drawable that is current now, and its source resource must be
        // check_circle_normal while the coin row is unchosen.
        assertEquals(DrawableRes.check_circle_normal, shadowOf(icon).getCreatedFromResId());
    }

    /**
     * Takes the pay screen's next started-for-result intent, checks that it targets
     * PayStatusActivity, builds that screen, backs out of it and hands its result code and intent
     * to the pay screen. Tests must call it after tapping pay, or waitFor has nothing to return.
     */
    private PayStatusActivity openStatus() {
        ShadowActivity.IntentForResult opened = TestLogin.waitFor(() -> shadowOf(pay).getNextStartedActivityForResult());
        assertEquals(PayStatusActivity.class.getName(), opened.intent.getComponent().getClassName());
        PayStatusActivity status = Robolectric.buildActivity(PayStatusActivity.class, opened.intent).setup().get();
        // Pressing back makes the status screen set the result that its shadow reports on the next
        // line.
        status.onBackPressed();
        shadowOf(pay).receiveResult(opened.intent, shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());
        return status;
    }

    /** The pay screen's result goes back to the service's page. */
    private void backToTheService(PayStatusActivity status) {
        // The pay screen must already be finishing on the status result; its result code and
        // intent are only forwarded after that check.
        assertTrue(pay.isFinishing());
        assertNotNull(status);
        shadowOf(service).receiveResult(payOpened.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    /**
     * Searches EApplication's service list by service type. It throws AssertionError instead of
     * returning null, so a missing type fails with its id, for example "no service 803".
     */
    private static ServiceDetail ownedService(int id) {
        for (ServiceDetail detail : EApplication.getInstance2().getServiceDetailList()) {
            if (detail.getServiceType() == id) {
                return detail;
            }
        }
        throw new AssertionError("no service " + id);
    }

    /**
     * Reads the text of the TextView with the given id; an id not found on the screen ends in a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
