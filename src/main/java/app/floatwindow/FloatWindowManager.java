/*
 * Decides whether the app may show a floating window, using a ROM-specific checker or the platform
 * overlay check. Below Android 6.0, the first ROM that RomDetector matches, tested in a fixed
 * order, answers alone. Any other case falls through to hasOverlayPermission. That method sends
 * the second checked ROM to its own checker on every version, and asks Settings.canDrawOverlays by
 * reflection on 6.0 and up. One shared instance is handed out by getInstance.
 */
package app.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

import rom.FifthRomPermissionChecker;
import rom.FirstRomPermissionChecker;
import rom.FourthRomPermissionChecker;
import rom.RomDetector;
import rom.SecondRomPermissionChecker;
import rom.ThirdRomPermissionChecker;

/**
 * @desc 悬浮窗管理
 */
public class FloatWindowManager {


    /**
     * Double-checked locking: the unsynchronized test keeps later calls lock-free, and the second
     * test inside the lock stops two threads that both saw null from each building an instance.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed object.
     */
    private static volatile FloatWindowManager instance;

    private boolean enabled = true;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;

    // 各 ROM 的悬浮窗权限检查
    private boolean checkThirdRomPermission(Context context) {
         return ThirdRomPermissionChecker.checkPermission(context);
    }

    private boolean checkSecondRomPermission(Context context) {
        return SecondRomPermissionChecker.checkPermission(context);
    }

    private boolean checkFirstRomPermission(Context context) {
        return FirstRomPermissionChecker.checkPermission(context);
    }

    private boolean checkFifthRomPermission(Context context) {
        return FifthRomPermissionChecker.checkPermission(context);
    }

    private boolean checkFourthRomPermission(Context context) {
        return FourthRomPermissionChecker.checkPermission(context);
    }


    /**
     * Runs the permission check but gives the caller no result.
     */
    public void checkPermission(Context context) {
        hasPermission(context);
    }

    /**
     * check whether the device has floatWindow permission
     * 检查是否有悬浮窗permission
     */
    private boolean hasPermission(Context context) {
        //6.0 版本以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Only the first matching branch returns; a device that matches none drops to the
            // overlay check below.
            if (RomDetector.isFirstCheckedRom()) {
                return checkFirstRomPermission(context);
            } else if (RomDetector.isSecondCheckedRom()) {
                return checkSecondRomPermission(context);
            } else if (RomDetector.isThirdCheckedRom()) {
                return checkThirdRomPermission(context);
            } else if (RomDetector.isFourthCheckedRom()) {
                return checkFourthRomPermission(context);
            } else if (RomDetector.isFifthCheckedRom()) {
                return checkFifthRomPermission(context);
            }
        }
        return hasOverlayPermission(context);
    }

    /**
     * 6.0 版本之后的权限检测方式
     */
    private boolean hasOverlayPermission(Context context) {
        // Tested before the version check, so this ROM uses its own checker on any API level.
        if (RomDetector.isSecondCheckedRom()) {
            return checkSecondRomPermission(context);
        }
        // Starts true, so the method reports the permission as granted below 6.0 (for any ROM not
        // handled earlier) and whenever the reflective call throws.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;

                // Looked up reflectively instead of called directly; being static, it is invoked
                // with a null receiver.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);

                result = (Boolean) canDrawOverlays.invoke(null, context);

            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }
        return result;
    }
}
