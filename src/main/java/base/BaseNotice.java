package base;

/**
 * The type of the notices that screens post to each other on the app's event bus.
 */
public class BaseNotice {
}
