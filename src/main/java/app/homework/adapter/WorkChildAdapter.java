/*
 * Lists the content items of one published batch inside a row, each with its resource name and
 * finished count over a total given at construction. Tapping a row opens the student-grades screen
 * with the batch, the position and that item. The list and total are fixed per instance, so
 * callers build a new adapter when the data changes.
 */
package app.homework.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.bean.HomeWorkContents;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.List;

/**
 * 类描述:考试资源适配器
 */
public class WorkChildAdapter extends BaseAdapter {

    private List<HomeWorkContents> contents;
    private int totalNum;
    private Context context;
    private PublishWorkRecords records;

    /**
     * The context must be an Activity, because the click handler casts it to one.
     */
    public WorkChildAdapter(Context context, List<HomeWorkContents> contents, int totalNum, PublishWorkRecords records){
        this.context = context;
        this.contents = contents;
        this.totalNum = totalNum;
        this.records = records;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        // The first use inflates the row and caches its views in the tag; recycled rows reuse that
        // holder.
        if(convertView == null){
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.home_work_child_item, parent, false);
            holder.typeText = (TextView) convertView.findViewById(ResourceIds.work_type);
            holder.scoreText = (TextView) convertView.findViewById(ResourceIds.work_fen_shu);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(ResourceIds.rl_main);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        HomeWorkContents resource = contents.get(position);
        holder.typeText.setText(resource.getResourceName());
        // E.g. a finish count of 7 with totalNum 30 shows "7/30".
        holder.scoreText.setText(resource.getFinishCount() + "/" + totalNum);

        // Set again on every call, so a recycled row opens the item at its current position.
        holder.rowLayout.setOnClickListener(v->{
            ActivityNavigator.startStudentGrades((Activity) context,records,position,contents.get(position), ResourceIds.go_back);
        });
        return convertView;
    }

    public class ChildViewHolder{
        private TextView typeText;
        private TextView scoreText;
        private RelativeLayout rowLayout;
    }

}
