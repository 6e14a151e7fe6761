/*
 * Holds one subscriber method as a value, with the thread mode it runs in and the event type it
 * takes. Two entries are equal when the method name and event type match, whatever their declaring
 * class or thread mode.
 */
package eventbus;

import java.lang.reflect.Method;

/**
 * One onEvent* method of a subscriber class with the event type it takes.
 */
final class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;

    SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SubscriberMethod) {
            SubscriberMethod o = (SubscriberMethod) other;
            // Compares method names rather than Method objects, so an override and the method it
            // overrides count as equal. Event types must be the identical Class.
            return method.getName().equals(o.method.getName()) && eventType == o.eventType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the name and event type, the same fields equals reads, so equal entries hash
        // alike.
        return method.getName().hashCode() * 31 + eventType.hashCode();
    }
}
