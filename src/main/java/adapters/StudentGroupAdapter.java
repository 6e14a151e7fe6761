/*
 * Feeds an expandable list with one parent row per group and one child row per student, working on
 * the caller's list in place. Group rows show the team name and a count. Child rows show the name
 * and, when the host activity is a MembersActivity, a check box. A tap on a box writes the new
 * state into the StudentBean and its StudentGroupBean, asks the activity to refresh its total,
 * then redraws every row.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.epaper.modules.me.ui.MembersActivity;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.List;

/**
 * A class's students by group (one group per team, its name taken from its first student, "not
 * grouped" for team 0). On the group screen (GroupingStudentActivity) the groups are only shown;
 * on the team screen (MembersActivity) each student has a check box: a tap sets the student's
 * check status (1 checked, 2 not), moves its group's check count by one and shows the new total
 * on the screen (MembersActivity.updateFinishText).
 */
public class StudentGroupAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and read strings; its type alone decides whether rows are checkable,
     * and it is cast to MembersActivity on a tap.
     */
    private final Activity activity;
    /**
     * May be null, which shows as zero groups; the list is not copied, so check changes land in
     * the caller's beans.
     */
    private List<StudentGroupBean> groups;

    public StudentGroupAdapter(List<StudentGroupBean> groups, Activity activity) {
        this.groups = groups;
        this.activity = activity;
    }

    /**
     * Same as the other constructor with the arguments swapped.
     */
    public StudentGroupAdapter(Activity activity, List<StudentGroupBean> groups) {
        this(groups, activity);
    }

    public void setGroups(List<StudentGroupBean> groups) {
        this.groups = groups;
        // Redraws all rows against the new list.
        notifyDataSetChanged();
    }

    private boolean checkable() {
        return activity instanceof MembersActivity;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs a non-null list; the list view asks only for positions below getGroupCount, which
        // is 0 when the list is null.
        return groups.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // across changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, LayoutRes.activity_choose_group_par, null);
        }
        StudentGroupBean group = groups.get(groupPosition);
        // Each group must hold at least one student, because its name comes from the first
        // student; a null or empty name shows the not_group string.
        String teamName = group.getList().get(0).getTeamName();
        ((TextView) convertView.findViewById(ResourceIds.class_name_text)).setText(
                teamName == null || teamName.isEmpty() ? activity.getString(StringIds.not_group) : teamName);
        int total = group.getList().size();
        ((TextView) convertView.findViewById(ResourceIds.class_count_text)).setText(
                checkable() ? "(" + group.getCheckCount() + "/" + total + ")" : "(" + total + ")");
        // The group-level check box is hidden in both modes.
        convertView.findViewById(ResourceIds.class_name_check).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, LayoutRes.activity_choose_group_child, null);
        }
        final StudentBean student = groups.get(groupPosition).getList().get(childPosition);
        ((TextView) convertView.findViewById(ResourceIds.stu_name_text)).setText(student.getUserName());
        CheckBox checkBox = convertView.findViewById(ResourceIds.stu_name_check);
        checkBox.setVisibility(checkable() ? View.VISIBLE : View.GONE);
        // Only status 1 shows as checked; 2 or any other value shows unchecked.
        checkBox.setChecked(student.getCheckStatus() == 1);
        // A new listener is set on each bind and replaces the old one on a recycled row, so the
        // captured student is always this row's.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so this is the new state.
                boolean checked = ((CheckBox) v).isChecked();
                StudentGroupBean group = groups.get(groupPosition);
                student.setCheckStatus(checked ? 1 : 2);
                // The count moves by one per tap, so it matches the checked students only if it
                // matched them before the first tap.
                group.setCheckCount(group.getCheckCount() + (checked ? 1 : -1));
                ((MembersActivity) activity).updateFinishText();
                // Redraws the group headers so that "(n/total)" shows the new count.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
