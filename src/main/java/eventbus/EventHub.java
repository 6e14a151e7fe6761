package eventbus;

/**
 * Another name under which parts of the app reach the two buses of {@link EventBus}: the general
 * one and the one that carries download progress.
 */
public final class EventHub {

    private EventHub() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getDownloadBus() {
        return EventBus.getDownloadBus();
    }
}
