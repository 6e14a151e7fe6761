package home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookDeskFragmentTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
    }

    @Test
    public void bookDeskShowsTheTeachersBooksOfTheChosenGrade() {
        // The main screen opens on the book desk tab.
        Robolectric.buildActivity(MainActivity.class).setup();
        View desk = BookDeskFragment.getInstance().getView();
        RecyclerView books = desk.findViewById(ResourceIds.recyclerView);
        RecyclerView grades = desk.findViewById(ResourceIds.rv_nianji);
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == 7);
        assertEquals("英语 七年级上册（人教版）", title(books, 0));

        // Tap "八年级": only that grade's books are left.
        grades.findViewHolderForAdapterPosition(2).itemView.findViewById(ResourceIds.tv_name).performClick();
        TestLogin.waitFor(() -> books.getAdapter().getItemCount() == 2);
        assertEquals("英语 八年级上册（人教版）", title(books, 0));
        assertEquals("英语 八年级 听说训练", title(books, 1));
    }

    private static String title(RecyclerView list, int position) {
        TestLogin.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(ResourceIds.tv_name)).getText().toString();
    }
}
