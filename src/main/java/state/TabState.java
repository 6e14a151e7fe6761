package state;

/**
 * State of the main screen's tab bar.
 */
public class TabState {

    /**
     * While true, the homework and me tabs ignore taps.
     */
    public static boolean tabsLocked;

    /**
     * True while the book desk tab is the one shown.
     */
    public static boolean bookDeskVisible;
}
