package eventbus;

/**
 * Another name under which screens reach the app's buses: getDefault() is the general bus,
 * getInstance() the bus of download progress (DownLoadEvent), where the download screens listen.
 */
public final class EventBusProvider {

    private EventBusProvider() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDownloadBus();
    }
}
