package share;

import android.content.Intent;

/**
 * Where the screens that share hand the results of QQ's share screens (request codes 10103 and
 * 10104), which Android gives back to the screen that started the share.
 */
public class ActivityResultHandler {

    private static ActivityResultHandler instance;

    public static synchronized ActivityResultHandler getInstance() {
        if (instance == null) {
            instance = new ActivityResultHandler();
        }
        return instance;
    }

    /**
     * A result of QQ's share screen, for the share to QQ that waits for it. No share in the build
     * opens QQ's screen yet, so none waits and the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
