/*
 * Delivers posted objects to subscriber methods found by reflection. register() scans the
 * subscriber's class and its superclasses for public onEvent methods, cached per class, and files
 * one subscription per method under its parameter type, also noting per subscriber which types it
 * holds so unregister() can find them. post() expands the event's class into itself, its
 * superclasses and interfaces, also cached, and hands each matching subscription to
 * postToSubscription, which calls the method at once or queues it on a poster according to the
 * method's thread mode. Queued posts come back through invokeSubscriber(PendingPost), which skips
 * subscriptions unregistered in the meantime. The two subscription maps are guarded by the bus's
 * own lock, the two static caches by their own.
 */
package eventbus;

import android.os.Looper;
import android.util.Log;

import com.caldario.eventbus.EventBusException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The app's event bus. Subscribers register themselves and receive posted events in their public
 * one-argument methods named onEvent (posting thread), onEventMainThread, onEventBackgroundThread
 * or onEventAsync. An event reaches every method whose parameter type is the event's class, one of
 * its super classes or one of its interfaces.
 * <p>
 * {@link #getDefault()} carries the app's general events; {@link #getDownloadBus()} carries the
 * download progress events.
 */
public class EventBus {
    /**
     * Log tag for every message the bus writes.
     */
    public static String TAG = "Event";

    private static final String ON_EVENT_METHOD_NAME = "onEvent";

    /**
     * Two lazily made buses that share nothing but the static caches; an event posted on one never
     * reaches subscribers registered on the other.
     */
    private static volatile EventBus defaultInstance;
    private static volatile EventBus downloadInstance;

    /**
     * Static, so shared by every bus: event class to the list of types it is delivered as.
     */
    private static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<Class<?>, List<Class<?>>>();
    /**
     * Subscriber class to its subscriber methods, filled on the first successful register of that
     * class.
     */
    private static final Map<Class<?>, List<SubscriberMethod>> methodCache = new HashMap<Class<?>, List<SubscriberMethod>>();

    /**
     * Copy-on-write lists let post() loop over a list outside the lock while register and
     * unregister change it; the loop sees the list as it was when it began.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType;
    /**
     * Gives unregister() and isRegistered() the event types of each subscriber; a type appears
     * once for each method that takes it.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber;

    private final HandlerPoster mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final EventBusConfig config;

    public static EventBus getDefault() {
        // Double-checked creation: the volatile field lets later calls skip the lock once the bus
        // exists.
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public static EventBus getDownloadBus() {
        if (downloadInstance == null) {
            synchronized (EventBus.class) {
                if (downloadInstance == null) {
                    downloadInstance = new EventBus();
                }
            }
        }
        return downloadInstance;
    }

    /**
     * A bus of its own with default settings, apart from the two shared ones.
     */
    public EventBus() {
        this(new EventBusConfig());
    }

    EventBus(EventBusConfig config) {
        this.config = config;
        subscriptionsByEventType = new HashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
        typesBySubscriber = new HashMap<Object, List<Class<?>>>();
        mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
    }

    public void register(Object subscriber) {
        // Scanned outside the lock; a class without subscriber methods throws here, before
        // anything is subscribed.
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (this) {
            for (SubscriberMethod method : methods) {
                // If a subscription already exists, subscribe throws partway, and the methods
                // subscribed before it stay registered.
                subscribe(subscriber, method);
            }
        }
    }

    private void subscribe(Object subscriber, SubscriberMethod subscriberMethod) {
        Class<?> eventType = subscriberMethod.eventType;
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
        Subscription newSubscription = new Subscription(subscriber, subscriberMethod);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<Subscription>();
            subscriptionsByEventType.put(eventType, subscriptions);
        } else if (subscriptions.contains(newSubscription)) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered to event "
                    + eventType);
        }
        // Appended, so for each type subscribers are called in the order they registered.
        subscriptions.add(newSubscription);

        List<Class<?>> subscribedEvents = typesBySubscriber.get(subscriber);
        if (subscribedEvents == null) {
            subscribedEvents = new ArrayList<Class<?>>();
            typesBySubscriber.put(subscriber, subscribedEvents);
        }
        subscribedEvents.add(eventType);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        List<Class<?>> subscribedTypes = typesBySubscriber.get(subscriber);
        if (subscribedTypes != null) {
            for (Class<?> eventType : subscribedTypes) {
                List<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
                if (subscriptions != null) {
                    for (Subscription subscription : subscriptions) {
                        if (subscription.subscriber == subscriber) {
                            // Marked inactive first so posts of this event already queued on a
                            // poster are dropped; removing while looping is allowed because the
                            // list's iterator works on a snapshot.
                            subscription.active = false;
                            subscriptions.remove(subscription);
                        }
                    }
                }
            }
            typesBySubscriber.remove(subscriber);
        } else {
            // Unregistering an unknown object only logs a warning.
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
        }
    }

    /**
     * Posts the given event to every subscriber of its type (and of its super types).
     */
    public void post(Object event) {
        Class<?> eventClass = event.getClass();
        List<Class<?>> eventTypes = lookupAllEventTypes(eventClass);
        boolean subscriptionFound = false;
        // Compared once per post; the thread modes below decide on it.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        for (Class<?> clazz : eventTypes) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                subscriptions = subscriptionsByEventType.get(clazz);
            }
            if (subscriptions != null && !subscriptions.isEmpty()) {
                // A subscriber with methods for both A and Object gets the event twice, once
                // through each method.
                for (Subscription subscription : subscriptions) {
                    postToSubscription(subscription, event, isMainThread);
                }
                subscriptionFound = true;
            }
        }
        if (!subscriptionFound) {
            if (config.logNoSubscriberMessages) {
                Log.d(TAG, "No subscribers registered for event " + eventClass);
            }
            // The class check keeps an unanswered SubscriberEvent from posting another one without
            // end.
            if (config.sendNoSubscriberEvent && eventClass != SubscriberEvent.class) {
                post(new SubscriberEvent(this, event));
            }
        }
    }

    private void postToSubscription(Subscription subscription, Object event, boolean isMainThread) {
        switch (subscription.subscriberMethod.threadMode) {
            case PostThread:
                // Called at once on the posting thread, inside post().
                invokeSubscriber(subscription, event);
                break;
            case MainThread:
                if (isMainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    // Handed to the poster built on the main looper when posted from another
                    // thread.
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            // Called directly when already off the main thread; only posts from the main thread
            // are queued.
            case BackgroundThread:
                if (isMainThread) {
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case Async:
                // Always queued, whichever thread posts.
                asyncPoster.enqueue(subscription, event);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.subscriberMethod.threadMode);
        }
    }

    ExecutorService getExecutorService() {
        return config.executorService;
    }

    /**
     * Called by the posters: delivers a queued post unless its subscriber has unregistered since.
     */
    void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // Event and subscription are read first, so the pending post can be recycled before the
        // subscriber runs, even when it throws.
        PendingPost.recycle(pendingPost);
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // A subscriber's own exception is unwrapped; it is thrown again wrapped, logged, or,
            // with both settings off, dropped.
            if (config.throwSubscriberException) {
                throw new EventBusException("Invoking subscriber failed", cause);
            }
            if (config.logSubscriberExceptions) {
                Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                        + subscription.subscriber.getClass(), cause);
            }
        } catch (IllegalAccessException e) {
            // Methods are made accessible while scanning, so this is not an expected path.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        // Only the cache lookup holds the lock; two threads registering the same new class may
        // both scan it, and the later put wins.
        synchronized (methodCache) {
            List<SubscriberMethod> cached = methodCache.get(subscriberClass);
            if (cached != null) {
                return cached;
            }
        }
        List<SubscriberMethod> subscriberMethods = new ArrayList<SubscriberMethod>();
        Class<?> clazz = subscriberClass;
        while (clazz != null) {
            String name = clazz.getName();
            // Stops at platform classes, so their methods are neither scanned nor subscribed.
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                String methodName = method.getName();
                if (!methodName.startsWith(ON_EVENT_METHOD_NAME)) {
                    continue;
                }
                int modifiers = method.getModifiers();
                // Only public, non-static declared methods count; bridge and synthetic methods are
                // skipped.
                if ((modifiers & Modifier.PUBLIC) == 0 || (modifiers & Modifier.STATIC) != 0
                        || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 1) {
                    continue;
                }
                // The rest of the name picks the thread mode: "onEventMainThread" gives
                // "MainThread"; a name such as "onEventFoo" is skipped.
                String modifierString = methodName.substring(ON_EVENT_METHOD_NAME.length());
                ThreadMode threadMode;
                if (modifierString.length() == 0) {
                    threadMode = ThreadMode.PostThread;
                } else if (modifierString.equals("MainThread")) {
                    threadMode = ThreadMode.MainThread;
                } else if (modifierString.equals("BackgroundThread")) {
                    threadMode = ThreadMode.BackgroundThread;
                } else if (modifierString.equals("Async")) {
                    threadMode = ThreadMode.Async;
                } else {
                    continue;
                }
                SubscriberMethod subscriberMethod = new SubscriberMethod(method, threadMode, parameterTypes[0]);
                // A method overridden in a sub class is taken once, from the sub class.
                if (!subscriberMethods.contains(subscriberMethod)) {
                    // Lets invoke() reach the method even when the subscriber's class itself is
                    // not public.
                    method.setAccessible(true);
                    subscriberMethods.add(subscriberMethod);
                }
            }
            clazz = clazz.getSuperclass();
        }
        // This failure is not cached, so each register of such a class scans it again.
        if (subscriberMethods.isEmpty()) {
            throw new EventBusException("Subscriber " + subscriberClass + " has no public methods called "
                    + ON_EVENT_METHOD_NAME);
        }
        synchronized (methodCache) {
            // The same list object is returned to every later register of this class.
            methodCache.put(subscriberClass, subscriberMethods);
        }
        return subscriberMethods;
    }

    /**
     * The event's class, its super classes and all their interfaces.
     */
    private static List<Class<?>> lookupAllEventTypes(Class<?> eventClass) {
        synchronized (eventTypesCache) {
            List<Class<?>> eventTypes = eventTypesCache.get(eventClass);
            if (eventTypes == null) {
                eventTypes = new ArrayList<Class<?>>();
                Class<?> clazz = eventClass;
                while (clazz != null) {
                    eventTypes.add(clazz);
                    // Each class's interfaces and their super interfaces are added right after the
                    // class, before its superclass.
                    addInterfaces(eventTypes, clazz.getInterfaces());
                    clazz = clazz.getSuperclass();
                }
                eventTypesCache.put(eventClass, eventTypes);
            }
            return eventTypes;
        }
    }

    private static void addInterfaces(List<Class<?>> eventTypes, Class<?>[] interfaces) {
        for (Class<?> interfaceClass : interfaces) {
            // Skips an interface already added, so one reached along two paths is listed and
            // delivered once.
            if (!eventTypes.contains(interfaceClass)) {
                eventTypes.add(interfaceClass);
                addInterfaces(eventTypes, interfaceClass.getInterfaces());
            }
        }
    }
}
