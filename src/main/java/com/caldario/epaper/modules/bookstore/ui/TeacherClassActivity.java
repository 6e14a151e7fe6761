/*
 * A screen built on BaseActivity's hooks: setView supplies the layout, findViews finds the
 * expandable list and blocks its group clicks, initEvent sets the title, and loadData shows the
 * progress indicator.
 */
package com.caldario.epaper.modules.bookstore.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.caldario.mobilelib.ui.BaseActivity;

import app.res2.LayoutRes;

public class TeacherClassActivity extends BaseActivity {

    private ExpandableListView groupList;
    private String title;

    @Override
    protected void findViews() {
        // The layout must contain a view with the id android.R.id.list, or groupList is null and
        // the next line throws.
        groupList = (ExpandableListView) findViewById(android.R.id.list);

        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the list does not expand or collapse groups
                // itself.
                return true;
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        title = "班级";
        setTitleText(title);
    }

    @Override
    protected void loadData() {
        showCricleProgress();
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_teacher_class;
    }

}
