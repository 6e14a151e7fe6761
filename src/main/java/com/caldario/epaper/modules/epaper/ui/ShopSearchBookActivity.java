/*
 * Book search screen. It first loads hot keywords into a list, then runs paged keyword searches
 * filtered by grade and subject, showing results in a RecyclerView inside a pull-to-refresh view.
 * Every search goes through searchBooks, started by Enter, a hot-word tap, a grade or subject
 * change, or a header or footer pull. All triggers except a hot-word tap set isRefresh first, and
 * the success callback reads it to replace or append items and to advance pageIndex. showResults2,
 * showResults and showEmptyState switch between the hot-word panel, the result list and the empty
 * panel.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.Grade;
import com.caldario.epaper.modules.epaper.bean.SearchBookKeyNameBean;
import com.caldario.epaper.modules.epaper.bean.Subject;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.widget.ColorDividerDecoration;
import com.caldario.epaper.widget.GradeSelectDialog;
import com.caldario.epaper.widget.ItemSubjectType;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.res2.ColorRes;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import app.api.EpaperApi;
import app.api.EpaperApi2;

import epaper.adapter.HotWordAdapter;
import epaper.adapter.NewBookAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShopSearchBookActivity extends BaseActivity
        implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Result list, bound in findViews to swipe_target and given a vertical LinearLayoutManager and
     * the NewBookAdapter in init.
     */
    public RecyclerView resultList;
    /**
     * UI对象声明部分
     */
    private PullToRefreshView refreshView;
    private EditText keywordInput;
    private ItemSubjectType subjectType;
    private TextView gradeText;
    private LinearLayout hotWordLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout conditionLayout;
    private ListView hotWordList;
    /**
     * 其他成员变量声明区
     */
    private NewBookAdapter bookAdapter;
    private HotWordAdapter hotWordAdapter;
    /**
     * Grade filter. It starts from the application's grade in init and changes only through the
     * grade dialog.
     */
    private int gradeId;
    /**
     * Subject filter. It is set from the subject bar's selection and reset to 0 whenever the grade
     * changes.
     */
    private int subjectId;
    /**
     * Tells the success callback what to do with the returned page: true replaces the adapter
     * items, false appends them. Header pulls, Enter and filter changes set it true; footer pulls
     * set it false.
     */
    protected boolean isRefresh = true;
    /**
     * Next page to request, starting at 1. Restarting triggers reset it to 1, and the success
     * callback increments it only when a non-empty page comes back. For example, a first page of
     * 10 books moves it to 2, so the next footer pull asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Set true only when a fresh search returns no items, which makes the success callback show
     * the empty panel. Any non-empty page, whether replaced or appended, clears it.
     */
    protected boolean noMoreData = false;
    /**
     * Backing list shared with hotWordAdapter. loadHotWords appends to it and then notifies the
     * adapter, and onItemClick reads keywords from it by position.
     */
    private List<SearchBookKeyNameBean> hotWords = new ArrayList<SearchBookKeyNameBean>();
    /**
     * Total reported by the server in the last non-null response. It is compared with the
     * adapter's item count to decide whether more pages exist.
     */
    private int totalCount = 0;

    @Override
    protected int setView() {
        return LayoutRes.activity_shop_searchbook;
    }

    @Override
    protected void findViews() {
        hotWordLayout = (LinearLayout) findViewById(ResourceIds.ll_hot_word);
        hotWordList = (ListView) findViewById(ResourceIds.lv_hot_word);
        conditionLayout = (LinearLayout) findViewById(ResourceIds.ll_grade_subject_condition);
        emptyLayout = (RelativeLayout) findViewById(ResourceIds.rel_search_empty);
        resultList = findViewById(ResourceIds.swipe_target);
        refreshView = (PullToRefreshView) findViewById(ResourceIds.ptr_shop_search);
        subjectType = (ItemSubjectType) findViewById(ResourceIds.item_subject_type);
        gradeText = (TextView) findViewById(ResourceIds.btn_grade_condition);
        keywordInput = (EditText) findViewById(ResourceIds.edt_searching_book_str);
        // Keeps the keyword on one line; the Enter key is handled in dispatchKeyEvent.
        keywordInput.setSingleLine();
    }

    @Override
    protected void init() {
        ShopSearchBookActivity.this.setTitleText("搜索");
        TAG = "searchTag";
        setBackImg(DrawableIds2.nav_btn_return_down);
        // The grade label and id start from the application-wide grade, which the grade dialog
        // overwrites on each selection.
        gradeText.setText(EApplication.getInstance2().getGrade().getGradeName());
        gradeId = EApplication.getInstance2().getGrade().getGradeId();
        Clazz currentClazz = EApplication.getInstance2().getClazz();
        // Without a current class, the area defaults to "0" and the school id to 0.
        String address = "0";
        int schoolId = 0;
        if (currentClazz != null) {
            address = currentClazz.getSchoolArea();
            schoolId = currentClazz.getSchoolID();
        }
        // Loads the subject bar for this grade. Its selection callback, wired in initEvent, sets
        // subjectId.
        subjectType.setGradeId(gradeId, null, 2, address, schoolId,
                0);
        bookAdapter = new NewBookAdapter();
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(bookAdapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        resultList.addItemDecoration(new ColorDividerDecoration(ShopSearchBookActivity.this,
                0, 1, getResources().getColor(ColorRes.light_gray15)));
    }

    @Override
    protected void initEvent() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        findViewById(ResourceIds.btn_select_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new grade restarts the search from scratch. Subject, page, total and mode are
                // reset, the subject bar is reloaded for the grade, and page 1 is requested. The
                // grade is also saved to the application, so init shows it next time.
                GradeSelectDialog gradeSelectDialog = new GradeSelectDialog(ShopSearchBookActivity.this, new GradeSelectDialog.GradeSelectListener() {
                    @Override
                    public void onGradeSelected(int selectGradeId, String name) {
                        gradeText.setText(name);
                        gradeId = selectGradeId;
                        subjectId = 0;
                        pageIndex = 1;
                        totalCount = 0;
                        isRefresh = true;
                        Clazz currentClazz = EApplication.getInstance2()
                                .getClazz();
                        String address = "0";
                        int schoolId = 0;
                        if (currentClazz != null) {
                            address = currentClazz.getSchoolArea();
                            schoolId = currentClazz.getSchoolID();
                        }
                        subjectType.setGradeId(gradeId, null,
                                2, address, schoolId,
                                0);
                        searchBooks(pageIndex, gradeId, subjectId);
                        Grade grade = new Grade();
                        grade.setGradeId(gradeId);
                        grade.setGradeName(name);
                        EApplication.getInstance2().setGrade(grade);
                    }
                });
                gradeSelectDialog.show();
            }
        });
        subjectType.setOnSubjectSelectListener(new ItemSubjectType.OnSubjectSelectListener() {
            @Override
            public void onSubjectSelected(int pageIndex, Subject subject) {
                ShopSearchBookActivity.this.pageIndex = 1;
                subjectId = subject.getSubjectId();
                isRefresh = true;
                searchBooks(ShopSearchBookActivity.this.pageIndex, gradeId, subjectId);
            }
        });
        findViewById(ResourceIds.iv_clear_keywords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the input; the results on screen and the filters stay as they are.
                keywordInput.setText("");
            }
        });
    }

    @Override
    protected void loadData() {
        // The adapter wraps hotWords itself, so appending to that list in loadHotWords and then
        // notifying is enough to show new keywords.
        hotWordAdapter = new HotWordAdapter(hotWords);
        hotWordList.setAdapter(hotWordAdapter);
        hotWordList.setOnItemClickListener(this);
        loadHotWords();
    }

    /**
     * Runs one page request for the current keyword and filters. When offline, it only shows a
     * toast and closes both refresh indicators so a pull does not keep spinning. When online, it
     * switches to the result view, URL-encodes the trimmed keyword and asks for a page of 10. The
     * callbacks then update the items, the paging state and which panel is visible.
     */
    private void searchBooks(final int pageIndex, int gradeId, int subjectId) {
        if (NetworkUtils.isOnline()) {
            String myKeyWords = null;
            if (keywordInput.getText() != null) {
                myKeyWords = keywordInput.getText().toString().trim();
            }
            showResults();
            // Encoding turns spaces into plus signs, so a keyword such as "math book" is sent as
            // "math+book".
            myKeyWords = URLEncoder.encode(myKeyWords);
            CWLog.d(TAG, "################最终的myKeyWords######" + myKeyWords);
            Clazz currentClazz = EApplication.getInstance2()
                    .getClazz();
            String address = "0";
            if (currentClazz != null) {
                address = currentClazz.getSchoolArea();
            }
            // Page size is 10. The literals 0 and 2 are passed through unchanged; the 2 matches
            // the value given to the subject bar.
            EpaperApi.getInstance().queryWithKeys(EApplication.clientId,
                    pageIndex, 10, 0, gradeId, subjectId,
                    2, address, myKeyWords, new RequestCallback(this) {
                        @Override
                        public void failed(Object errorMessage) {
                            // A failure without an error code always shows the empty panel, stops
                            // both indicators and shows a connection-error toast.
                            super.failed(errorMessage);
                            showEmptyState();
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                            ToastUtil.INSTANCE.toastCenterError(StringIds.connect_server_error);
                        }

                        @Override
                        public void failed(int errorCode, Object errorMessage) {
                            super.failed(errorCode, errorMessage);

                            // Codes 17, 27 and 10004 get no handling beyond the super call: no
                            // empty panel, no toast and no indicator reset here.
                            if (errorCode != 17 &
                                    errorCode != 27 &
                                    errorCode != 10004) {
                                showEmptyState();

                                refreshView.onHeaderRefreshComplete();
                                refreshView.onFooterRefreshComplete();
                                ToastUtil.INSTANCE.toastCenterError(StringIds.connect_server_error);
                            }
                        }

                        @Override
                        public void success(Object data) {
                            // A null response leaves the list null and keeps totalCount at its
                            // previous value.
                            List listBookRepertory = null;
                            BasePaging baseBookRepertory =
                                    (BasePaging) data;
                            if (null != baseBookRepertory) {
                                listBookRepertory = baseBookRepertory.getPageList();
                                totalCount = baseBookRepertory.getTotalCount();
                            }
                            // Both indicators are closed before branching, so any success ends
                            // whichever pull started the request.
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                            if (isRefresh) {
                                if (null != listBookRepertory && listBookRepertory.size() > 0) {
                                    noMoreData = false;
                                    ShopSearchBookActivity.this.pageIndex++;
                                } else {
                                    noMoreData = true;
                                }
                                bookAdapter.setItems(listBookRepertory);
                            } else {
                                if (null != listBookRepertory && listBookRepertory.size() > 0) {
                                    noMoreData = false;
                                    bookAdapter.addItems(listBookRepertory);
                                    ShopSearchBookActivity.this.pageIndex++;
                                } else {
                                    refreshView.setFooterState(5);
                                }
                            }
                            // Worked case: a refresh returns 10 of 25 books, so pageIndex becomes
                            // 2 and, since 25 ≠ 10, the footer gets state 2. Footer pulls then
                            // bring 10 and then 5 more books. At 25 items the count equals
                            // totalCount, so the footer gets state 5.
                            if (totalCount == bookAdapter.getItems().size()) {
                                refreshView.setFooterState(5);
                            } else if (isRefresh || (null != listBookRepertory && listBookRepertory.size() > 0)) {
                                refreshView.setFooterState(2);   ///有数据显示上拉加载
                            }
                            if (noMoreData) {
                                showEmptyState();
                            } else {
                                showResults();
                            }
                            // Hides BaseActivity's middle progress bar once the page has been
                            // applied.
                            ShopSearchBookActivity.this.hideMiddleProgressBar();
                        }
                    });
        } else {
            ToastUtil.INSTANCE.toastCenterNoNetError();
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Fetches the hot keyword list; loadData is its caller. The school id comes from the
     * application's school detail, or is 0 when there is none. A non-empty result is appended to
     * hotWords and the hot-word panel is shown; an empty or null result changes nothing on screen.
     */
    private void loadHotWords() {
        if (!NetworkUtils.isOnline()) {
            ToastUtil.INSTANCE.toastCenterNoNetError();
            refreshView.onHeaderRefreshComplete();
        } else {
            SchoolDetail schoolDetail = EApplication.getInstance2().getSchoolDetail();
            try {
                int schooolId = 0;
                if (schoolDetail != null) {
                    schooolId = schoolDetail.getSchoolId();
                }
                EpaperApi2.getSearchKeywords(EApplication.clientId + "", schooolId + "", new RequestCallback(this) {
                    @Override
                    public void failed(int errorCode, Object errorMessage) {
                        super.failed(errorCode, errorMessage);
                        CWLog.d(ShopSearchBookActivity.this.TAG, "shopERRORCODE####" + errorCode);
                        ToastUtil.INSTANCE.toastCenterErrorWithErrorCode(StringIds.connect_server_error, errorCode);
                        // A failure with an error code switches to the empty panel and condition
                        // bar, while a failure without a code only shows a toast.
                        showEmptyState();
                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        if (data != null) {
                            List<SearchBookKeyNameBean> searchBookKeyNameBeans = (List<SearchBookKeyNameBean>) data;
                            CWLog.d(ShopSearchBookActivity.this.TAG, "getbookkey英语，数学" + searchBookKeyNameBeans.size());
                            if (searchBookKeyNameBeans.size() > 0) {
                                hotWords.addAll(searchBookKeyNameBeans);
                                showResults2();
                                hotWordAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void failed(Object errorMessage) {
                        super.failed(errorMessage);
                        ToastUtil.INSTANCE.toastCenterError(StringIds.connect_server_error);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Empty mode: shows the condition bar and the empty panel. Each of the three show methods sets
     * all four panels, so the last one called decides the screen. INVISIBLE keeps the list's
     * layout space.
     */
    public void showEmptyState() {
        hotWordLayout.setVisibility(View.GONE);
        conditionLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.INVISIBLE);
    }

    /**
     * Hot-word mode: only the hot-word panel is visible, and the grade and subject bar is hidden.
     */
    public void showResults2() {
        hotWordLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        conditionLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.INVISIBLE);
    }

    /**
     * Result mode: the condition bar and the list are shown, while the hot words and empty panel
     * are hidden.
     */
    public void showResults() {
        hotWordLayout.setVisibility(View.GONE);
        conditionLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isRefresh = false;
        searchBooks(pageIndex, gradeId, subjectId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isRefresh = true;
        pageIndex = 1;
        searchBooks(pageIndex, gradeId, subjectId);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String putKeyWords = keywordInput.getText().toString().trim();
        CWLog.d(TAG, "putkeywods#####indispatch#####" + putKeyWords);
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            pageIndex = 1;
            isRefresh = true;
            if (!TextUtils.isEmpty(putKeyWords)) {
                searchBooks(pageIndex, gradeId, subjectId);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of hotWords are ignored.
        if (position < hotWords.size()) {
            String name = hotWords.get(position).keyName;
            // searchBooks reads the keyword back from the input, so setting the text is how the
            // hot word reaches the request.
            keywordInput.setText(name);
            searchBooks(pageIndex, gradeId, subjectId);
        }
    }
}
