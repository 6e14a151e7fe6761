package toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.caldario.mobilelib.application.BaseApplication;

/**
 * Shows plain toasts on the main thread, from any thread. The duration is in milliseconds, as
 * with ToastBuilder; 0 (or anything up to the short length, 2 s) shows a short toast, more a
 * long one.
 */
public class ToastHelper {

    private static final long SHORT_DURATION = 2000L;

    private static ToastHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void show(final CharSequence text, long duration) {
        final int length = duration > SHORT_DURATION ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), text, length).show();
            }
        });
    }

    public void showToast(String text, long duration) {
        show(text, duration);
    }
}
