package com.caldario.epaper.modules.epaper.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;

import org.robolectric.Robolectric;

import app.res2.ResourceIds;
import home.BookDeskFragment;

/** Test help for the book screens: the book desk, the screen a tap starts, views by their text. */
public class BookSteps {

    /** A screen tall enough to show a whole list of the seed's books. */
    public static final String TALL_SCREEN = "w360dp-h2000dp";

    /**
     * A new main screen, on its book desk tab (a new desk, as in a new run of the app: the shared
     * one of an earlier test would be another main screen's), once the desk shows count books.
     */
    public static RecyclerView openDesk(int count) {
        try {
            java.lang.reflect.Field shared = BookDeskFragment.class.getDeclaredField("instance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        View desk = BookDeskFragment.getInstance().getView();
        RecyclerView books = desk.findViewById(ResourceIds.recyclerView);
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == count);
        return books;
    }

    /** Taps a book of the desk and opens the screen that the tap starts. */
    public static <T extends Activity> T openBook(RecyclerView books, int position) {
        books.findViewHolderForAdapterPosition(position).itemView.performClick();
        return open(nextStarted((Activity) books.getContext()));
    }

    /** Opens the screen that an intent names, as the system does for startActivity. */
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            TestLogin.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the activity starts next, waiting for the server's answer. */
    public static Intent nextStarted(Activity activity) {
        return TestLogin.waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** The shown view under root that reads text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity's window, measured and laid out on the screen as a frame does. */
    public static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return root;
    }

    /**
     * Taps the row that shows text (its nearest clickable view, or its row of a list), once the
     * server's answer shows it and a second has passed, as between a user's taps (the app drops
     * taps that follow another within a second).
     */
    public static void tap(Activity activity, String text) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View view = TestLogin.waitFor(() -> withText(laidOut(activity), text));
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                TestLogin.idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        TestLogin.idle();
    }

    /** Taps the button of the dialog on top that reads text. */
    public static void tapInDialog(String text) {
        View button = withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        TestLogin.idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The device on Wi-Fi (the app downloads packages only there without asking). */
    public static void onWifi() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
    }

    /**
     * A new bus of download progress, as in a new run of the app: the one of an earlier test may
     * hold a delivery to the main thread that the test's end dropped, and then delivers nothing.
     */
    public static void newDownloadBus() {
        try {
            java.lang.reflect.Field bus = eventbus.EventBus.class.getDeclaredField("downloadInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A book's details, opened from 我的书籍 as the homework tab's 布置作业 opens it. */
    public static CatalogNewActivity openDetails(String book) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 102)).setup().get();
        main.findViewById(ResourceIds.tea_add_work_text).performClick();
        AddBookActivity addBook = BookSteps.open(BookSteps.nextStarted(main));
        BookSteps.tap(addBook, book);
        return BookSteps.open(BookSteps.nextStarted(addBook));
    }

    /** A finger drawn down (or up) the view from fromY to toY, through its touch handling. */
    public static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
