/*
 * Two binding hooks: one receives a GlideManager, the other a QuestionItem, each along with a
 * Context.
 */
package ui.callbacks;

import android.content.Context;

import common.GlideManager;
import common.QuestionItem;

public interface ViewBinder {

    void bindItem(Context context, GlideManager glide);
    void bindJob(Context context, QuestionItem questionItem);
}
