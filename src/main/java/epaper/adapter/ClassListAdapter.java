/*
 * Shows a teacher's classes in a RecyclerView, each row with a name, a selected/total student
 * count and a check box. Tapping a row's check area flips the class's checked code between 1 and
 * 2, rewrites the count and tells a hosting TeaPublishWorkActivity. Tapping its go area opens a
 * group chooser through ActivityNavigator, passing the groups of the matching student class.
 * setNewData replaces the class list and rebinds every row, while the student class and group
 * lists stay as given to the constructor.
 */
package epaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.bookstore.bean.StudentClassBean;
import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.clazz.bean.TeacherClassBean;
import com.caldario.epaper.modules.epaper.ui.TeaPublishWorkActivity;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder> {
    /**
     * Request code handed to ActivityNavigator.startChooseGroup on every group-picker launch.
     */
    private final int requestCode = 10001;
    /**
     * Package-visible and replaced whole by setNewData; a null list counts as empty in
     * getItemCount.
     */
    List<TeacherClassBean> classes;
    private final Context context;
    private final List<StudentClassBean> studentClasses;
    private List<StudentGroupBean> studentGroups;

    public ClassListAdapter(List<TeacherClassBean> classes, List<StudentClassBean> studentClasses,
                            List<StudentGroupBean> studentGroups, Context context) {
        this.classes = classes;
        this.context = context;
        this.studentClasses = studentClasses;
        this.studentGroups = studentGroups;
    }

    /**
     * The last matching inner list wins. If nothing matches, the list from the constructor is
     * passed on unchanged.
     */
    private void openGroupPicker(int position, View view) {
        List<StudentGroupBean> groups = studentGroups;
        // Use the group list of the student class that contains the tapped class
        if (studentClasses != null) {
            for (int i = 0; i < studentClasses.size(); i++) {
                StudentClassBean studentClass = studentClasses.get(i);
                for (int j = 0; j < studentClass.getStudentClassList().size(); j++) {
                    // An id match on any entry of an inner list selects that whole list.
                    if (studentClass.getStudentClassList().get(j).getClassId() == classes.get(position).getClassId()) {
                        groups = studentClass.getStudentClassList();
                    }
                }
            }
        }
        // The context must be an Activity or this cast throws ClassCastException; the class's
        // current checked code and name are sent along with the groups.
        ActivityNavigator.startChooseGroup((Activity) context, classes.get(position).getClassId(), classes.get(position).getChecked(),
                classes.get(position).getClassName(), groups, requestCode);
    }

    private void toggleClassCheck(ClassViewHolder holder, int position, View view) {
        // The direction is decided by the check box's shown state, not by the stored code.
        if (!holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setSelected(true);
            // Checking selects every student: with 30 students the count shows (30/30) and the
            // code becomes 1.
            holder.countText.setText("(" + classes.get(position).getStudentSize() + "/" + classes.get(position).getStudentSize() + ")");
            classes.get(position).setChecked(1);
            // The activity is told only when the adapter was built with it as the context.
            if (context instanceof TeaPublishWorkActivity) {
                ((TeaPublishWorkActivity) context).onClassChecked(true, classes.get(position));
            }

        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setSelected(true);
            holder.countText.setText("(0/" + classes.get(position).getStudentSize() + ")");
            // Unchecking stores code 2, not 0, and shows (0/30) for 30 students.
            classes.get(position).setChecked(2);
            if (context instanceof TeaPublishWorkActivity) {
                ((TeaPublishWorkActivity) context).onClassChecked(false, classes.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    public void setNewData(List<TeacherClassBean> classes) {
        this.classes = classes;
        // Rebinds every row so the position-based click listeners match the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutRes.activity_class_list_item, parent, false);
        return new ClassViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, final int position) {
        final ClassViewHolder mHolder = holder;
        // The listeners capture the bound position, so they are right only while rows are rebound
        // after list changes; the go listener is set even for an empty list.
        mHolder.goLayout.setOnClickListener(view -> openGroupPicker(position, view));
        if (classes != null && classes.size() > 0) {
            mHolder.checkLayout.setOnClickListener(view -> toggleClassCheck(mHolder, position, view));

            // Codes 0 and 2 both show unchecked and 1 shows checked; any other code shows checked
            // but not selected.
            if (classes.get(position).getChecked() == 1) {
                mHolder.checkBox.setChecked(true);
                mHolder.checkBox.setSelected(true);

            } else if (classes.get(position).getChecked() == 0) {
                mHolder.checkBox.setChecked(false);
                mHolder.checkBox.setSelected(true);
            } else if (classes.get(position).getChecked() == 2) {
                mHolder.checkBox.setChecked(false);
                mHolder.checkBox.setSelected(true);
            } else {
                mHolder.checkBox.setChecked(true);
                mHolder.checkBox.setSelected(false);
            }

            mHolder.nameText.setText(classes.get(position).getClassName());
            // Binding shows the stored check count, while toggling writes all students or none.
            mHolder.countText.setText("(" + classes.get(position).getCheckCount() + "/" + classes.get(position).getStudentSize() + ")");
        }
    }

    /**
     * Looks up the row's views once per inflated layout, so binding needs no findViewById.
     */
    public static class ClassViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView nameText;
        private final TextView countText;
        private final RelativeLayout goLayout;
        private final RelativeLayout checkLayout;


        public ClassViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(ResourceIds.class_name_check);
            nameText = (TextView) v.findViewById(ResourceIds.class_name_text);
            countText = (TextView) v.findViewById(ResourceIds.class_count_text);
            goLayout = (RelativeLayout) v.findViewById(ResourceIds.class_name_go_lay);
            checkLayout = (RelativeLayout) v.findViewById(ResourceIds.class_name_check_lay);
        }

    }

}
