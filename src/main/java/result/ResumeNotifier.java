/*
 * Keeps one app-wide list of resume listeners behind a lazily created singleton. register skips a
 * listener already present by equals, and onResume calls each listener in the order it was
 * registered.
 */
package result;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners that the main screen came back to the front.
 */
public class ResumeNotifier {

    public interface OnResumeListener {
        void onResume();
    }

    private static ResumeNotifier instance;

    private final List<OnResumeListener> listeners = new ArrayList<>();

    public static synchronized ResumeNotifier getInstance() {
        if (instance == null) {
            instance = new ResumeNotifier();
        }
        return instance;
    }

    public void register(OnResumeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnResumeListener listener) {
        listeners.remove(listener);
    }

    public void onResume() {
        // Loops over a copy, so a listener that registers or unregisters during its callback does
        // not raise ConcurrentModificationException.
        for (OnResumeListener l : new ArrayList<>(listeners)) {
            l.onResume();
        }
    }
}
