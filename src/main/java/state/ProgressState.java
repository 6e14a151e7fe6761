package state;

/**
 * Whether the download progress dialog closes when an event arrives for another download than
 * the one it shows. Off unless switched on, so the dialog keeps waiting for its own download.
 */
public class ProgressState {

    private static final ProgressState INSTANCE = new ProgressState();

    private volatile boolean hide;

    private ProgressState() {
    }

    public static ProgressState getInstance() {
        return INSTANCE;
    }

    public boolean shouldHide() {
        return hide;
    }
}
