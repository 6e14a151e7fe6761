/*
 * Drives an expandable list of student groups with checkboxes, and keeps each student's check
 * status (1 checked, 2 unchecked) and each group's checked count in the shared StudentGroupBean
 * list. The last group in the list is handled as the ungrouped set. VIP students can appear both
 * there and in a regular group, so checking a VIP, or a whole group, copies the new status to the
 * other copies and adjusts those groups' counts. Each user tap writes to the beans, asks a
 * ChooseGroupActivity host to refresh its count, and calls notifyDataSetChanged so every row is
 * redrawn from the beans.
 */
package epaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.epaper.modules.epaper.ui.ChooseGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in the beans referenced by groups; count refreshes reach the screen only when
 * context is a ChooseGroupActivity.
 */
public class ChooseGroupAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<StudentGroupBean> groups;
    /**
     * Scratch values for the group row being bound, set and read only inside getGroupView.
     */
    private int totalCount;
    private String groupName;

    public ChooseGroupAdapter(List<StudentGroupBean> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    /**
     * Stores the given list reference itself, so later taps write into the caller's beans; a null
     * list makes the adapter report no groups.
     */
    public void setGroups(List<StudentGroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only a null list yields null; the positions themselves are not checked.
        return groups != null ? groups.get(groupPosition).getList().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        StudentViewHolder holder = null;
        // A new holder is built only when there is no convertView; a recycled row reuses the
        // holder in its tag, and keeps its previous listener until a new one is set below.
        if(convertView == null){
            holder = new StudentViewHolder();
            convertView = View.inflate(context, app.res2.LayoutRes.activity_choose_group_child, null);
            holder.checkBox = (CheckBox) convertView.findViewById(app.res2.ResourceIds.stu_name_check);
            holder.nameText = (TextView) convertView.findViewById(app.res2.ResourceIds.stu_name_text);
            convertView.setTag(holder);
        }else{
            holder = (StudentViewHolder) convertView.getTag();
        }
        if (groups != null) {

            // Read once per bind and captured by the listener, so a tap moves the count from its
            // bind-time value; notifyDataSetChanged after each tap rebinds every row with fresh
            // values.
            final int checkCount = groups.get(groupPosition).getCheckCount();
            final int total = groups.get(groupPosition).getList().size();

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked during binding fires this listener too, even on a recycled row
                    // whose listener belongs to another student; only a pressed box changes data.
                    if (!buttonView.isPressed()) return;
                    if (isChecked) {
                        groups.get(groupPosition).getList().get(childPosition).setCheckStatus(1);
                        groups.get(groupPosition).setCheckCount(checkCount + 1);
                        // Only VIP students are mirrored into other groups.
                        if (groups.get(groupPosition).getList().get(childPosition).getIsVip() == 1 )
                            syncStudentCheck(groupPosition, groups.get(groupPosition).getList().get(childPosition), 1);
                        if (context instanceof ChooseGroupActivity)
                            ((ChooseGroupActivity) context).refreshCount(groups);
                        ChooseGroupAdapter.this.notifyDataSetChanged();
                    } else {
                        // Unchecking mirrors the branch above, using status 2 and a count one
                        // lower.
                        groups.get(groupPosition).getList().get(childPosition).setCheckStatus(2);
                        groups.get(groupPosition).setCheckCount(checkCount - 1);
                        if (groups.get(groupPosition).getList().get(childPosition).getIsVip() == 1 )
                            syncStudentCheck(groupPosition, groups.get(groupPosition).getList().get(childPosition), 2);
                        if (context instanceof ChooseGroupActivity)
                            ((ChooseGroupActivity) context).refreshCount(groups);
                        ChooseGroupAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            // Whole-group states override per-student status: a fully checked group shows every
            // box checked, an empty one shows every box unchecked, and only a partly checked group
            // reads each student's status. In that last case a status other than 1 or 2 leaves the
            // box as the recycled view had it.
            if (checkCount == total) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setSelected(true);
            } else if (checkCount == 0) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setSelected(true);
            } else {
                if (1 == groups.get(groupPosition).getList().get(childPosition).getCheckStatus()) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setSelected(true);
                } else if (2 == groups.get(groupPosition).getList().get(childPosition).getCheckStatus()) {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setSelected(true);
                }
            }

            holder.nameText.setText(groups.get(groupPosition).getList().get(childPosition).getUserName());
        }

        return convertView;
    }

    private void syncStudentCheck(int groupPosition, StudentBean studentBean, int checkStatus) {
        // A change in a regular group updates the last group: the first entry with the same userId
        // gets the new status, and its count moves by one if that status changed. The other
        // regular groups are then synced from the last group.
        if (groupPosition != groups.size() - 1) {
            // Example: user 7 is in groups 0 and 1 and in last group 2. Checking them in group 0
            // sets group 2's entry to 1, adding one to its count if it was 2; the recursive call
            // then visits groups 0 and 1, leaves group 0 alone because its entry already holds 1,
            // and adds one to group 1.
            StudentGroupBean studentGroupBean = groups.get(groups.size() - 1);
            List<StudentBean> groupBeanList = studentGroupBean.getList();
            for (int i = 0; i < groupBeanList.size(); i++) {
                if (studentBean.getUserId() == groupBeanList.get(i).getUserId()) {
                    if (groupBeanList.get(i).getCheckStatus() != checkStatus) {
                        if (checkStatus == 1) studentGroupBean.setCheckCount(studentGroupBean.getCheckCount() + 1);
                        else studentGroupBean.setCheckCount(studentGroupBean.getCheckCount() - 1);
                    }
                    groupBeanList.get(i).setCheckStatus(checkStatus);
                    break;
                }
            }
            // The recursion goes only one level deep, since passing the last index always takes
            // the else branch.
            syncStudentCheck(groups.size() - 1, studentBean, checkStatus);
        } else {//未分组子节点改变后，同步全部分组子节点和未分组子布局。
            // Every other group holding the same userId takes the new status, and moves its count
            // by one if that copy's status changed. The break stops after the first match in each group.
            for (int i = 0; i < groups.size() - 1; i++) {
                List<StudentBean> studentBeanList = groups.get(i).getList();
                for (int j = 0; j < studentBeanList.size(); j++) {
                    if (studentBean.getUserId() == studentBeanList.get(j).getUserId()) {
                        if (studentBeanList.get(j).getCheckStatus() != checkStatus) {
                            if (checkStatus == 1)
                                groups.get(i).setCheckCount(groups.get(i).getCheckCount() + 1);
                            else
                                groups.get(i).setCheckCount(groups.get(i).getCheckCount() - 1);
                        }
                        studentBeanList.get(j).setCheckStatus(checkStatus);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero groups and zero children, so nothing is drawn until setGroups
        // supplies data.
        return groups == null ? 0 : groups.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups != null ? groups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, app.res2.LayoutRes.activity_choose_group_par, null);
            holder = new GroupViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(app.res2.ResourceIds.class_name_check);
            holder.nameText = (TextView) convertView.findViewById(app.res2.ResourceIds.class_name_text);
            holder.countText = (TextView) convertView.findViewById(app.res2.ResourceIds.class_count_text);
            holder.arrowIcon = (ImageView) convertView.findViewById(app.res2.ResourceIds.class_name_go);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }

        // A row bound with no data keeps the checkbox, texts and listener of the recycled view;
        // only the arrow below is updated.
        if (groups != null && groups.size() > 0) {
            final int checkCount = groups.get(groupPosition).getCheckCount();
            totalCount = groups.get(groupPosition).getList().size();

            // Three looks: all checked is checked and selected, none is unchecked and selected,
            // and partial is checked with selected cleared, the only case that clears it.
            if (totalCount == checkCount) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setSelected(true);
            } else if (checkCount == 0) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setChecked(true);
                holder.checkBox.setSelected(false);
            }

            this.groupName = groups.get(groupPosition).getTeamName();
            // An empty team name shows the not_group string; any other value, null included, is
            // passed through unchanged.
            groupName = "".equals(groupName) ? context.getString(app.res2.StringIds.not_group) : groupName;
            holder.nameText.setText(groupName);
            // Example: 3 of 8 students checked shows (3/8).
            holder.countText.setText("(" + checkCount + "/" + totalCount + ")");

            // Set after the setChecked calls above, so those calls reach only the previous
            // listener, which the isPressed check ignores.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) return;
                    if (isChecked) {
                        // The clicked group's count jumps straight to its size, or to 0 below;
                        // setGroupChecked then sets each student's status and fixes the counts of
                        // groups that share its VIPs.
                        groups.get(groupPosition).setCheckCount(groups.get(groupPosition).getList().size());
                        setGroupChecked(groupPosition, groups.get(groupPosition).getList(), 1);
                        //通知界面body部分刷新已选人数
                        if (context instanceof ChooseGroupActivity)
                            ((ChooseGroupActivity) context).refreshCount(groups);
                        ChooseGroupAdapter.this.notifyDataSetChanged();
                    } else {
                        groups.get(groupPosition).setCheckCount(0);
                        setGroupChecked(groupPosition, groups.get(groupPosition).getList(), 2);
                        //通知界面body部分刷新已选人数
                        if (context instanceof ChooseGroupActivity)
                            ((ChooseGroupActivity) context).refreshCount(groups);
                        ChooseGroupAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        // The arrow follows the expanded flag on every bind, even when there are no groups.
        if (isExpanded) {
            holder.arrowIcon.setImageResource(app.res2.DrawableIds2.icon_down);
        } else {
            holder.arrowIcon.setImageResource(app.res2.DrawableIds2.choose_group_put_away);
        }

        return convertView;
    }

    private void setGroupChecked(int groupPosition, List<StudentBean> groupBeanList, int checkStatus) {
        /* VIP作为中间媒介进行状态同步*/
        List<Integer> vipIds = new ArrayList<>();
        if (groupPosition != groups.size() - 1) {//点击同步改变未分组列表的对应vip选中状态，vip同时也有可能存在与分组列表，需要进行同步
            for (int j = 0; j < groupBeanList.size(); j++) {
                if (checkStatus == 1) {
                    // Only VIPs whose status will actually change are collected, before the loop
                    // overwrites it: checking picks those not at 1, and unchecking picks those at
                    // 1.
                    if (groupBeanList.get(j).getIsVip() == 1 && groupBeanList.get(j).getCheckStatus() != 1) {
                        vipIds.add(groupBeanList.get(j).getUserId());
                    }
                } else {
                    if (groupBeanList.get(j).getIsVip() == 1 && groupBeanList.get(j).getCheckStatus() == 1) {
                        vipIds.add(groupBeanList.get(j).getUserId());
                    }
                }
                groupBeanList.get(j).setCheckStatus(checkStatus);
            }

            //首先根据vip改变未分组界面自身的学生的选中状态
            StudentGroupBean studentGroupBean = groups.get(groups.size() - 1);
            // The ungrouped count moves by the number of collected ids, and the loop below sets
            // every ungrouped entry with one of those ids. Other regular groups holding the same
            // VIPs are not touched in this branch.
            if (checkStatus == 1)
                studentGroupBean.setCheckCount(studentGroupBean.getCheckCount() + vipIds.size());
            else studentGroupBean.setCheckCount(studentGroupBean.getCheckCount() - vipIds.size());
            //未分组学生列表
            List<StudentBean> groupBeanList1 = studentGroupBean.getList();
            for (int i = 0; i < vipIds.size(); i++) {
                for (int j = 0; j < groupBeanList1.size(); j++) {
                    if (vipIds.get(i) == groupBeanList1.get(j).getUserId())
                        groupBeanList1.get(j).setCheckStatus(checkStatus);
                }
            }

        } else {//点击同步改变全部分组列表对应vip选中状态
            for (int j = 0; j < groupBeanList.size(); j++) {
                if (checkStatus == 1) {
                    if (groupBeanList.get(j).getIsVip() == 1 && groupBeanList.get(j).getCheckStatus() != 1) {
                        vipIds.add(groupBeanList.get(j).getUserId());
                    }
                } else {
                    if (groupBeanList.get(j).getIsVip() == 1 && groupBeanList.get(j).getCheckStatus() == 1) {
                        vipIds.add(groupBeanList.get(j).getUserId());
                    }
                }
                groupBeanList.get(j).setCheckStatus(checkStatus);
            }

            //然后根据vip改变各分组学生的选中状态
            for (int k = 0; k < groups.size() - 1; k++) {
                List<StudentBean> studentBeanList = groups.get(k).getList();

                int count = 0;//获取每组发生改变的VIP个数，如果为0,表示的是该vip的状态并没有发生改变
                // Every entry matching a collected id is counted, and the group's count moves by
                // that number. Example: unchecking the ungrouped set while VIPs 4 and 9 are
                // checked lowers a group holding both by 2.
                for (int i = 0; i < studentBeanList.size(); i++) {
                    for (int j = 0; j < vipIds.size(); j++) {
                        if (vipIds.get(j) == studentBeanList.get(i).getUserId()) {
                            studentBeanList.get(i).setCheckStatus(checkStatus);
                            count++;
                        }
                    }
                }

                if (count != 0) {//确实存在选择发生改变的vip，改变所在组的状态计数
                    if (checkStatus == 1)
                        groups.get(k).setCheckCount(groups.get(k).getCheckCount() + count);
                    else
                        groups.get(k).setCheckCount(groups.get(k).getCheckCount() - count);
                }
            }

        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached views for one child row, stored in that row's tag.
     */
    private static class StudentViewHolder {
        private CheckBox checkBox;
        private TextView nameText;
    }

    /**
     * Cached views for one group row, stored in that row's tag.
     */
    private static class GroupViewHolder {
        private CheckBox checkBox;
        private TextView nameText;
        private TextView countText;
        private ImageView arrowIcon;
    }

}
