/*
 * Shows grades as a single-choice grid of buttons. The checked grade is drawn with a filled
 * background and white text, and the others use a second style. Tapping an unchecked grade inside
 * BookTagActivity moves the check to it, shows progress and asks that activity to load books for
 * the grade, then redraws. The beans' checked flags hold the only selection state.
 */
package epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.caldario.epaper.modules.me.bean.EpaperInfoGradeNameBean;
import com.caldario.epaper.modules.me.ui.BookTagActivity;

import java.util.List;

public class GradeGridAdapter extends BaseAdapter{
    private List<EpaperInfoGradeNameBean> grades;
    private Context context;

    public GradeGridAdapter(Context context, List<EpaperInfoGradeNameBean> grades) {
        this.context = context;
        this.grades = grades;
    }

    /**
     * Replaces the list reference and redraws; the list must not be null, since getCount reads its
     * size directly.
     */
    public void setGrades(List<EpaperInfoGradeNameBean> grades) {
        this.grades = grades;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return grades.size();
    }

    @Override
    public Object getItem(int position) {
        return grades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GradeViewHolder gradeViewHolder;

        if (null == convertView) {
            gradeViewHolder = new GradeViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(LayoutRes.activity_book_desk_grid_item, parent, false);
            //年级按钮布局
            gradeViewHolder.container = (RelativeLayout) convertView.findViewById(ResourceIds.book_desk_grade_lay);
            //年级名称
            gradeViewHolder.gradeName = (TextView)convertView.findViewById(ResourceIds.book_desk_grade_name);
            convertView.setTag(gradeViewHolder);
        } else {
            gradeViewHolder = (GradeViewHolder) convertView.getTag();
        }

        // A null checked flag counts as unchecked here and in the click handler.
        if (grades.get(position).getChecked() != null && grades.get(position).getChecked()){
            gradeViewHolder.container.setBackground(this.context.getResources().getDrawable(DrawableIds.book_desk_grade));
            gradeViewHolder.gradeName.setTextColor(this.context.getResources().getColor(ColorRes.white));
        }else{
            gradeViewHolder.container.setBackground(this.context.getResources().getDrawable(DrawableIds.book_desk_grade2));
            gradeViewHolder.gradeName.setTextColor(this.context.getResources().getColor(ColorRes.book_desk_grade_name));
        }


        gradeViewHolder.gradeName.setText(grades.get(position).getGradeName());
        // A new listener per bind captures this row's position, so a recycled view acts on the
        // grade it now shows.
        gradeViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside BookTagActivity the tap does nothing.
                if (context instanceof BookTagActivity){
                    if (grades.get(position).getChecked() != null && grades.get(position).getChecked()){
                        // 点击已经选中的 不做处理
                        return;
                    }else if (grades.get(position).getChecked() == null || !grades.get(position).getChecked()) {
                        // Clearing every flag before setting one keeps at most one grade checked.
                        // For example, tapping position 2 while 0 was checked leaves only 2
                        // checked.
                        for (int i = 0; i < grades.size(); i++) {
                            grades.get(i).setChecked(false);
                        }
                        grades.get(position).setChecked(true);
                        ((BookTagActivity)context).showCricleProgress();
                        // 加载所选年级的书籍
                        ((BookTagActivity)context).loadBooks(grades.get(position).getGradeId(),true);
                        // Repaints all rows so the previous choice loses its highlight.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }

    class GradeViewHolder {
        private TextView gradeName;
        private RelativeLayout container;
    }

}
