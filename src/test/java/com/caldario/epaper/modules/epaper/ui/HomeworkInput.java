package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.ui.TestLogin;

import app.res2.ResourceIds;
import home.BookDeskFragment;

/**
 * The start's input for setting homework: from the main screen the teacher opens the desk's
 * first book, its chapter "Section B", chooses its words and its text, publishes them to
 * 三年级一班 and sees them in the homework tab; on the word and sentence choosers (opened by
 * ./start with their resource's extras) the teacher leaves the first item out.
 */
public class HomeworkInput {

    static final String WORK_NAME = "Section B 单词和课文";
    private static boolean walking;
    private static boolean published;

    /** Gives the screen its input; true when the screen then opens another (or shows its result). */
    public static boolean give(Activity screen) {
        switch (screen.getClass().getSimpleName()) {
            case "MainActivity":
                if (published) {
                    TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(screen), WORK_NAME));
                    return false;
                }
                walking = true;
                screen.findViewById(ResourceIds.main_tab2).performClick();
                RecyclerView books = BookDeskFragment.getInstance().getView().findViewById(ResourceIds.recyclerView);
                TestLogin.waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0
                        && books.findViewHolderForAdapterPosition(0) != null);
                books.findViewHolderForAdapterPosition(0).itemView.performClick();
                return true;
            case "TeaCatalogActivity":
                if (!walking) {
                    return false;
                }
                BookSteps.tap(screen, "Section B");
                return true;
            case "TeaWorkContentActivity":
                if (!walking) {
                    return false;
                }
                BookSteps.tap(screen, "Unit 1 Section B 单词");
                TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(screen), "已选择 12 个单词"));
                BookSteps.tap(screen, "Unit 1 Section B 课文");
                TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(screen), "已选择 3 个句子"));
                screen.findViewById(ResourceIds.go_to_publish_work).performClick();
                return true;
            case "TeaPublishWorkActivity":
                if (!walking) {
                    return false;
                }
                published = true;
                HomeworkSteps.publishToClass((TeaPublishWorkActivity) screen, WORK_NAME);
                return true;
            case "ChooseWordActivity":
                View word = TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(screen), "zero"));
                HomeworkSteps.press(((View) word.getParent()).findViewById(ResourceIds.choose_work_content));
                return true;
            case "ChooseSentenceActivity":
                View list = screen.findViewById(ResourceIds.sentence_work_list_view);
                TestLogin.waitFor(() -> ((android.widget.ListView) list).getChildCount() > 0);
                HomeworkSteps.press(((android.view.ViewGroup) list).getChildAt(0).findViewById(ResourceIds.choose_sentence_work_content));
                return true;
            default:
                return false;
        }
    }
}
