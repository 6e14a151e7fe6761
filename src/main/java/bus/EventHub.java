package bus;

import eventbus.EventBus;

/**
 * Another name under which parts of the app reach the app's event bus, {@link EventBus#getDefault()}.
 */
public final class EventHub {

    private EventHub() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
