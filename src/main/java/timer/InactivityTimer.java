/*
 * Finishes the given activity five minutes after the timer is built, unless shutdown comes first;
 * the delay runs on a private single thread.
 */
package timer;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scan screen after five minutes, so that the camera is not left on.
 */
public class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public InactivityTimer(final Activity activity) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The scheduled task runs on the executor's thread, so finish is posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    public void shutdown() {
        // Drops the pending finish.
        executor.shutdownNow();
    }
}
