/*
 * Shows a three-column grid of books filtered by grade, loaded page by page from the server.
 * loadData resets paging, rebuilds the grade list and, when online, chains three requests: it
 * reads the school from the application, then fetches the teacher's classes, then fetches the
 * books for each checked grade, each step starting the next from its success callback. The fields
 * pageNo and replaceData are shared by the swipe refresh and load-more handlers and the book
 * callbacks. Refresh requests page 1 and replaces the list, and load more requests the next page
 * and appends. Tapping a book copies it into a FavoritesBook and opens its catalog, and an OK
 * result from there triggers a refresh.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.clazz.bean.TeacherClassBean;
import com.caldario.epaper.modules.epaper.adapter.BookDeskAdapter;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.bean.BooksPage;
import com.caldario.epaper.modules.me.bean.EpaperInfoGradeNameBean;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.ServiceProductsBean;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.NoScrollGridView;

import app.api.EpaperApi;
import app.api.EpaperApi2;
import decoration.GridSpaceDecoration;
import epaper.adapter.GradeGridAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.List;

public class BookTagActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Backing list for the item click handler, which reads pages.get(i) by adapter position; after
     * a replacing load it is the same list object the adapter was given.
     */
    private List<BooksPage> pages = new ArrayList<>();
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * 1-based page number sent with each book request; onLoadMore increments it before the request
     * and a failed load more decrements it back.
     */
    private int pageNo = 1;
    /**
     * Number of books asked for per page.
     */
    private int pageSize = 15;
    /**
     * Comma-separated class ids built from the teacher's classes and sent with every book request;
     * stays null if the class request never succeeds or returns no classes.
     */
    private String classIds;
    private List<EpaperInfoGradeNameBean> grades = new ArrayList<>();
    private List<BooksPage> cachedPages = new ArrayList<>();
    private FavoritesBook favoritesBook;
    private ImageView goBackButton;
    private NoScrollGridView gradeGrid;
    private GradeGridAdapter gradeAdapter;
    /**
     * Set from the application's school detail in loadClassesForSchool before any book request
     * reads it.
     */
    private int schoolId;
    private ServiceProductsBean productsBean;
    private BookDeskAdapter adapter;
    /**
     * Read from the INTENT_FLAG_BOOKMARK extra on each loadData, -1 when absent, and forwarded
     * unchanged to the book request.
     */
    private int bookmarkFlag;
    private String title;
    private int defaultSort = -1;
    /**
     * productType and bookKind stay at 2 and are passed unchanged to every book request.
     */
    private int productType = 2;
    private int bookKind = 2;
    private int subjectFilter;
    private String keyword;
    /**
     * When true, the next successful book response replaces the list; when false, it is appended.
     * Every success, and every failed load more, sets it back to true.
     */
    private boolean replaceData;
    private LinearLayout noNetLayout;
    private ViewGroup contentGroup;
    private Button retryButton;
    private TextView titleView;
    private String otherLabel = "其它";
    private String allLabel = "全部";
    private List<TeacherClassBean> teacherClasses = new ArrayList<>();
    private List<BooksPage> otherPages = new ArrayList<>();

    @Override
    protected int setView() {
        return LayoutRes.fragment_book_desk;
    }

    @Override
    protected void init() {
        hideTitleBar();
        // Requires findViews to have bound recyclerView and gradeGrid already, or these calls
        // throw NullPointerException.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpaceDecoration(this));
        adapter = new BookDeskAdapter(LayoutRes.item_autonomic_book_case, pages);
        recyclerView.setAdapter(adapter);

        // gradeAdapter must exist before buildGradeList runs, because that method hands it the new
        // grade list.
        gradeAdapter = new GradeGridAdapter(this, grades);
        gradeGrid.setAdapter(gradeAdapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                try {
                    // Positions map straight into pages, so pages must stay in step with the
                    // adapter's items. An out-of-range index or a non-numeric service or package
                    // id throws and lands in the catch below, so the tap only logs.
                    BooksPage bookPage = pages.get(i);
                    if (bookPage != null) {
                        favoritesBook = new FavoritesBook();
                        favoritesBook.setAppId(bookPage.getAppId());
                        favoritesBook.setBookIntro(bookPage.getBookIntro());
                        favoritesBook.setBookType(bookPage.getBookType());
                        favoritesBook.setCover(bookPage.getCover());
                        favoritesBook.setGrade(bookPage.getGrade());
                        favoritesBook.setSubject(bookPage.getSubject());
                        favoritesBook.setIsFree(bookPage.getIsFree());
                        // A product id of 0 is treated as unset and leaves the FavoritesBook
                        // default in place.
                        if (bookPage.getProductId() != 0) {
                            favoritesBook.setProductId(bookPage.getProductId());
                        }
                        // Only a non-empty package id string is parsed, so "12" becomes 12, while
                        // null or "" leaves the default.
                        if (bookPage.getPackageId() != null && !"".equals(bookPage.getPackageId())) {
                            favoritesBook.setPackageId(Integer.valueOf(bookPage.getPackageId()));
                        }
                        favoritesBook.setGradeName(bookPage.getGradeName());
                        favoritesBook.setRequired(bookPage.getRequired());
                        // Unlike the package id, the service id is parsed without a check, so a
                        // null or empty value throws and aborts the tap.
                        favoritesBook.setServiceId(Integer.valueOf(bookPage.getServiceId()));
                        favoritesBook.setServiceName(bookPage.getServiceName());
                        favoritesBook.setBookType(bookPage.getBookType());
                        favoritesBook.setTeamId(bookPage.getTeamId());
                        favoritesBook.setTeamName(bookPage.getTeamName());
                        favoritesBook.setBookIntro(bookPage.getBookIntro());
                        favoritesBook.setSort(bookPage.getSort());
                        favoritesBook.setIstop(bookPage.getIstop());
                        favoritesBook.setIsPwd(bookPage.getIsPwd());
                        favoritesBook.setPackageType(bookPage.getPackageType());
                        // A missing product name is stored as "" rather than null.
                        if (bookPage.getProductName() != null) {
                            favoritesBook.setProductName(bookPage.getProductName());
                        } else {
                            favoritesBook.setProductName("");
                        }

                        // The 35 passed here is the same number onActivityResult checks, so an OK
                        // result from the opened screen triggers onRefresh.
                        ActivityNavigator.startTeaCatalog(StringIds.go_back, BookTagActivity.this, "HOME_WORK", favoritesBook,
                                6, 35, Integer.valueOf(bookPage.getServiceId()));

                    }
                } catch (Exception exception) {
                    Log.e("BookTagActivity", "Could not open the tapped book", exception);
                }

            }
        });
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(ResourceIds.swipe_toLoad_layout);
        noNetLayout = (LinearLayout) findViewById(ResourceIds.ll_no_net);
        contentGroup = (ViewGroup) findViewById(ResourceIds.listviewgroup);
        retryButton = (Button) findViewById(ResourceIds.btn_retry);
        goBackButton = (ImageView) findViewById(ResourceIds.book_tag_go_back);
        titleView = (TextView) findViewById(ResourceIds.book_tag_title);
        gradeGrid = (NoScrollGridView) findViewById(ResourceIds.grand_name_grid);
    }

    @Override
    protected void initEvent() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Extras are read again on every call, including calls from the retry button, so the title
        // and bookmark flag always come from the launching intent.
        bookmarkFlag = getIntent().getIntExtra("INTENT_FLAG_BOOKMARK", -1);
        title = getIntent().getStringExtra("INTENT_FLAG_TITLE");
        titleView.setText(title);
        // Resets to the first page in replace mode so a retry after an offline start behaves like
        // a fresh load.
        replaceData = true;
        pageNo = 1;
        // Rebuilt before the online check, so the grade grid is filled even when the no-network
        // layout is shown.
        buildGradeList();
        // When offline, only the retry layout is shown and the chain stops; the retry button calls
        // loadData again.
        if (!NetworkUtils.isOnline()) {
            noNetLayout.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.GONE);
            return;
        } else {
            noNetLayout.setVisibility(View.GONE);
            contentGroup.setVisibility(View.VISIBLE);
        }
        // The progress shown here is hidden by whichever step ends the chain: a missing school,
        // the class request, or a book request.
        showCricleProgress();
        loadClassesForSchool();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 35, the code used when opening a book, reloads the
        // list from page 1.
        if (resultCode == RESULT_OK && requestCode == 35) {
            onRefresh();
        }
    }

    /**
     * On success this builds classIds and then starts one book request per checked grade, so no
     * books load until this call succeeds.
     */
    public void loadTeacherClasses(String clientId, int type, int schoolId) {
        EpaperApi2.getTeacherClasses(clientId, type, schoolId,
                new RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
                    @Override
                    public void failed(int errorNo, Object errorMsg) {
                        super.failed(errorNo, errorMsg);
                        hideCricleProgress();
                        // A coded failure gets a toast only when it is a timeout; other errors are
                        // left to the base callback.
                        if (errorMsg instanceof TimeoutError) {
                            ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                        }
                    }

                    @Override
                    public void success(Object data) {
                        hideCricleProgress();
                        // Any payload that is not an ArrayList is ignored, leaving classIds
                        // unchanged and loading no books.
                        if (data != null && data instanceof ArrayList) {
                            teacherClasses = (List<TeacherClassBean>) data;
                            // comma-separated ids of the teacher's classes
                            for (int index = 0; index < teacherClasses.size(); index++) {
                                // For classes with ids 5, 9 and 12 the loop yields "5", then
                                // "5,9", then "5,9,12"; an empty list leaves classIds as it was.
                                if (index == 0) {
                                    classIds = String.valueOf(teacherClasses.get(index).getClassId());
                                } else {
                                    classIds = classIds + "," + teacherClasses.get(index).getClassId();
                                }
                            }
                            // In the grade list freshly built by loadData, only the all-grades
                            // entry (id 0) is checked, so one book request goes out.
                            for (int index = 0; index < grades.size(); index++) {
                                if (grades.get(index).getChecked() != null && grades.get(index).getChecked()) {
                                    loadBooks(grades.get(index).getGradeId(), false);
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(Object errorMsg) {
                        hideCricleProgress();
                        // The uncoded failure shows a toast only when the device is offline.
                        if (!NetworkUtils.isOnline()) {
                            ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                        }
                    }
                });
    }

    /**
     * Without a school in the application, the chain stops after hiding the progress, so no
     * classes or books are requested and the grid stays empty.
     */
    public void loadClassesForSchool() {
        SchoolDetail shoolDetail = EApplication.getInstance2().getSchoolDetail();
        if (shoolDetail == null) {
            hideCricleProgress();
            return;
        }
        schoolId = shoolDetail.getSchoolId();
        loadTeacherClasses(EApplication.clientId + "", 2, schoolId);

    }

    /**
     * Requests one page of books for gradeId using the current pageNo, classIds and schoolId. With
     * isClick true, the page resets to 1 and the old list is cleared before the response is
     * applied. Refresh, load more and the class callback pass false and rely on replaceData
     * instead.
     */
    public void loadBooks(int gradeId, final boolean isClick) {
        if (isClick) {
            pageNo = 1;
        }
        EpaperApi.getInstance().loadWithOptions(EApplication.clientId, bookKind, bookmarkFlag, subjectFilter, classIds, schoolId, gradeId, productType, keyword, pageNo, pageSize,
                new RequestCallback(this, EApplication.getInstance2().getUserInfo().getUserId() + "") {
                    @Override
                    public void success(Object data) {
                        hideCricleProgress();
                        // Both swipe indicators are stopped on every outcome, so neither spinner
                        // stays visible.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        // A null payload changes nothing, and replaceData keeps its current value.
                        if (data != null) {
                            if (isClick) {
                                if (pages != null) {
                                    pages.clear();
                                }
                            }
                            productsBean = (ServiceProductsBean) data;
                            List<BooksPage> temp = productsBean.getPageList();
                            if (replaceData) {
                                if (temp != null && temp.size() >= 0) {
                                    // pages now refers to the server's list, which is also the
                                    // list given to the adapter, so click positions stay aligned.
                                    pages = temp;
                                    adapter.setNewData(pages);
                                }
                            } else {
                                if (temp != null && temp.size() >= 0) {
                                    // When pages and the adapter's data are the same object,
                                    // adapter.addData already appends to pages, and adding to both
                                    // would list each new book twice. Only when they are separate
                                    // lists is pages also updated here.
                                    if (pages != adapter.getData()) {
                                        pages.addAll(temp);
                                    }
                                    adapter.addData(temp);
                                }
                            }
                            // Returns to replace mode so the next request is a full reload unless
                            // onLoadMore sets append mode again.
                            replaceData = true;
                        }
                    }

                    @Override
                    public void failed(int errorNo, Object errorMsg) {
                        hideCricleProgress();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        super.failed(errorNo, errorMsg);
                        // A failed load more undoes its page increment. For example, at page 2
                        // load more sets 3, the failure sets it back to 2, and the next load more
                        // asks for page 3 again.
                        if (!replaceData) {
                            pageNo--;
                            replaceData = true;
                        }
                        if (!NetworkUtils.isOnline()) {
                            ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                        }
                    }

                    @Override
                    public void failed(Object errorMsg) {
                        hideCricleProgress();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        super.failed(errorMsg);
                        if (!replaceData) {
                            pageNo--;
                            replaceData = true;
                        }
                        if (!NetworkUtils.isOnline()) {
                            ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Append mode with the next page. pageNo is incremented once even when several grades are
        // checked, so each checked grade asks for the same page number.
        replaceData = false;
        pageNo++;
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).getChecked() != null && grades.get(i).getChecked()) {
                showCricleProgress();
                loadBooks(grades.get(i).getGradeId(), false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1 in replace mode, so the response overwrites the current list.
        replaceData = true;
        pageNo = 1;
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).getChecked() != null && grades.get(i).getChecked()) {
                showCricleProgress();
                loadBooks(grades.get(i).getGradeId(), false);
            }
        }
    }


    /**
     * Replaces grades with a new list on each call, so any earlier checked state is lost and only
     * the first entry, id 0, starts checked. The other entries get ids 1101 to 1109 and then 1111
     * to 1113 in list order, and the new list is passed to gradeAdapter for the grid.
     */
    public void buildGradeList() {
        grades = new ArrayList<>();
        EpaperInfoGradeNameBean all = new EpaperInfoGradeNameBean();
        all.setGradeName("全部");
        all.setGradeId(0);
        all.setChecked(true);
        grades.add(all);
        EpaperInfoGradeNameBean one = new EpaperInfoGradeNameBean();
        one.setGradeName("一年级");
        one.setGradeId(1101);
        grades.add(one);
        EpaperInfoGradeNameBean two = new EpaperInfoGradeNameBean();
        two.setGradeName("二年级");
        two.setGradeId(1102);
        grades.add(two);
        EpaperInfoGradeNameBean three = new EpaperInfoGradeNameBean();
        three.setGradeName("三年级");
        three.setGradeId(1103);
        grades.add(three);
        EpaperInfoGradeNameBean four = new EpaperInfoGradeNameBean();
        four.setGradeName("四年级");
        four.setGradeId(1104);
        grades.add(four);
        EpaperInfoGradeNameBean five = new EpaperInfoGradeNameBean();
        five.setGradeName("五年级");
        five.setGradeId(1105);
        grades.add(five);
        EpaperInfoGradeNameBean six = new EpaperInfoGradeNameBean();
        six.setGradeName("六年级");
        six.setGradeId(1106);
        grades.add(six);
        EpaperInfoGradeNameBean seven = new EpaperInfoGradeNameBean();
        seven.setGradeName("七年级");
        seven.setGradeId(1107);
        grades.add(seven);
        EpaperInfoGradeNameBean eight = new EpaperInfoGradeNameBean();
        eight.setGradeName("八年级");
        eight.setGradeId(1108);
        grades.add(eight);
        EpaperInfoGradeNameBean night = new EpaperInfoGradeNameBean();
        night.setGradeName("九年级");
        night.setGradeId(1109);
        grades.add(night);
        EpaperInfoGradeNameBean high1 = new EpaperInfoGradeNameBean();
        high1.setGradeName("高一");
        high1.setGradeId(1111);
        grades.add(high1);
        EpaperInfoGradeNameBean high2 = new EpaperInfoGradeNameBean();
        high2.setGradeName("高二");
        high2.setGradeId(1112);
        grades.add(high2);
        EpaperInfoGradeNameBean high3 = new EpaperInfoGradeNameBean();
        high3.setGradeName("高三");
        high3.setGradeId(1113);
        grades.add(high3);
        gradeAdapter.setGrades(grades);

    }

}
