package result;

import android.content.Intent;

/**
 * Hands activity results that belong to a third-party share or sign-in (request codes 10103 and
 * 10104) to the listener that started it.
 */
public class ResultDispatcher {

    public interface OnResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static ResultDispatcher instance;

    private OnResultListener listener;

    public static synchronized ResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
