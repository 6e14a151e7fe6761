/*
 * Checks that the class grouping screen lists a class's students by group and picks up a group
 * made on the members screen. The test opens the grouping screen for class 5001 and then opens the
 * members screen from the intent that the grouping screen started. It checks one ungrouped student
 * there, names the new group and saves it. It then hands RESULT_OK back to the grouping screen and
 * checks the reloaded counts. Every step reads or writes the shared stub server, so the
 * before-method resets it and logs in first.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GroupingStudentActivityTest {

    /**
     * Resets the stub so earlier tests leave no groups behind, then logs in with the seed account
     * and starts the main screen once.
     */
    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The class's students by group; from the ungrouped ones a checked student is put in a new
     * group, which the stub keeps: the group screen then lists it.
     */
    @Test
    public void movesACheckedStudentIntoANewGroup() {
        // Class 5001 with its name is the class that the stub seeds; the grouping screen reads
        // both from these extras.
        GroupingStudentActivity grouping = Robolectric.buildActivity(GroupingStudentActivity.class, new Intent()
                .putExtra("INTENT_FLAG_CLASS_ID", 5001).putExtra("INTENT_FLAG_CLASS_NAME", "三年级一班")).setup().get();
        ExpandableListView groups = grouping.findViewById(ResourceIds.grouping_stu_list);
        // The groups load from the server off the main thread, so the test waits until the adapter
        // holds the seeded two groups.
        TestLogin.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        // Groups are looked up by their header text, so the test does not rely on their order.
        int ungrouped = groupNamed(groups, "未分组");
        assertEquals(4, groups.getExpandableListAdapter().getChildrenCount(ungrouped));

        // Clicks the header's flat list position, which the list gets from the packed group
        // position; the screen answers by starting the members screen for a result.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(ungrouped)), 0);
        ShadowActivity.IntentForResult opened = shadowOf(grouping).getNextStartedActivityForResult();
        // Builds the members screen from the started intent, standing in for the launch that
        // Robolectric does not perform.
        MembersActivity team = Robolectric.buildActivity(MembersActivity.class, opened.intent).setup().get();
        ExpandableListView students = team.findViewById(ResourceIds.stu_members_list);
        TestLogin.waitFor(() -> students.getExpandableListAdapter() != null);
        int from = groupNamed(students, "未分组");
        // The adapter builds the view of the first ungrouped student's row, and the click on its
        // check box reaches the adapter's selection.
        CheckBox check = students.getExpandableListAdapter().getChildView(from, 0, false, null, students)
                .findViewById(ResourceIds.stu_name_check);
        check.performClick();
        // The finish bar counts the checked students, so one click gives 1.
        assertEquals("完成（已选1个学生）", ProfileSteps.text(team, ResourceIds.choose_stu_finish_text));
        ProfileSteps.type(team, ResourceIds.team_name_edit, "朗读组");
        team.findViewById(ResourceIds.choose_stu_finish_lay).performClick();
        // The screen finishes only after the server has saved the group.
        TestLogin.waitFor(team::isFinishing);

        // Delivering RESULT_OK back to the grouping screen makes it reload the groups.
        shadowOf(grouping).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // Three groups now: the four ungrouped students split into 1 in 朗读组 and 3 left in 未分组.
        TestLogin.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(groupNamed(groups, "朗读组")));
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(groupNamed(groups, "未分组")));
    }

    /**
     * Builds each group header with the adapter and returns the index of the first whose
     * class_name_text equals the name; if none matches it throws an AssertionError, so the test
     * fails instead of using a wrong index.
     */
    private static int groupNamed(ExpandableListView list, String name) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            android.view.View header = list.getExpandableListAdapter().getGroupView(i, true, null, list);
            if (name.equals(((android.widget.TextView) header.findViewById(ResourceIds.class_name_text)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no group " + name);
    }
}
