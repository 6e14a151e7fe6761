/*
 * Builds a title view whose text is the module type name read from the item data, which must be a
 * BigViedoQuestion.
 */
package exam.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.caldario.epaper.modules.viedoexplantion.bean.BigViedoQuestion;
import itemview.ViewCreator;

public class VideoModuleTitleHolder implements ViewCreator {

    private TextView titleView;

    @Override
    public View createView(Object data, Context context, Boolean isEnableEvent) {
        // Throws ClassCastException for any other data type, and NullPointerException when data is
        // null.
        String moduleTypeName = ((BigViedoQuestion) data).getModule_type_name();
        View viewTitle = LayoutInflater.from(context).inflate(LayoutRes.title, null);
        titleView = viewTitle.findViewById(ResourceIds.title_tv);
        titleView.setText(moduleTypeName);
        return viewTitle;
    }
}
