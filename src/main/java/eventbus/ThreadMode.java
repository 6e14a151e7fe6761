package eventbus;

/**
 * The thread a subscriber method is called on, taken from its name: onEvent (posting thread),
 * onEventMainThread, onEventBackgroundThread and onEventAsync.
 */
public enum ThreadMode {
    PostThread,
    MainThread,
    BackgroundThread,
    Async
}
