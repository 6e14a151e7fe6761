/*
 * Opens the students' grades and class report pages from a publication on the homework tab. It
 * checks the URL each page loads in its web view and that a link the page hands back opens in the
 * app's web page screen. The intent that opened the student page also carries the publication
 * record, and that record is reused to open the class page. Links arrive as SubmitEvents posted on
 * the EventBus, and TestLogin.idle lets each one be delivered before the started intent is read.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import eventbus.EventBus;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StudentGradesActivityTest {

    @Before
    public void logIn() {
        // Starts each test on a reseeded stub with no carried-over verify info and the seeded
        // teacher logged in.
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    /**
     * A content of a publication on the homework tab opens its students' grades page, the
     * publication its class's report page; a link that the page hands the app (the plug-in's
     * JumpStudentGrades, JumpClassGrades) opens in the app's web page screen.
     */
    @Test
    public void gradesPagesOpenOnAPublicationAndItsLinks() {
        // Jump source 102 opens the main screen on the homework tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", 102)).setup().get();
        RecyclerView list = main.findViewById(ResourceIds.recyclerView);
        // The three publications arrive asynchronously, and the list has no row views until the
        // adapter holds them.
        TestLogin.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates rows only when it is laid out. A 720 by 4000 px layout gives the
        // first row a view, and without it getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        android.widget.ListView contents = list.getChildAt(0).findViewById(ResourceIds.work_content_list);
        // Tapping the first content of the first publication starts StudentGradesActivity, and its
        // intent is read on the next line.
        contents.getChildAt(0).findViewById(ResourceIds.rl_main).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        StudentGradesActivity student = Robolectric.buildActivity(StudentGradesActivity.class, opened).setup().get();
        String page = shadowOf((WebView) student.findViewById(ResourceIds.cordovaWebView)).getLastLoadedUrl();
        // The resource name goes into the URL encoded by the activity's own urlEncode, so the
        // expected text is built the same way.
        assertTrue(page, page.contains("workid=w7000301") && page.contains("resourcename="
                + StudentGradesActivity.urlEncode("句子跟读 Unit 3")));
        EventBus.getDefault().post(new SubmitEvent("h5.example/work/20001", "JumpStudentGrades"));
        TestLogin.idle();
        assertEquals("http://h5.example/work/20001", shadowOf(student).getNextStartedActivity().getStringExtra("INTENT_FLAG_URL"));

        PublishWorkRecords record = (PublishWorkRecords) opened.getSerializableExtra("INTENT_FLAG_OBJ");
        // go_back is passed as the third argument of startClassGrades exactly as the test supplies
        // it.
        ActivityNavigator.startClassGrades(main, record, ResourceIds.go_back);
        ClassGradesActivity clazz = Robolectric.buildActivity(ClassGradesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        page = shadowOf((WebView) clazz.findViewById(ResourceIds.cordovaWebView)).getLastLoadedUrl();
        // The report path holds the publish date, the effective date, the encoded class name and
        // the work id followed by a colon, in that order.
        assertTrue(page, page.contains("/workReport/" + record.getPublishDate() + "/" + record.getEffectiveDate()
                + "/" + ClassGradesActivity.encodeUrlParam("三年级一班-3001") + "/w7000301:/"));
        EventBus.getDefault().post(new SubmitEvent("h5.example/report/5001", "JumpClassGrades"));
        TestLogin.idle();
        assertEquals("http://h5.example/report/5001", shadowOf(clazz).getNextStartedActivity().getStringExtra("INTENT_FLAG_URL"));
    }
}
