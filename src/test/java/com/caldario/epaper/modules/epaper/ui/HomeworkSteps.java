package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.ui.TestLogin;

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

    /** Taps a view as a finger does (pressed while it is clicked), for listeners that check it. */
    public static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        TestLogin.idle();
    }

    /** Waits as long as a user does between two taps that FastClickGuard would take as one. */
    public static void pause() {
        try {
            Thread.sleep(900);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
