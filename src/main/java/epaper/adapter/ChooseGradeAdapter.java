/*
 * Fills a list of ChooseGradeBean rows through the three hooks of BaseListAdapter. It gives one
 * layout id for every position, builds a holder that caches the icon and title TextViews, and
 * binds each bean's icon text and title into that holder.
 */
package epaper.adapter;

import android.view.View;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import com.caldario.epaper.modules.epaper.bean.ChooseGradeBean;

import java.util.List;

public class ChooseGradeAdapter extends BaseListAdapter {

    public ChooseGradeAdapter(List<ChooseGradeBean> list) {
        super(list);
    }

    class GradeViewHolder {
        //图标
        public TextView icon;
        //名称
        public TextView title;
    }

    @Override
    public int getItemLayoutId(int postion) {
        return app.res2.LayoutRes.item_choose_grade;
    }

    @Override
    public Object createViewHolder(View view, int postion) {
        GradeViewHolder gradeViewHolder = new GradeViewHolder();
        gradeViewHolder.icon = (TextView) view.findViewById(app.res2.ResourceIds.tv_icon);
        gradeViewHolder.title = (TextView) view.findViewById(app.res2.ResourceIds.tv_title);
        return gradeViewHolder;
    }

    @Override
    public void bindViewHolder(Object item, Object viewHolder, int position) {
        GradeViewHolder gradeViewHolder = (GradeViewHolder) viewHolder;
        ChooseGradeBean cb = (ChooseGradeBean) item;

        gradeViewHolder.icon.setText(cb.icon);
        gradeViewHolder.title.setText(cb.title);
        // Only an exact title match of "其他" gets the alternate background, and every other title
        // gets the default one; a null title would throw on this equals call.
        if (cb.title.equals("其他")) {
            gradeViewHolder.icon.setBackgroundResource(app.res2.DrawableIds.icon_choose_grade_other);
        } else {
            gradeViewHolder.icon.setBackgroundResource(app.res2.DrawableIds.icon_choose_grade);
        }
    }

}
