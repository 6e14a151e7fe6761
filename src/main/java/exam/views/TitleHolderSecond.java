/*
 * Each createView call inflates a new title layout without a parent and hands it back as it is,
 * ignoring data and isEnableEvent.
 */
package exam.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.res2.LayoutRes;
import itemview.ViewCreator;

public class TitleHolderSecond implements ViewCreator {

    @Override
    public View createView(Object data, Context context, Boolean isEnableEvent) {
        View viewTitle = LayoutInflater.from(context).inflate(LayoutRes.title, null);
        return viewTitle;
    }
}
