package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.caldario.epaper.ui.TestLogin;

import app.res2.ResourceIds;

/** Test help for the homework screens: a chapter's content screen, and a tap that the code takes for a finger's. */
public class HomeworkSteps {

    /** The content screen of the first desk book's chapter, once its modules show. */
    public static TeaWorkContentActivity openContent(String chapter, String firstResource) {
        return openContent(0, chapter, firstResource);
    }

    /** The content screen of a desk book's chapter, once its modules show. */
    public static TeaWorkContentActivity openContent(int book, String chapter, String firstResource) {
        TeaCatalogActivity catalog = BookSteps.openBook(BookSteps.openDesk(7), book);
        BookSteps.tap(catalog, chapter);
        TeaWorkContentActivity content = BookSteps.open(BookSteps.nextStarted(catalog));
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), firstResource));
        return content;
    }

    /** The edit mark of the content screen's chosen resource whose row reads text, once it shows. */
    public static View editMark(TeaWorkContentActivity content, String text) {
        View row = (View) TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(content), text)).getParent();
        while (row.findViewById(ResourceIds.choose_edit_img) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(ResourceIds.choose_edit_img);
    }

    /** Taps the edit mark of the row that reads text, a user's pause after the last tap, and gives the screen it opens. */
    public static Intent openEditMark(TeaWorkContentActivity content, String text) {
        View edit = editMark(content, text);
        pause();
        edit.performClick();
        return BookSteps.nextStarted(content);
    }

    /** On the publish screen: names the work, chooses all of 三年级一班 and publishes. */
    public static void publishToClass(TeaPublishWorkActivity publish, String name) {
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(publish), "三年级一班"));
        ((EditText) publish.findViewById(ResourceIds.publish_work_name)).setText(name);
        BookSteps.tap(publish, "三年级一班");
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(publish), "(6/6)"));
        // a second in which the screen's requests answer, as between a user's taps
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            TestLogin.idle();
            pause(50);
        }
        publish.findViewById(ResourceIds.publish_work_lay).performClick();
    }

    /** Taps a view as a finger does (pressed while it is clicked), for listeners that check it. */
    public static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        TestLogin.idle();
    }

    /** Waits as long as a user does between two taps that FastClickGuard would take as one. */
    public static void pause() {
        pause(900);
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
