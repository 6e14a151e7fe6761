/*
 * Shows one paged product list, chosen by the flag type read from the launching intent, with
 * optional grade and subject filters. preCreate reads the flag and an optional starting subject,
 * and init maps the flag to a title, filter-row visibility and the sort and list types handed to
 * the subject bar; loadData then requests page 1. Every load goes through loadList, which picks an
 * EpaperApi query by the same flag and sends the response to the shared requestCallback. There,
 * isFirstPage decides whether the page replaces or extends the adapter's items. pageIndex only
 * advances on a non-empty page, so a footer pull requests the page after the last one received.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.Subject;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.widget.ColorDividerDecoration;
import com.caldario.epaper.widget.GradeSelectDialog;
import com.caldario.epaper.widget.ItemSubjectType;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import epaper.adapter.NewBookAdapter;

import java.util.List;

public class AllServiceOrBookActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * 商品列表
     */
    public RecyclerView recyclerView;
    /**
     * 下拉刷新、上拉加载控件
     */
    private PullToRefreshView refreshView;

    /**
     * Grade sent with every query; starts from the application's current grade and is replaced
     * when the grade dialog returns.
     */
    private int gradeId;
    /**
     * Subject filter for queries; stays 0 when no subject was passed in, and is reset to 0
     * whenever a new grade is picked.
     */
    private int subjectId;
    /**
     * Optional subject from the intent, used in init to seed subjectId and to preselect the
     * subject bar.
     */
    private Subject subject;
    /**
     * sortType and listType are set from flagType in init and are only passed to the subject bar,
     * while loadList sends its own constants; an unknown flag leaves both at 0.
     */
    private int sortType;
    private int listType;
    /**
     * 上级界面类型：0->全部，2->热门，3->新书，4->精品，5->优质服务
     */
    private int flagType = 0;
    /**
     * True when the next successful response should replace the list rather than append to it;
     * header refresh and filter changes set it, and footer refresh clears it.
     */
    protected boolean isFirstPage = true;
    /**
     * 当前页
     */
    private int pageIndex = 1;
    /**
     * 无更多数据
     */
    protected boolean noMoreData = false;
    /**
     * 总条数
     */
    private int totalCount = 0;
    private ItemSubjectType subjectType;
    private TextView gradeText;
    /**
     * Holds the accumulated items; its size is compared with totalCount to pick the footer state.
     */
    private NewBookAdapter adapter;
    private LinearLayout subjectLayout;

    /**
     * Shown instead of the pull-to-refresh view when a load fails, the device is offline, or the
     * first page comes back empty.
     */
    private RelativeLayout emptyLayout;
    private TextView emptyTips;

    @Override
    protected int setView() {
        return LayoutRes.activity_all_service_orbook;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        final Intent intent = getIntent();
        // Without an intent the defaults stay: flag 0 and no subject.
        if (intent != null) {
            flagType = intent.getIntExtra("INTENT_FLAG_TYPE", 0);
            subject = (Subject) intent.getSerializableExtra("INTENT_FLAG_OBJ");
        }
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.swipe_target);
        refreshView = (PullToRefreshView) findViewById(ResourceIds.ptr_service_or_book);

        subjectType = (ItemSubjectType) findViewById(ResourceIds.item_subject_type);
        gradeText = (TextView) findViewById(ResourceIds.btn_grade_condition);

        subjectLayout = (LinearLayout) findViewById(ResourceIds.ll_grade_subject_condition);

        emptyLayout = (RelativeLayout) findViewById(ResourceIds.rel_search_empty);
        emptyTips = (TextView) findViewById(ResourceIds.tx_no_data_tips);
    }

    @Override
    protected void init() {

        // Each known flag fixes the title, whether the grade and subject filter row is visible,
        // and the sort and list types; flags 2 and 3 hide the row. Any other flag keeps the
        // layout's title, and loadList later sends no request for it.
        switch (flagType) {
            case 0: {
                setTitleText("全部商品");
                subjectLayout.setVisibility(View.VISIBLE);
                sortType = 2;
                listType = 0;
                break;
            }
            case 2: {
                setTitleText("热门推荐");
                subjectLayout.setVisibility(View.GONE);
                sortType = 2;
                listType = 2;
                break;
            }
            case 3: {
                setTitleText("新书上架");
                subjectLayout.setVisibility(View.GONE);
                sortType = 2;
                listType = 3;
                break;
            }
            case 4: {
                setTitleText("精品书籍");
                subjectLayout.setVisibility(View.VISIBLE);
                sortType = 1;
                listType = 4;
                break;
            }
            case 5: {
                setTitleText("优质服务");
                subjectLayout.setVisibility(View.VISIBLE);
                // Only the services list replaces the empty-state tip text.
                emptyTips.setText("该地区暂时没有相关服务哦");
                sortType = 0;
                listType = 5;
                break;
            }
            default:
                break;
        }

        gradeText.setText(EApplication.getInstance2().getGrade().getGradeName());
        gradeId = EApplication.getInstance2().getGrade().getGradeId();
        if (null != subject)
            subjectId = subject.getSubjectId();

        // School area and id fall back to "0" and 0 when the user has no class; the grade dialog
        // and loadList repeat the same fallback.
        String area = "0";
        int clazzId = 0;
        Clazz clazz = EApplication.getInstance2().getClazz();
        if (clazz != null) {
            area = clazz.getSchoolArea();
            clazzId = clazz.getSchoolID();
        }

        // Hands the full filter context, including the optional starting subject, to the subject
        // bar.
        subjectType.setGradeId(gradeId, subject, sortType, area, clazzId, listType);

        adapter = new NewBookAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        recyclerView.addItemDecoration(new ColorDividerDecoration(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(ColorRes.light_gray15)));
    }

    @Override
    protected void initEvent() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        findViewById(ResourceIds.btn_select_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a grade restarts from page 1 with no subject: totalCount is cleared and
                // the subject bar is reset with a null subject before the reload.
                new GradeSelectDialog(
                        AllServiceOrBookActivity.this,
                        new GradeSelectDialog.GradeSelectListener() {
                            @Override
                            public void onGradeSelected(int gradeId, String gradeName) {
                                gradeText.setText(gradeName);
                                // The outer class is named explicitly because the callback
                                // parameter gradeId shadows the field; the reload below uses the
                                // parameter, which now holds the same value.
                                AllServiceOrBookActivity.this.gradeId = gradeId;
                                AllServiceOrBookActivity.this.subjectId = 0;
                                AllServiceOrBookActivity.this.pageIndex = 1;
                                totalCount = 0;
                                isFirstPage = true;

                                String area = "0";
                                int clazzId = 0;
                                Clazz clazz = EApplication.getInstance2().getClazz();
                                if (clazz != null) {
                                    area = clazz.getSchoolArea();
                                    clazzId = clazz.getSchoolID();
                                }

                                subjectType.setGradeId(gradeId, null, sortType, area, clazzId, listType);
                                loadList(pageIndex, gradeId, subjectId);
                            }
                        })
                        .show();
            }
        });

        subjectType.setOnSubjectSelectListener(new ItemSubjectType.OnSubjectSelectListener() {
            @Override
            public void onSubjectSelected(int position, final Subject subject) {
                // A subject change keeps the grade and restarts paging at page 1, so the response
                // replaces the list.
                pageIndex = 1;
                subjectId = subject.getSubjectId();
                isFirstPage = true;
                loadList(pageIndex, gradeId, subjectId);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load uses page 1 with the grade and subject set up in init.
        loadList(pageIndex, gradeId, subjectId);
    }

    /**
     * Shared by every request from loadList, so it reads isFirstPage and pageIndex when the
     * response arrives, not when the request was sent.
     */
    RequestCallback requestCallback = new RequestCallback(this) {

        @Override
        public void failed(int code, Object obj) {
            super.failed(code, obj);
            // 错误码 17、27、10004 不提示
            boolean isShowCricle = code != 17 & code != 27 & code != 10004;
            if (isShowCricle) {
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                ToastUtil.INSTANCE.toastCenterError(StringIds.connect_server_error);
                showEmptyView();
            }
            hideCricleProgress();
        }

        @Override
        public void success(Object obj) {
            // A null pager leaves lt null and keeps the previous totalCount.
            BasePaging pager = (BasePaging) obj;
            List lt = null;
            if (pager != null) {
                lt = pager.getPageList();
                totalCount = pager.getTotalCount();
            }

            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
            // A first page replaces the items even when it is empty or null. An empty first page
            // sets noMoreData, which switches to the empty view below.
            if (isFirstPage) {
                if (lt != null && lt.size() > 0) {
                    noMoreData = false;
                    // pageIndex now names the next page to request. It only moves on a non-empty
                    // page, so an empty or failed footer load asks for the same page again.
                    pageIndex++;
                } else {
                    noMoreData = true;
                }
                adapter.setItems(lt);
            } else {
                if (lt != null && lt.size() > 0) {
                    noMoreData = false;
                    adapter.addItems(lt);
                    pageIndex++;
                } else {
                    // An empty later page leaves the current items and noMoreData untouched.
                    refreshView.setFooterState(5);
                }
            }
            // Suppose totalCount is 23 and each page brings 10 items: after pages 1 and 2 the
            // adapter holds 20, so the footer state is 2. Page 3 brings it to 23, matching
            // totalCount, and the state becomes 5, the same state an empty later page sets.
            if (totalCount == adapter.getItems().size()) {
                refreshView.setFooterState(5);
            } else {
                refreshView.setFooterState(2);
            }

            // noMoreData is only set true by an empty first page, so a list that already has items
            // stays visible.
            if (!noMoreData) {
                showListView();
            } else {
                showEmptyView();
            }
            hideCricleProgress();
        }

        @Override
        public void failed(Object error) {
            // Unlike the coded failure, this path always completes both refresh indicators and
            // shows the error toast and the empty view.
            super.failed(error);
            hideCricleProgress();
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
            ToastUtil.INSTANCE.toastCenterError(StringIds.connect_server_error);

            showEmptyView();
        }


    };

    /**
     * 按上级界面类型分页加载列表
     */
    private void loadList(final int pageIndex, int gradeId, int subjectId) {
        // When offline, no request is sent and no progress circle is shown, but the indicators are
        // completed and the empty view replaces the list.
        if (!NetworkUtils.isOnline()) {
            ToastUtil.INSTANCE.toastCenterNoNetError();
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
            showEmptyView();
            return;
        }
        showCricleProgress();

        int scholID = 0;
        String scholArea = "0";
        Clazz clazz = EApplication.getInstance2().getClazz();
        if (clazz != null) {
            scholArea = clazz.getSchoolArea();
            scholID = clazz.getSchoolID();
        }

        // Every branch passes 10 after the page number. Flag 0 uses queryWithKeys with the
        // constant 2 and a null last argument. Flags 2 to 5 use queryWithKey and pass the flag
        // itself as its second argument.
        switch (flagType) {
            case 0: {
                // all
                EpaperApi.getInstance().queryWithKeys(EApplication.clientId, pageIndex, 10, scholID, gradeId, subjectId
                        , 2, scholArea, null, requestCallback);
                break;
            }
            case 2: {
                // hot
                EpaperApi.getInstance().queryWithKey(EApplication.clientId, 2, pageIndex, 10, scholID, gradeId, subjectId, scholArea, requestCallback);
                break;
            }
            case 3: {
                // new
                EpaperApi.getInstance().queryWithKey(EApplication.clientId, 3, pageIndex, 10, scholID, gradeId, subjectId, scholArea, requestCallback);
                break;
            }
            case 4: {
                // good
                EpaperApi.getInstance().queryWithKey(EApplication.clientId, 4, pageIndex, 10, scholID, gradeId, subjectId, scholArea, requestCallback);
                break;
            }
            case 5: {
                EpaperApi.getInstance().queryWithKey(EApplication.clientId, 5, pageIndex, 10, scholID, gradeId, subjectId, scholArea, requestCallback);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    public void showListView() {
        emptyLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the page after the last one received, as left by the last successful response,
        // and the result is appended.
        isFirstPage = false;
        loadList(pageIndex, gradeId, subjectId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down starts over at page 1 with the current filters, and the result replaces the
        // list.
        isFirstPage = true;
        pageIndex = 1;
        loadList(pageIndex, gradeId, subjectId);
    }
}
