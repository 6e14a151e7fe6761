package views;

import android.content.Context;
import android.view.View;

import exam.views.CompositionWritingHolder;
import exam.views.GraspStateHolder;
import exam.views.GrayClozeHolder;
import exam.views.NullViewHolder;
import exam.views.RedClozeHolder;
import exam.views.TitleHolder;
import exam.views.VideoModuleTitleHolder;
import itemview.ViewCreator;

/**
 * Builds a question block's view by its type code: 1 title, 2 cloze with gray blanks, 3 a video
 * module's title (its data a BigViedoQuestion), 4 cloze with red blanks, 5 writing task, 6 the
 * grasped / not grasped bar; any other code has no view.
 */
public class ViewFactory {

    public static View createView(Object data, int type, Context context, Boolean isEnableEvent) {
        return creatorOf(type).createView(data, context, isEnableEvent);
    }

    private static ViewCreator creatorOf(int type) {
        switch (type) {
            case 1:
                return new TitleHolder();
            case 2:
                return new GrayClozeHolder();
            case 3:
                return new VideoModuleTitleHolder();
            case 4:
                return new RedClozeHolder();
            case 5:
                return new CompositionWritingHolder();
            case 6:
                return new GraspStateHolder();
            default:
                return new NullViewHolder();
        }
    }
}
