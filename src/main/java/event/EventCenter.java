package event;

import eventbus.EventBus;

/**
 * Another name under which parts of the app reach the app's event bus, {@link EventBus#getDefault()}.
 */
public final class EventCenter {

    private EventCenter() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
