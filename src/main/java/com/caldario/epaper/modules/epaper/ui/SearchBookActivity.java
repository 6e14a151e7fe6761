/*
 * Searches books by keyword and shows the results 15 per page in a three-column grid. loadData
 * first reads the school detail and requests a class list; its success joins the class ids into
 * classIds and makes the first book request. After that, the Enter key and pull-down reset
 * pageNumber to 1 and go through searchBooks, which encodes the keyword and shows the searching
 * layout. Pull-up goes straight to requestBooks with the current pageNumber. The loading flag
 * blocks overlapping requests from these three entry points. Tapping a result copies it into a
 * FavoritesBook and opens its catalog through ActivityNavigator.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.clazz.bean.TeacherClassBean;
import com.caldario.epaper.modules.epaper.adapter.SearchBookAdapter;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.SearchBookKeyNameBean;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.bean.BooksPage;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.ServiceProductsBean;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import app.api.EpaperApi;
import res.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchBookActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    PullToRefreshView pullRefreshView;
    private RecyclerView bookRecycler;//搜索到的图书列表
    private RelativeLayout searchingLayout;
    private RelativeLayout emptyLayout;
    ImageView searchingBookIcon;
    private EditText searchEditText;
    ImageView clearKeywordsIcon;
    ImageView searchDot1;
    ImageView searchDot2;
    ImageView searchDot3;
    /**
     * Set from EApplication.clientId in init and sent both with the class-list request and with
     * every book request.
     */
    private int stageId;//学段id
    private int schoolId;//所在学校的id
    private int gradeId;
    private int typeId = 0;
    private int packageId = 0;
    private int serviceId;
    /**
     * Comma-separated class ids built in requestTeacherClasses; it stays null until that request
     * succeeds with at least one class.
     */
    private String classIds;//班级id
    private int gradeType;
    private List<TeacherClassBean> teacherClasses = new ArrayList<TeacherClassBean>();
    private List<SearchBookKeyNameBean> keyNames = new ArrayList<SearchBookKeyNameBean>();
    private SearchBookAdapter searchAdapter;// 列表适配器
    private List<BooksPage> booksPages = new ArrayList<BooksPage>();// 列表数据
    private ServiceProductsBean serviceProducts;
    /**
     * The trimmed text from the search box, URL-encoded; if encoding throws, it falls back to the
     * raw untrimmed text.
     */
    private String encodedKeyword;//搜索关键字 
    /**
     * Sent unchanged as -1 with every book request; nothing in this class assigns it.
     */
    private int selectedIndex = -1;//选中的学科名称的角标
    /**
     * Next page to request. It is reset to 1 by a new search and advanced only in appendPages, so
     * a failed or empty page leaves it unchanged and the next pull-up asks for the same page
     * again.
     */
    private int pageNumber = 1;//页数
    private CustomDialog circleProgress = null;//加载进度框
    /**
     * Set by the Enter key and the pull-to-refresh callbacks, and cleared when a request finishes
     * or the device is offline. Each of those paths checks it before starting a search.
     */
    private boolean loading = false;
    /**
     * Message codes for messageHandler. startLoadingAnimation and cancelDelayedMessages use the
     * literals 1 to 4, which match MSG_SHOW through MASK_WHAT. MSG_FAIL is handled as a no-op.
     */
    private final int MSG_FAIL = 0;
    private final int MSG_SHOW = 1;
    private final int MSG_SHOW_SECOND = 2;
    private final int MSG_SHOW_THIRD = 3;
    private final int MASK_WHAT = 4;

    @Override
    protected void findViews() {
        pullRefreshView = (PullToRefreshView) findViewById(ResourceIds.plv_searchbook);//整个布局
        bookRecycler = (RecyclerView) findViewById(ResourceIds.lv_searchbook);//搜索到的图书列表
        searchingLayout = (RelativeLayout) findViewById(ResourceIds.rel_searching);//正在搜索中布局
        emptyLayout = (RelativeLayout) findViewById(ResourceIds.rel_search_empty);//搜索不到书籍显示的布局
        searchingBookIcon = (ImageView) findViewById(ResourceIds.iv_searching_book);
        searchEditText = (EditText) findViewById(ResourceIds.edt_searching_book_str);
        searchEditText.setSingleLine();
        searchDot1 = (ImageView) findViewById(ResourceIds.iv_search_dot1);
        searchDot2 = (ImageView) findViewById(ResourceIds.iv_search_dot2);
        searchDot3 = (ImageView) findViewById(ResourceIds.iv_search_dot3);
        clearKeywordsIcon = (ImageView) findViewById(ResourceIds.iv_clear_keywords);//清空搜索框按钮
    }

    @Override
    protected void init() {
        setTitleText("搜索");
        stageId = EApplication.clientId;//先默认搜索当前用户的学段
        // The guard means a second call to init does not add a second item decoration or replace
        // the adapter.
        if (searchAdapter == null) {
            bookRecycler.setLayoutManager( new GridLayoutManager( this,3));
            bookRecycler.addItemDecoration(new decoration.GridItemDecoration(this));
            // The adapter is built on the booksPages list itself, so appendPages changes that list
            // in place and then only needs to call notifyDataSetChanged.
            searchAdapter = new SearchBookAdapter(LayoutRes.item_search_book, booksPages);
            bookRecycler.setAdapter( searchAdapter);
            searchAdapter.setOnItemClickListener( new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    // The tapped position indexes booksPages directly. An out-of-range index, or
                    // any failure while opening the detail, is swallowed.
                    try{
                        BooksPage booksPage = booksPages.get( i);
                        openBookDetail(booksPage);
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_searchbook;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.iv_clear_keywords) {
            searchEditText.setText("");//清空搜索框
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds the same FavoritesBook as openBookDetail. Unlike it, this passes the serviceId
        // field, which holds the service id of the last book tapped whose service id was not
        // empty. So a book with an empty service id is opened with the previous book's id.
        if (parent.getId() == ResourceIds.lv_searchbook) { //点击教材
            try {
                BooksPage booksPage = searchAdapter.getItem(position);
                if (booksPage != null) {
                    FavoritesBook favoritesBook = new FavoritesBook();
                    FavoritesBook book = new FavoritesBook();
                    book.setAppId(booksPage.getAppId());
                    book.setBookIntro(booksPage.getBookIntro());
                    book.setBookType(booksPage.getBookType());
                    book.setCover(booksPage.getCover());
                    book.setGrade(booksPage.getGrade());
                    book.setSubject(booksPage.getSubject());

                    book.setIsFree(booksPage.getIsFree());
                    book.setProductId(booksPage.getProductId());
                    // An empty package id is skipped. A non-numeric one makes Integer.valueOf
                    // throw, which the catch below handles, so no screen is opened.
                    if (!"".equals(booksPage.getPackageId())) {
                        book.setPackageId(Integer.valueOf(booksPage.getPackageId()));
                    }
                    book.setGradeName(booksPage.getGradeName());
                    book.setRequired(booksPage.getRequired());
                    // The field is updated here as well as on the copy, and onItemClick relies on
                    // that remembered value.
                    if (!"".equals(booksPage.getServiceId())) {

                        serviceId = Integer.valueOf(booksPage.getServiceId());

                        book.setServiceId(Integer.valueOf(booksPage.getServiceId()));
                    }
                    book.setServiceName(booksPage.getServiceName());

                    book.setBookType(booksPage.getBookType());
                    book.setTeamId(booksPage.getTeamId());
                    book.setTeamName(booksPage.getTeamName());
                    book.setBookIntro(booksPage.getBookIntro());
                    book.setSort(booksPage.getSort());
                    book.setIstop(booksPage.getIstop());
                    book.setIsPwd(booksPage.getIsPwd());
                    book.setPackageType(booksPage.getPackageType());
                    // A null product name becomes an empty string.
                    if (booksPage.getProductName() != null) {
                        book.setProductName(booksPage.getProductName());
                    } else {
                        book.setProductName("");
                    }

                    // 传入的是最近一次记录的服务id
                    ActivityNavigator.startTeaCatalog(StringIds.go_back, this, "HOME_WORK", book, 6, -1, serviceId);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 打开图书详情
     */
    private void openBookDetail(BooksPage booksPage) {

        if (booksPage != null) {
            try {
                FavoritesBook favoritesBook = new FavoritesBook();
                FavoritesBook book = new FavoritesBook();
                book.setAppId(booksPage.getAppId());
                book.setBookIntro(booksPage.getBookIntro());
                book.setBookType(booksPage.getBookType());
                book.setCover(booksPage.getCover());
                book.setGrade(booksPage.getGrade());
                book.setSubject(booksPage.getSubject());

                book.setIsFree(booksPage.getIsFree());
                book.setProductId(booksPage.getProductId());
                // Same rule as in onItemClick: an empty id is skipped, and a non-numeric one
                // throws into the catch, so no catalog opens.
                if (!"".equals(booksPage.getPackageId())) {
                    book.setPackageId(Integer.valueOf(booksPage.getPackageId()));
                }
                book.setGradeName(booksPage.getGradeName());
                book.setRequired(booksPage.getRequired());
                if (!"".equals(booksPage.getServiceId())) {

                    // Also remembered in the field, which onItemClick reads later.
                    serviceId = Integer.valueOf(booksPage.getServiceId());

                    book.setServiceId(Integer.valueOf(booksPage.getServiceId()));
                }
                book.setServiceName(booksPage.getServiceName());

                book.setBookType(booksPage.getBookType());
                book.setTeamId(booksPage.getTeamId());
                book.setTeamName(booksPage.getTeamName());
                book.setBookIntro(booksPage.getBookIntro());
                book.setSort(booksPage.getSort());
                book.setIstop(booksPage.getIstop());
                book.setIsPwd(booksPage.getIsPwd());
                book.setPackageType(booksPage.getPackageType());
                if (booksPage.getProductName() != null) {
                    book.setProductName(booksPage.getProductName());
                } else {
                    book.setProductName("");
                }

                // Unlike onItemClick, this passes the book's own service id. If that id was empty,
                // it passes whatever FavoritesBook holds by default.
                ActivityNavigator.startTeaCatalog(StringIds.go_back, this, "HOME_WORK", book, 6, -1, book.getServiceId());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Enter key-down is consumed. It hides the keyboard and starts a first-page
        // search; all other keys, including Enter key-up, go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            InputMethodManager imm = (InputMethodManager) SearchBookActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // Pressing Enter while a request is in flight is swallowed without starting a new
            // search.
            if (!loading) {

                loading = true;
                pageNumber = 1;
                searchBooks();//搜索按钮点击事件
            }

            return true;
        } else {

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 搜索方法
     */
    private void searchBooks() {

        // Clearing loading when offline lets the next Enter or pull try again, since no callback
        // will arrive to clear it.
        if (!NetworkUtils.isOnline()) {

            ToastUtil.INSTANCE.toastCenterNoNetError();
            loading = false;
            return;
        }

        String keyword = searchEditText.getText().toString();
        String tempKeyword = keyword.trim();
        encodedKeyword = keyword;

        try {

            // Example: "math book " is trimmed to "math book" and encoded as "math+book", because
            // URLEncoder writes a space as '+'.
            encodedKeyword = URLEncoder.encode(tempKeyword, "utf-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        // The searching layout and dot animation are only shown for a first page.
        // requestTeacherClasses and onFooterRefresh skip this method and call requestBooks
        // directly.
        if (pageNumber == 1) {

            showSearching();
        }

        //请求查询的列表
        requestBooks();
    }

    /**
     * 下拉刷新方法
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        if (loading) {
            return;
        }
        // Same reset as the Enter key: the list restarts at page 1 with the current text in the
        // box.
        loading = true;
        pageNumber = 1;
        searchBooks();
    }

    /**
     * 上拉加载方法
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Reuses pageNumber, already moved past the last loaded page. The keyword of the last
        // search is kept, so text typed since then does not apply to this page.
        if (loading) {
            return;
        }
        loading = true;
        requestBooks();
    }

    /**
     * 请求老师所带班级
     */
    public void requestTeacherClasses(String stageId, int teacherId, int schoolId) {

        // stageId is passed as a string here, and the second argument is the value 2 supplied by
        // loadSchoolClasses. Only a timeout produces a toast in the code-based failure; the other
        // failure shows a toast only when the device is offline.
        EpaperApi.getInstance().loadByKeyAndPage(stageId, teacherId, schoolId, new RequestCallback(this, String.valueOf(EApplication.getInstance2().getUserInfo().getUserId())) {

            @Override
            public void failed(int erroCode, Object obj) {

                super.failed(erroCode, obj);
                hideCricleProgress();

                if (obj instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object obj) {

                hideCricleProgress();

                // The book list is requested only when the result is an ArrayList. Example:
                // classes with ids 11, 12 and 15 give classIds "11,12,15". An empty list leaves
                // classIds as it was but still requests books.
                if (obj != null && obj instanceof ArrayList) {

                    teacherClasses = (List<TeacherClassBean>) obj;

                    for (int i = 0; i < teacherClasses.size(); i++) {

                        if (i == 0) {

                            classIds = String.valueOf(teacherClasses.get(i).getClassId());
                        } else {

                            classIds += "," + teacherClasses.get(i).getClassId();
                        }
                    }

                    requestBooks();
                }
            }

            @Override
            public void failed(Object obj) {

                hideCricleProgress();

                if (!NetworkUtils.isOnline()) {

                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }
        });
    }

    /**
     * 加载班级
     */
    public void loadSchoolClasses() {

        SchoolDetail schoolDetail = EApplication.getInstance2().getSchoolDetail();
        // Without a school detail, no class or book request is made, so the screen waits for the
        // user to search.
        if (schoolDetail == null) {

            return;
        }

        schoolId = schoolDetail.getSchoolId();

        requestTeacherClasses(String.valueOf(stageId), 2, schoolId);
    }

    /**
     * Each message code shows one dot, and MASK_WHAT restarts the cycle. The dots therefore appear
     * at 0.5, 1 and 1.5 seconds, then all hide again at 2 seconds, looping until
     * cancelDelayedMessages runs.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_FAIL:
                    break;
                case MSG_SHOW:
                    searchDot1.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_SECOND:
                    searchDot2.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_THIRD:
                    searchDot3.setVisibility(View.VISIBLE);
                    break;
                case MASK_WHAT:
                    startLoadingAnimation();
                    break;
            }

        }
    };

    /**
     * 开始搜索搜索动画
     */
    private void startLoadingAnimation() {

        searchDot1.setVisibility(View.GONE);
        searchDot2.setVisibility(View.GONE);
        searchDot3.setVisibility(View.GONE);
        // Pending messages are removed before new ones are posted, so calling this again does not
        // stack a second set of timers.
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(4);

        messageHandler.sendEmptyMessageDelayed(1, 500);
        messageHandler.sendEmptyMessageDelayed(2, 1000);
        messageHandler.sendEmptyMessageDelayed(3, 1500);
        messageHandler.sendEmptyMessageDelayed(4, 2000);
    }

    /**
     * 请求查询的列表
     */
    public void requestBooks() {

        // Page size is fixed at 15. All filters are taken from the fields at call time, so pull-up
        // reuses the keyword and classIds of the last search.
        EpaperApi.getInstance().loadWithOptions(stageId, gradeId, typeId, packageId, classIds, schoolId, gradeType
                , selectedIndex, encodedKeyword, pageNumber, 15, new RequestCallback(this, String.valueOf(EApplication.getInstance2().getUserInfo().getUserId())) {

            @Override
            public void failed(int errorCode, Object obj) {

                pullRefreshView.onHeaderRefreshComplete();
                pullRefreshView.onFooterRefreshComplete();
                loading = false;
                // On failure, a first page shows the empty layout, while a later page keeps the
                // list already loaded.
                if (pageNumber == 1) {
                    showEmpty();
                } else {
                    showResults();
                }
            }

            @Override
            public void success(Object obj) {

                loading = false;
                pullRefreshView.onHeaderRefreshComplete();
                pullRefreshView.onFooterRefreshComplete();

                // A null result only ends the refresh; the layouts stay as they were.
                if (obj != null) {

                    serviceProducts = (ServiceProductsBean) obj;
                    List<BooksPage> temp = serviceProducts.getPageList();
                    if (temp != null && temp.size() > 0) {
                        appendPages(temp);
                    } else {
                        if (pageNumber == 1) {

                            showEmpty();
                        } else {

                            showResults();
                        }
                    }

                    // Example: with a totalCount of 32, after two pages the adapter holds 30 items
                    // and the footer gets state 2. After the third page it holds 32 and gets state
                    // 5. The adapter's item count is compared, not the size of booksPages.
                    if (searchAdapter.getItemCount() == serviceProducts.getTotalCount()) {
                        pullRefreshView.setFooterState(5);
                    } else {
                        pullRefreshView.setFooterState(2);
                    }
                }
            }

            @Override
            public void failed(Object obj) {

                pullRefreshView.onHeaderRefreshComplete();
                pullRefreshView.onFooterRefreshComplete();
                loading = false;
                if (pageNumber == 1) {
                    showEmpty();
                } else {
                    showResults();
                }
            }
        });

    }

    //第一页替换列表数据，之后的页追加到列表
    private void appendPages(List<BooksPage> appends) {
        // Page 1 replaces the list and later pages append to it. pageNumber then moves on, so
        // after a first page of 15 the next pull-up asks for page 2.
        showResults();
        if (pageNumber == 1) {
            booksPages.clear();
            booksPages.addAll(appends);

        } else {
            booksPages.addAll(appends);
        }
        searchAdapter.notifyDataSetChanged();
        pageNumber += 1;
    }

    /**
     * 显示正在搜索中
     */
    public void showSearching() {

        // Each of the three show methods makes exactly one of the list, empty and searching
        // layouts visible. Only showSearching starts the dot animation; the other two stop it.
        pullRefreshView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    /**
     * 展示空布局
     */
    public void showEmpty() {

        pullRefreshView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.GONE);
        cancelDelayedMessages();
    }

    /**
     * 显示列表数据
     */
    public void showResults() {

        pullRefreshView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.GONE);
        cancelDelayedMessages();
    }

    @Override
    protected void loadData() {

        //加载班级
        loadSchoolClasses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 with RESULT_OK is the only result handled. The whole list is redrawn once
        // if any entry matches both the returned product id and package id.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            EpaperInfo epaperInfo = (EpaperInfo) data.getSerializableExtra("INTENT_FLAG_OBJ");
            //已购买的商品的状态改变
            for (int index = 0; index < booksPages.size(); index++) {

                if (epaperInfo.productId.equals(booksPages.get(index).getProductId()) && epaperInfo.getPackageId().equals(booksPages.get(index).getPackageId())) {

                    //刷新
                    searchAdapter.notifyDataSetChanged();
                    break;
                }
            }

            // When the opened screen asks for it, the returned item and the close flag are passed
            // on to this activity's caller, and this screen closes too.
            boolean isClose = data.getBooleanExtra("CLOSE_ADDBOOKACTIVITY", false);
            if (isClose) {

                Intent intent = new Intent();
                intent.putExtra("INTENT_FLAG_OBJ", epaperInfo);
                intent.putExtra("CLOSE_ADDBOOKACTIVITY", isClose);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void initEvent() {

        pullRefreshView.setOnHeaderRefreshListener(this);//下拉刷新
        clearKeywordsIcon.setOnClickListener(this);//清空搜索条件按钮点击事件
        pullRefreshView.setOnFooterRefreshListener(this);//上拉加载
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String str = editable.toString();
                // The clear icon shows one image for an empty box and another while text is
                // present. The text change does not start a search by itself.
                if (str.isEmpty()) {

                    clearKeywordsIcon.setImageResource(DrawableIds.btn_search_empty);
                } else {

                    clearKeywordsIcon.setImageResource(DrawableIds.btn_search_clean);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Removing the pending dot messages keeps the handler from touching views after the
        // activity is destroyed.
        cancelDelayedMessages();
    }

    /**
     * Cancels the same four codes that startLoadingAnimation posts, which stops the dot cycle.
     */
    private void cancelDelayedMessages() {

        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(4);
    }
}
