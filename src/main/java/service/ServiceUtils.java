package service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Asks the system about the app's services.
 */
public class ServiceUtils {

    /** Whether the service of that class name (fully qualified) runs now. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
