package com.caldario.epaper.modules.me.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.utils.ImageLoaderHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.res2.ResourceIds;
import stub.StubServer;

/** Test help for the service screens: their lists laid out, rows tapped, the buy screen opened. */
public class ServiceSteps {

    /**
     * The seeded teacher logged in on a freshly seeded server, with the image loader set up as the
     * log-in screen sets it up.
     */
    public static void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        if (!ImageLoaderHelper.getInstance().isInitialized()) {
            ImageLoaderHelper.getInstance().init(RuntimeEnvironment.getApplication());
        }
    }

    /** The service's page as a service list opens it (PageNavigator.openServiceDetail), shown. */
    public static BuyServiceActivity openService(int serviceId) {
        Intent intent = new Intent().putExtra("INTENT_FLAG_SOURCE", true).putExtra("INTENT_FLAG_ID", serviceId)
                .putExtra("INTENT_FLAG_SIGN", -1).putExtra("INTENT_FLAG_REQUESTCODE", 1004);
        BuyServiceActivity screen = Robolectric.buildActivity(BuyServiceActivity.class, intent).setup().get();
        waitForTheService(screen);
        return screen;
    }

    /** Waits until the page shows the service's prices and the teacher's state of the service. */
    public static void waitForTheService(BuyServiceActivity screen) {
        RecyclerView prices = screen.findViewById(ResourceIds.nllv_price_list);
        TextView state = screen.findViewById(ResourceIds.tv_buy_service_expire);
        TestLogin.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() > 0
                && state.getText().length() > 0 && !screen.isShowMiddleProgressBar());
    }

    /** Taps the buy button and returns the pay screen's intent that the page starts for its result. */
    public static ShadowActivity.IntentForResult buy(Activity screen) {
        screen.findViewById(ResourceIds.btn_buy_service).performClick();
        return TestLogin.waitFor(() -> shadowOf(screen).getNextStartedActivityForResult());
    }

    /** Lays the list out on a tall screen, so that each of its rows has a view. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** Lays the list view out on a tall screen, so that each of its rows has a view. */
    public static ListView layoutList(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** A finger's tap on the middle of the view, through its parent's touch handling. */
    public static void tap(View parent, View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
