package com.caldario.epaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.res2.ResourceIds;
import com.caldario.libs.media.DeviceSurface;
import stub.StubServer;

/**
 * The program's start: the app (as stub.StubbedApplication, which first runs the stub server and
 * points the app at it through its host setting) launches the launcher that the manifest names, and follows each screen that it opens, as a
 * user would: on the guide it pages to the end and taps the start button; on the log-in screen,
 * when a screen class is given (-Dscreen=...), it types the stub's seeded account, ticks the
 * agreement and taps log-in, shows each tab of the main screen, then opens that screen (with the
 * extras given as -Dextras=KEY=VALUE,..., for a screen that is opened with them, or the way the
 * code opens it where ScreenInput knows it), gives it (or the main screen, when that is the
 * screen given) the user's input where ScreenInput has some, and so on with each screen that
 * this opens. A PNG of
 * each screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = DeviceSurface.class)
public class StartApp {

    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        screens.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(launchers.get(0).activityInfo.packageName,
                launchers.get(0).activityInfo.name);
        while (next != null) {
            Activity activity = open(next);
            capture(activity);
            if (activity.getClass().getSimpleName().equals("GuideActivity")) {
                ViewPager pager = activity.findViewById(ResourceIds.view_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                idle();
                capture(activity);
                activity.findViewById(ResourceIds.btn_gotomain).performClick();
            } else if (activity.getClass().getSimpleName().equals("NewLoginActivity") && !screen.isEmpty()) {
                ((EditText) activity.findViewById(ResourceIds.loginAccount)).setText(StubServer.SEED_ACCOUNT);
                ((EditText) activity.findViewById(ResourceIds.edt_loginPassword)).setText(StubServer.SEED_PASSWORD);
                ((CompoundButton) activity.findViewById(ResourceIds.check_agreement)).setChecked(true);
                capture(activity);
                activity.findViewById(ResourceIds.loginLogin).performClick();
                Activity main = open(waitForNextActivity(activity));
                for (int tab : new int[]{ResourceIds.main_tab1, ResourceIds.main_tab2, ResourceIds.main_tab3,
                        ResourceIds.main_tab4}) {
                    main.findViewById(tab).performClick();
                    settle();
                    capture(main);
                }
                if (!screen.equals(main.getClass().getName())) {
                    Intent opening = ScreenInput.openedBy(main, screen);
                    Activity opened = open(opening != null ? opening : withExtras(new Intent().setClassName(main, screen)));
                    capture(opened);
                    follow(opened);
                } else {
                    follow(main);
                }
                break;
            } else {
                break;
            }
            next = waitForNextActivity(activity);
        }
    }

    /**
     * Gives the screen the user's input (ScreenInput), shows it, and goes on likewise with the
     * screen that this opens, until a screen takes no input or opens none.
     */
    private void follow(Activity screen) throws Exception {
        while (true) {
            boolean opensNext = ScreenInput.give(screen);
            capture(screen);
            Intent started = opensNext ? waitForNextActivity(screen) : null;
            if (started == null) {
                return;
            }
            screen = open(started);
            capture(screen);
        }
    }

    /** The extras given as -Dextras=KEY=VALUE,... (a whole number as an int extra). */
    private static Intent withExtras(Intent intent) {
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Waits up to ten seconds for the screen to start another, letting its requests answer; null
     * (after a last picture of the screen) when it starts none.
     */
    private Intent waitForNextActivity(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        capture(activity);
        return null;
    }

    /** Lets a screen's requests answer for two seconds. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(100);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void capture(Activity activity) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        DeviceSurface.compose(root, canvas);
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
