/*
 * Checks the AttentionWorkActivity list after a fresh log-in. The publication "Unit 2 听说练习" shows,
 * and a tap on its source-book line starts ClassGradesActivity with that PublishWorkRecords under
 * INTENT_FLAG_OBJ. With publications listed, the handle_go_to_bookdesk view stays hidden.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.ui.ClassGradesActivity;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AttentionWorkActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /** The teacher's publications to attend to come from the stub; one's book opens its class report. */
    @Test
    public void publicationsListedAndOneOpensItsClassGrades() {
        AttentionWorkActivity screen = Robolectric.buildActivity(AttentionWorkActivity.class).setup().get();
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(screen), "Unit 2 听说练习"));
        BookSteps.tap(screen, "来源书籍: 英语 七年级上册（人教版）");
        Intent grades = BookSteps.nextStarted(screen);
        assertEquals(ClassGradesActivity.class.getName(), grades.getComponent().getClassName());
        // The record handed on must be the tapped publication, checked by its work name.
        assertEquals("Unit 2 听说练习", ((PublishWorkRecords) grades.getSerializableExtra("INTENT_FLAG_OBJ")).getWorkName());
        View empty = screen.findViewById(app.res2.ResourceIds.handle_go_to_bookdesk);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
