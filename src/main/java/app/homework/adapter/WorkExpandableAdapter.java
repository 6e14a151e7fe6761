/*
 * Shows published batches as an expandable list. Each group header sums up one PublishWorkRecords
 * entry, and each group has exactly one child: a NoScrollListView that lists the content items of
 * all the batch's works through a new WorkChildAdapter. getGroupView inflates or reuses a header
 * and fillGroupView fills it with the send or publish time, a status from comparing the clock with
 * the send and effective times, a type icon, members, book, deadline and the viewing and
 * submission rules. appendRecords adds records and refreshes; clearRecords empties the list in
 * place. The list may be null until appendRecords creates it, and the group count treats null as
 * empty.
 */
package app.homework.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.bean.HomeWork;
import com.caldario.epaper.modules.me.bean.HomeWorkContents;
import com.caldario.epaper.widget.NoScrollListView;

import app.homework.adapter.WorkChildAdapter;
import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:考试列表适配器
 */
public class WorkExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference: appendRecords and clearRecords change the same list object the
     * constructor received.
     */
    private List<PublishWorkRecords> records;
    private Context context;
    private int mode;
    private NoScrollListView childList;
    /**
     * Both fields are overwritten on each getChildView call and hold only the last child built.
     */
    private WorkChildAdapter childAdapter;


    public WorkExpandableAdapter(Context context,List<PublishWorkRecords> records){
        this.context = context;
        this.records = records;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads from the first work's contents only, and returns null when the batch has no works.
        return records.get(groupPosition).getWorkList().size() == 0 ? null:records.get(groupPosition).getWorkList().get(0).getWorkContents().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        if(convertView == null){
            // The inflated layout root is cast to NoScrollListView below, so that layout's root
            // must be one.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.activity_attention_work_child, null);
        }

        List<HomeWorkContents> homeWorkContentsList = new ArrayList<HomeWorkContents>();
        childList = (NoScrollListView) convertView;
        List<HomeWork> contentList = records.get(groupPosition).getWorkList();
        // Flattens every work's contents in order, e.g. work A with 2 items and work B with 1 give
        // rows A1, A2, B1. Each item is changed in place to carry its work's receive object, id
        // and subject.
        for(int i = 0; i < contentList.size(); i++){
            List<HomeWorkContents> contentsList= contentList.get(i).getWorkContents();
            for (int j = 0; j < contentsList.size(); ++j){
                contentsList.get(j).setReviceObject(contentList.get(i).getReviceObject());
                contentsList.get(j).setWorkId(contentList.get(i).getWorkId());
                contentsList.get(j).setSubjectId(contentList.get(i).getSubjectId());
                homeWorkContentsList.add(contentsList.get(j));
            }
        }
        // An empty group counts as zero students. The count comes from the first work only.
        int studentCount = records.get(groupPosition).getWorkList().isEmpty() ? 0 : records.get(groupPosition).getWorkList().get(0).getTotalNum();
        // A fresh adapter per call, so a reused child view always shows this group's items.
        childAdapter = new WorkChildAdapter(context,homeWorkContentsList,studentCount,records.get(groupPosition));
        childList.setAdapter(childAdapter);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the single nested list built in getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(records != null){
            return records.get(groupPosition);
        }else{
            return 0;
        }
    }

    @Override
    public int getGroupCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupViewHolder holder;
        // Header views are looked up once and cached in the tag; reused headers skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.activity_attention_work_parent, null);

            holder = new GroupViewHolder();
            holder.gotoBookIcon = (ImageView) convertView.findViewById(ResourceIds.goto_book_icon);
            holder.dateText = (TextView) convertView.findViewById(ResourceIds.publish_work_date);
            holder.memberText = (TextView) convertView.findViewById(ResourceIds.publish_work_member);
            holder.nameText = (TextView) convertView.findViewById(ResourceIds.publish_work_name);
            holder.seeWorkText = (TextView) convertView.findViewById(ResourceIds.publish_work_type1);
            holder.submitText = (TextView) convertView.findViewById(ResourceIds.publish_work_type2);
            holder.effectiveDateText = (TextView) convertView.findViewById(ResourceIds.work_effectiveDate);
            holder.fromBookText = (TextView) convertView.findViewById(ResourceIds.work_from_book);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(ResourceIds.work_status_lay);
            holder.statusText = (TextView) convertView.findViewById(ResourceIds.work_status_text);
            holder.typeImage = (ImageView) convertView.findViewById(ResourceIds.work_type_image);
            holder.fromBookLayout = (RelativeLayout) convertView.findViewById(ResourceIds.work_from_book_lay);
            holder.alarmIcon = (ImageView) convertView.findViewById(ResourceIds.tea_work_alarm_clock);
            holder.autoRefuseText = (TextView) convertView.findViewById(ResourceIds.publish_work_autorefuse);
            holder.autoRefuseLayout = (LinearLayout) convertView.findViewById(ResourceIds.publish_work_autorefuse_lay);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Filled on every call, because a reused header may still show another group.
        fillGroupView(groupPosition, holder);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder{
        private ImageView gotoBookIcon;
        private TextView dateText;
        private TextView memberText;
        private TextView nameText;
        private TextView seeWorkText;
        private TextView submitText;
        private TextView effectiveDateText;
        private TextView fromBookText;
        private RelativeLayout statusLayout;
        private TextView statusText;
        private ImageView typeImage;
        private RelativeLayout fromBookLayout;
        private ImageView alarmIcon;
        private TextView autoRefuseText;
        private LinearLayout autoRefuseLayout;
    }

    /**
     * 追加考试作业
     * @param records
     */
    public void appendRecords(List<PublishWorkRecords> records){
        // Created on first append when the constructor was given null.
        if(this.records == null){
            this.records = new ArrayList<PublishWorkRecords>();
        }

        // A null argument adds nothing and sends no refresh.
        if(records != null){
            // Each branch appends the new records at the end in their given order.
            switch(mode){
                case 0:
                    this.records.addAll(records);
                    break;
                case 1:
                    for(PublishWorkRecords pwr : records){
                        this.records.add(pwr);
                    }
                    break;
                default:
                    for(PublishWorkRecords pwr : records){
                        this.records.add(pwr);
                    }
                    break;
            }
            notifyDataSetChanged();
        }
    }

    //清空数据
    public void clearRecords(){
        // Clears in place without notifying; the list view updates at the next notify, such as the
        // one appendRecords sends for a non-null list.
        if(this.records != null){
            this.records.clear();
        }
    }

    //填充组视图数据
    private void fillGroupView(int groupPosition, GroupViewHolder holder) {
        // A null record leaves every view as it was, so a reused header keeps the earlier group's
        // content.
        final PublishWorkRecords record = records.get(groupPosition);
        if(record != null){
            // Times are stored in seconds; the cast makes the product long milliseconds, e.g. 200
            // s becomes 200,000 ms.
            long publishTime = record.getPublishDate() * (long)1000;
            long effectiveTime = record.getEffectiveDate() * (long)1000;
            long sendTime = record.getSendDate() * (long)1000;

            int autoRefusePercent = record.getAutoRefusePercent();
            int autoRefuseMode = record.getAutoRefuseMode();
            // Mode 0 hides the block; any other mode shows "退" plus the percent, e.g. 20 gives
            // "退20".
            if(autoRefuseMode == 0){
                holder.autoRefuseLayout.setVisibility(View.GONE);
            } else {
                holder.autoRefuseLayout.setVisibility(View.VISIBLE);
                holder.autoRefuseText.setText("退" + autoRefusePercent);
            }

            // The send time wins when set; a send time of 0 falls back to the publish time.
            if(0 != sendTime){
                holder.dateText.setText(DateUtil.formatDateTime(sendTime));
            }else{
                holder.dateText.setText(DateUtil.formatDateTime(publishTime));
            }
            long currentTime = System.currentTimeMillis();
            // After the deadline the batch is ended; before it and after the send time it is in
            // progress, with a send time of 0 counting as already sent; before both, with a set
            // send time, it has not started and the alarm shows. E.g. send 100,000 ms, deadline
            // 200,000 ms, now 150,000 ms gives in progress. A clock exactly equal to either time
            // matches no branch and keeps the reused header's earlier status.
            if(currentTime > effectiveTime){
                holder.alarmIcon.setVisibility(View.GONE);
                holder.statusLayout.setBackgroundResource(DrawableIds.publish_work_status);
                holder.statusText.setText("已结束");
                holder.statusText.setTextColor(context.getResources().getColor(ColorRes.tea_work_eff_time));
            }else if(currentTime < effectiveTime && currentTime > sendTime){
                holder.alarmIcon.setVisibility(View.GONE);
                holder.statusLayout.setBackgroundResource(DrawableIds.publish_work_status2);
                holder.statusText.setText("进行中");
                holder.statusText.setTextColor(context.getResources().getColor(ColorRes.white));
            }else if(currentTime < effectiveTime && currentTime < sendTime && sendTime != 0){
                holder.alarmIcon.setVisibility(View.VISIBLE);
                holder.statusLayout.setBackgroundResource(DrawableIds.publish_work_status3);
                holder.statusText.setText("未开始");
                holder.statusText.setTextColor(context.getResources().getColor(ColorRes.white));
            }

            // Exam mode 2 and 1 each have their own icon; any other value gets the default one.
            if(record.getExamMode() == 2){
                holder.typeImage.setImageResource(DrawableIds.tea_work_type_kaoshi);
            }else if(record.getExamMode() == 1){
                holder.typeImage.setImageResource(DrawableIds.tea_work_type_computer);
            }else{
                holder.typeImage.setImageResource(DrawableIds.training_publish_work);
            }

            holder.nameText.setText(record.getWorkName());
            // An empty work list shows no member. The member text comes from the first work only.
            holder.memberText.setText("作业成员: " + (record.getWorkList().isEmpty() ? "" : record.getWorkList().get(0).getReviceObject()));
            holder.fromBookText.setText("来源书籍: " + record.getBookName());
            holder.effectiveDateText.setText("截止时间: " + DateUtil.formatDateTime(effectiveTime));

            // Only exam mode 1 with exactly one work holding one content item hides the arrow and
            // makes the book row do nothing. Every other case opens the class-grades screen. A new
            // listener is set each time, so a reused header never keeps an older record.
            if(record.getExamMode() == 1 && record.getWorkList().size() == 1 && record.getWorkList().get(0).getWorkContents().size() == 1){
                holder.gotoBookIcon.setVisibility(View.GONE);
                holder.fromBookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }else{
                holder.gotoBookIcon.setVisibility(View.VISIBLE);
                holder.fromBookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startClassGrades((Activity)context,record, ResourceIds.go_back);
                    }
                });
            }

            // 0 means viewable before the deadline; any other value means not viewable.
            if(record.getSeeWorkMode() == 0){
                holder.seeWorkText.setText("截止前可看");
            }else{
                holder.seeWorkText.setText("截止前不可看");
            }

            // 0 allows late submission after the deadline; any other value does not.
            if(record.getSubmitMode() == 0){
                holder.submitText.setText("截止后可补交");
            }else{
                holder.submitText.setText("截止后不可补交");
            }
        }
    }
}
