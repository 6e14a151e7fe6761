/*
 * Shows grade names (HomeNianJiBean) as a strip of text labels with one highlighted label, and
 * forwards each tap with the tapped view and its position. The highlight follows selectedPosition,
 * which starts at 0 and changes only through setSelectedPosition. A tap alone does not move the
 * highlight; moving it after a tap takes a call to setSelectedPosition.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.me.bean.HomeNianJiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页年级模块二级界面
 */
public class GradeAdapter2 extends RecyclerView.Adapter<GradeAdapter2.GradeViewHolder> {

    private List<HomeNianJiBean> grades = new ArrayList<>();
    private GradeClickListener listener;
    /**
     * Index in grades of the highlighted label. At 0 the first grade is highlighted until changed,
     * and a value outside the list highlights no label.
     */
    private int selectedPosition = 0;
    private final LayoutInflater inflater;

    public GradeAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every tap is forwarded here, including a tap on the label that is already selected.
     */
    private void dispatchClick(int position, View view){
        if(listener != null){
            listener.onItemClick(view, position);
        }
    }

    @Override
    public void onBindViewHolder(GradeViewHolder holder, int position) {
        try {
            HomeNianJiBean bean = grades.get(position);
            holder.nameView.setText(bean.getName());
            // The selected label gets the highlight colour and bg_new_home_nj. Other labels are
            // reset to the plain colour with no background, because a recycled holder may still
            // carry the highlight.
            if (selectedPosition == position){
                holder.nameView.setTextColor(Color.parseColor("#DF2925"));
                holder.nameView.setBackgroundResource(app.res2.DrawableIds.bg_new_home_nj);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#3C4254"));
                holder.nameView.setBackgroundResource(0);
            }

            holder.nameView.setOnClickListener((view) -> {
                dispatchClick(position, view);
            });
        } catch (Exception e){
            // Bind errors are logged and swallowed.
            Log.e("===", "onBindViewHolder: " + e
            );
        }

    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(app.res2.LayoutRes.item_new_home_nj, parent, false);
        return new GradeViewHolder(view);
    }

    public void setGrades(List<HomeNianJiBean> grades) {
        this.grades = grades;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return grades == null? 0 : grades.size();
    }

    public void setClickListener(GradeClickListener clickLister){
        this.listener = clickLister;
    }

    /**
     * Rebinds every row so both the old and the new selection redraw; this does not call the click
     * listener.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface GradeClickListener{

        void onItemClick(View view, int position);

    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public GradeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(app.res2.ResourceIds.tv_name);
        }
    }
}
