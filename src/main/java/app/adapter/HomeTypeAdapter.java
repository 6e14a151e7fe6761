/*
 * Shows module names (HomeTypeBean) as a strip of labels with one highlighted entry, and reports
 * taps on entries other than the selected one. The highlight is selectedPosition, which starts at
 * 0 and changes only when setSelectedPosition is called, so a listener that reacts to a tap has to
 * call it to move the highlight. Rows reuse the item_new_home_nj layout.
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

import com.caldario.epaper.modules.me.bean.HomeTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块二级界面
 */
public class HomeTypeAdapter extends RecyclerView.Adapter<HomeTypeAdapter.TypeViewHolder> {

    private List<HomeTypeBean> types = new ArrayList<>();
    private TypeClickListener listener;
    /**
     * Index in types of the highlighted entry; 0 highlights the first type until changed.
     */
    private int selectedPosition = 0;
    private final LayoutInflater inflater;

    public HomeTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private void dispatchClick(int position, View view){
        if(listener != null){
            // A tap on the entry that is already selected is ignored. For example, with
            // selectedPosition 2, a tap on row 2 does nothing and a tap on row 3 reaches the
            // listener.
            if (selectedPosition != position)
            listener.onItemClick(view, position);
        }
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        try {
            HomeTypeBean bean = types.get(position);
            holder.nameView.setText(bean.getName());
            // Both branches set the colour and background, so a recycled holder never keeps a
            // stale highlight.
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
            // Bind errors are logged and swallowed so the rest of the list still draws.
            Log.e("===", "onBindViewHolder: " + e
            );
        }

    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(app.res2.LayoutRes.item_new_home_nj, parent, false);
        return new TypeViewHolder(view);
    }

    public void setTypes(List<HomeTypeBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types == null? 0 : types.size();
    }

    public void setClickListener(TypeClickListener clickLister){
        this.listener = clickLister;
    }

    /**
     * Redraws every row; after this call a tap on the new position is filtered out by
     * dispatchClick.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface TypeClickListener{

        void onItemClick(View view, int position);

    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(app.res2.ResourceIds.tv_name);
        }
    }
}
