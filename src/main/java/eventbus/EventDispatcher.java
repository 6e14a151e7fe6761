package eventbus;

/**
 * Another name under which parts of the app reach the app's event bus, {@link EventBus#getDefault()}.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
