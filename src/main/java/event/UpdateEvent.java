package event;

/**
 * Posted on the app's event bus when a class's information was changed on the server
 * (UpdateClassNameActivity); update tells that the class data should be loaded again.
 */
public class UpdateEvent {

    public final boolean update;

    public UpdateEvent(boolean update) {
        this.update = update;
    }
}
