package state;

/**
 * App-wide switch read by the content screens: when enabled, a download event for another
 * download than the one the user clicked closes the download progress dialog. It is off unless
 * switched on, so the dialog keeps waiting for the clicked download.
 */
public class GlobalState {

    private static final GlobalState INSTANCE = new GlobalState();

    private volatile boolean enabled;

    private GlobalState() {
    }

    public static GlobalState getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
