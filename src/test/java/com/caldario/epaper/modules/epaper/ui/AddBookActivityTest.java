/*
 * Tests the add-book screen reached from the homework tab's tea_add_work_text. The tests cover
 * adding and removing a book through its details screen, narrowing the list with the grade dialog,
 * the empty view after an unmatched search, and a status change after paging. Each test starts
 * from logIn, which resets the StubServer, logs in through the login screen and waits until the
 * application has a current class. Screens move on by taking the intent the current one started
 * (BookSteps.nextStarted) and building it (BookSteps.open).
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.me.ui.ProfileSteps;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.ui.NewLoginActivityTest;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import app.res2.ResourceIds;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = BookSteps.TALL_SCREEN)
public class AddBookActivityTest {

    private MainActivity main;

    @Before
    public void logIn() throws InterruptedException {
        Thread.sleep(1000); // the class list loads on a log-in's widget refresh, one a second
        // A fresh server state for each test, so the desk starts with the seed's 7 books and not
        // with a book an earlier test added.
        StubServer.shared().reset();
        // Clears the request verify info that an earlier test's log-in set before logging in
        // again.
        BaseRequest.setVerifyInfo(null);
        // on the log-in screen, which opens the main screen on the homework tab
        NewLoginActivity login = NewLoginActivityTest.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD, true);
        // The login screen starts the main screen asynchronously, so nextStarted waits for that
        // intent before it is built.
        main = BookSteps.open(BookSteps.nextStarted(login));
        // the class list that log-in loads names the current class
        TestLogin.waitFor(() -> EApplication.getInstance2().getClazz());
    }

    /** 布置作业 on the homework tab. */
    private AddBookActivity openAddBook() {
        main.findViewById(ResourceIds.tea_add_work_text).performClick();
        // The click only records a started intent, and open builds the AddBookActivity it names.
        return BookSteps.open(BookSteps.nextStarted(main));
    }

    @Test
    public void classGradesBookAddedShowsOnTheDeskAndItsDetailsTakeItOff() {
        // The desk goes from the seed's 7 books to 8 after the add and back to 7 after the
        // removal. openDesk(n) waits for exactly n books, so each count is checked before the
        // title lookup.
        AddBookActivity addBook = openAddBook();
        // the current class is 三年级一班
        assertEquals("三年级", BookSteps.text(BookSteps.laidOut(addBook), ResourceIds.tv_grade));
        BookSteps.tap(addBook, "英语 三年级上册（人教版）");
        CatalogNewActivity details = BookSteps.open(BookSteps.nextStarted(addBook));
        BookSteps.tap(details, "加入书架");
        // The button's label flips to 移出书架 only once the add request has answered, so the desk is
        // not read before the server holds the book.
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(details), "移出书架"));
        // openDesk builds a new main screen, so the desk reloads from the server instead of
        // showing a cached list.
        assertNotNull(BookSteps.withText(BookSteps.openDesk(8), "英语 三年级上册（人教版）"));

        // the desk loaded it: its details show it on the desk, and a tap takes it off
        addBook = openAddBook();
        BookSteps.tap(addBook, "英语 三年级上册（人教版）");
        CatalogNewActivity again = BookSteps.open(BookSteps.nextStarted(addBook));
        BookSteps.tap(again, "移出书架");
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(again), "加入书架"));
        assertNull(BookSteps.withText(BookSteps.openDesk(7), "英语 三年级上册（人教版）"));
    }

    @Test
    public void gradeBoxListsTheGradesAndAGradeTappedNarrowsTheBooks() {
        AddBookActivity addBook = openAddBook();
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(addBook), "英语 三年级上册（人教版）"));
        // The grade box is a dialog, so it is read from ShadowDialog rather than from the
        // activity's window.
        addBook.findViewById(ResourceIds.ll_grade_choose).performClick();
        TestLogin.idle();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog is measured 1080 wide and up to 8000 tall so that every one of the eleven
        // grade rows is laid out as a child view that withText can reach.
        box.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        for (String grade : new String[]{"全部年级", "九年级", "八年级", "七年级", "六年级", "五年级", "四年级", "三年级", "二年级", "一年级", "其他"}) {
            assertNotNull(grade, BookSteps.withText(box, grade));
        }
        View seventh = BookSteps.withText(box, "七年级");
        ListView grades = box.findViewById(ResourceIds.lv_choose_grade);
        // A click on the row's own position, as a finger's tap on that row gives.
        grades.performItemClick(seventh, grades.getPositionForView(seventh), 0);

        // the list holds 七年级's books only
        ListAdapter books = ((ListView) addBook.findViewById(ResourceIds.add_book_lv)).getAdapter();
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(addBook), "英语 七年级上册（人教版）"));
        assertEquals("七年级", BookSteps.text(addBook.getWindow().getDecorView(), ResourceIds.tv_grade));
        // Every book in the adapter must carry 七年级, not only the one waited for.
        for (int i = 0; i < books.getCount(); i++) {
            assertEquals("七年级", ((EpaperInfo) books.getItem(i)).getGradeName());
        }
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() {
        AddBookActivity addBook = openAddBook();
        addBook.findViewById(ResourceIds.ll_search).performClick();
        SearchBookActivity search = BookSteps.open(BookSteps.nextStarted(addBook));
        // it first lists the books of the teacher's classes
        TestLogin.waitFor(() -> search.findViewById(ResourceIds.plv_searchbook).getVisibility() == View.VISIBLE);
        ProfileSteps.type(search, ResourceIds.edt_searching_book_str, "化学");
        // The enter key, not a button, starts the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestLogin.waitFor(() -> search.findViewById(ResourceIds.rel_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(ResourceIds.plv_searchbook).getVisibility());
    }

    /** With 45 books, a status change after the second page is shown lists each book once. */
    @Test
    public void statusChangeAfterTheSecondPageListsEachBookOnce() {
        // Pages of 30. Page 1 gives ids 1 to 30, and page 2 gives 31 to min(60, 45) = 45, which is
        // 15 books. Every page reports 45 as pageCount.
        StubServer.shared().addEndpoint(StubServer.GATEWAY + "/v1/service/v2/select_epage_user_bookcase", (server, params) -> {
            int page = Integer.parseInt(params.get("pageIndex"));
            JsonArray product = new JsonArray();
            for (int i = (page - 1) * 30 + 1; i <= Math.min(page * 30, 45); i++) {
                JsonObject book = new JsonObject();
                book.addProperty("productId", "" + i);
                book.addProperty("productName", "书 " + i);
                product.add(book);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageCount", 45);
            data.add("product", product);
            return StubServer.ok(data);
        });
        AddBookActivity addBook = openAddBook();
        ListAdapter books = ((ListView) addBook.findViewById(ResourceIds.add_book_lv)).getAdapter();
        TestLogin.waitFor(() -> books.getCount() == 30);
        // A footer refresh asks for page 2, which brings the list from 30 to 45 books.
        addBook.onFooterRefresh(addBook.findViewById(ResourceIds.add_book_refresh_view));
        TestLogin.waitFor(() -> books.getCount() == 45);

        addBook.sendBroadcast(new Intent("BROADCAST_AUTONOMIC_STUDY_STATUS_CHANGE_MSG"));
        // Waits for the broadcast's reload to change the count from 45. The set below then checks
        // that no productId shows twice.
        TestLogin.waitFor(() -> books.getCount() != 45);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < books.getCount(); i++) {
            ids.add(((EpaperInfo) books.getItem(i)).getProductId());
        }
        assertEquals(books.getCount(), ids.size());
    }
}
