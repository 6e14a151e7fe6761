package itemview;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one kind of item (a question block of exam.views) from its data.
 */
public interface ViewCreator {

    View createView(Object data, Context context, Boolean isEnableEvent);
}
