/*
 * Pairs an event with the EventBus it was posted on; both fields are final.
 */
package eventbus;

public final class SubscriberEvent {
    public SubscriberEvent(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }

    public final EventBus eventBus;
    public final Object event;

}
