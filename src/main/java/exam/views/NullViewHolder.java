/*
 * A ViewCreator whose createView returns null for any input, so callers get no view.
 */
package exam.views;

import android.content.Context;
import android.view.View;

import itemview.ViewCreator;

public class NullViewHolder implements ViewCreator {

    @Override
    public View createView(Object data, Context context, Boolean isEnableEvent) {
        return null;
    }
}
