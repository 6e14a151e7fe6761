/*
 * Checks that asking to view a work's details, while its answers are held back until an hour from
 * now, is refused and the toast overlay shows the time of release. A second refusal reuses the
 * same overlay with only the time text, and once the main looper's clock moves on three seconds
 * the overlay is gone.
 */
package com.caldario.epaper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.modules.me.ui.UpdateUserNameActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.widget.toast.ToastLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;

import app.res.IdRes;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckIsExamForDetailTest {

    /**
     * Answers held back until a time show that time in the screen's toast overlay (ToastBuilder),
     * which the next message reuses and which hides itself after its time.
     */
    @Test
    public void heldBackAnswersShowTheirTimeInTheScreensToast() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        UpdateUserNameActivity screen = Robolectric.buildActivity(UpdateUserNameActivity.class).setup().get();
        long now = System.currentTimeMillis() / 1000;
        CheckIsExamForDetail.INSTANCE.checkExamATime(now + 3600, "w1", now, 0, 1, 0);

        assertFalse(CheckIsExamForDetail.INSTANCE.isOrNotWatchDetails(screen, "w1", 1));
        // The expected time is formatted with the same month, day, hour and minute pattern in the
        // default time zone, so the comparison holds wherever the test runs.
        String time = new SimpleDateFormat("M月d号 H:mm").format((now + 3600) * 1000L);
        TextView content = screen.findViewById(IdRes.tv_content);
        assertEquals("提交成功," + time + "后才可查看哦", content.getText().toString());
        ToastLayout overlay = (ToastLayout) screen.findViewById(IdRes.rl_toast).getParent();

        assertFalse(CheckIsExamForDetail.INSTANCE.isOrNotWatchDetails(screen, "w1", 0));
        assertEquals(time + "后才可查看哦", content.getText().toString());
        // The same parent as before shows that the second message went into the existing overlay
        // rather than a new one.
        assertEquals(overlay, screen.findViewById(IdRes.rl_toast).getParent());

        // idleFor moves Robolectric's main looper clock forward, so the overlay's delayed hide
        // runs without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
