package bus;

import eventbus.EventBus;

/**
 * The name under which the download manager reaches the bus that carries download progress,
 * {@link EventBus#getDownloadBus()}: the screens that show downloads listen there.
 */
public final class EventCenter {

    private EventCenter() {
    }

    public static EventBus getDefault() {
        return EventBus.getDownloadBus();
    }
}
