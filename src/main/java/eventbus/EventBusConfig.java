/*
 * Holds package-private settings that EventBus reads. Every flag defaults to on except
 * throwSubscriberException, and eventTypesFilter starts null.
 */
package eventbus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Change the advanced parameters of {@link EventBus}.
 */
public class EventBusConfig {
    /**
     * One cached thread pool shared by every config instance that keeps the default executor.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    boolean logSubscriberExceptions;
    boolean logNoSubscriberMessages;
    boolean sendSubscriberExceptionEvent;
    boolean sendNoSubscriberEvent;
    boolean throwSubscriberException;
    boolean skipMethodVerification;
    ExecutorService executorService;
    List<Class<?>> eventTypesFilter;

    EventBusConfig() {
        logSubscriberExceptions = true;
        logNoSubscriberMessages = true;
        sendSubscriberExceptionEvent = true;
        sendNoSubscriberEvent = true;
        skipMethodVerification = true;
        executorService = DEFAULT_EXECUTOR;
    }
}
