/*
 * Both tests pick the same chosen text through openPublish and then work the publish screen. The
 * group picker is built as its own activity from the intent the publish screen started. Its result
 * is handed back by hand with receiveResult, because nothing else calls the publish screen's
 * result callback. The second test reuses the choose helper to open the picker for different
 * classes in turn.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeaPublishWorkActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * Chosen work is refused without a class; published to one group of a class, the stub keeps it
     * and the homework tab lists it, sent to that group's two students.
     */
    @Test
    public void workPublishedToAGroupShowsInTheHomeworkTab() {
        TeaPublishWorkActivity publish = openPublish();
        // The class list comes from the stub, so the test waits for a known class before pressing
        // anything.
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(publish), "三年级一班"));
        ((EditText) publish.findViewById(ResourceIds.publish_work_name)).setText("课文朗读练习");
        HomeworkSteps.pause();
        publish.findViewById(ResourceIds.publish_work_lay).performClick();
        // Publishing with a name but no chosen recipients shows this toast and starts nothing.
        assertEquals("请选择发布作业对象", TestLogin.toastText());

        BookSteps.tap(publish, "选择学生");
        // The raw started intent is kept here, because receiveResult below must be given the same
        // intent the picker was started with.
        Intent choose = shadowOf(publish).getNextStartedActivity();
        ChooseGroupActivity group = BookSteps.open(choose);
        // The title's parent is the group row that holds that group's check box.
        View firstGroup = (View) TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(group), "第一组")).getParent();
        HomeworkSteps.press(firstGroup.findViewById(ResourceIds.class_name_check));
        group.findViewById(ResourceIds.choose_group_confirm_lay).performClick();
        // The picker's own result intent is fed to the publish screen as an OK result, as the
        // framework would do on return.
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        HomeworkSteps.pause();
        publish.findViewById(ResourceIds.publish_work_lay).performClick();

        MainActivity main = BookSteps.open(BookSteps.nextStarted(publish));
        View record = TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(main), "课文朗读练习"));
        assertEquals(View.VISIBLE, record.getVisibility());
        // The class row reads (0/2), with two recipients, which matches the two students of the
        // chosen group.
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(main), "三年级一班(0/2)"));
    }

    /** Once 三年级一班's groups were chosen, 三年级三班's picker is given none of them. */
    @Test
    public void anotherClassesPickerGetsNoGroupsOfTheClassChosenBefore() {
        TeaPublishWorkActivity publish = openPublish();
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(publish), "三年级三班"));
        Intent choose = choose(publish, "三年级一班");
        ChooseGroupActivity group = BookSteps.open(choose);
        View firstGroup = (View) TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(group), "第一组")).getParent();
        HomeworkSteps.press(firstGroup.findViewById(ResourceIds.class_name_check));
        group.findViewById(ResourceIds.choose_group_confirm_lay).performClick();
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        // Reopening the first class's picker drops its intent. The check below looks only at the
        // intent for 三年级三班.
        choose(publish, "三年级一班");

        // Every group passed to the second class's picker must belong to that class. If the list
        // is empty the loop passes without checking anything.
        List<?> groups = (List<?>) choose(publish, "三年级三班").getSerializableExtra("INTENT_FLAG_STUDENT_LIST");
        for (Object other : groups) {
            assertEquals(5003, ((StudentGroupBean) other).getClassId());
        }
    }

    /** The text of the desk's first book's "Section B" chosen, and 布置作业 tapped. */
    private static TeaPublishWorkActivity openPublish() {
        // Opens the content screen at the desk book's Section B and chooses its text resource. It
        // waits until 3 sentences are reported chosen before pressing publish, then builds the
        // publish screen from the intent that press started.
        TeaWorkContentActivity content = HomeworkSteps.openContent("Section B", "Unit 1 Section B 课文");
        BookSteps.tap(content, "Unit 1 Section B 课文");
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), "已选择 3 个句子"));
        HomeworkSteps.pause();
        content.findViewById(ResourceIds.go_to_publish_work).performClick();
        return BookSteps.open(BookSteps.nextStarted(content));
    }

    /** Taps 选择学生 on the class's row and returns what the tap starts. */
    private static Intent choose(TeaPublishWorkActivity publish, String className) {
        HomeworkSteps.pause();
        // The class title's grandparent is the class row that holds its 选择学生 control.
        View row = (View) BookSteps.withText(BookSteps.laidOut(publish), className).getParent().getParent();
        row.findViewById(ResourceIds.class_name_go_lay).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next one the tap started.
        return shadowOf(publish).getNextStartedActivity();
    }
}
