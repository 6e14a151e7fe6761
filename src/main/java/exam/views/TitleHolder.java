/*
 * Inflates the title layout with no parent and returns it untouched; data and isEnableEvent are
 * not read, so each call yields a fresh title with nothing filled in.
 */
package exam.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.res2.LayoutRes;
import itemview.ViewCreator;

public class TitleHolder implements ViewCreator {

    @Override
    public View createView(Object data, Context context, Boolean isEnableEvent) {
        View viewTitle = LayoutInflater.from(context).inflate(LayoutRes.title, null);
        return viewTitle;
    }
}
