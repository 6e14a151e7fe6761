/*
 * Lists the user's favourite books in a three-column grid with pull-to-refresh and load-more
 * paging, fifteen per page. After a successful load, the list ends with a placeholder entry marked
 * as last, which opens book search. Tapping any other entry opens that book's catalog. Refresh and
 * load-more both go through loadFavorites. It reads isRefresh and pageIndex to decide whether a
 * page replaces the list or is appended, and it rolls pageIndex back when a load-more fails.
 */
package com.caldario.epaper.modules.me.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.adapter.FavoritesListAdapter;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.FavoritesBookPageBean;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

// 收藏夹
public class FavoritesListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private FavoritesListAdapter favoritesAdapter;
    /**
     * One-based page number: reset to 1 on refresh and advanced before each load-more request.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Set by loadData, onRefresh and onLoadMore, and read when the response arrives to choose
     * between replacing and appending.
     */
    private boolean isRefresh;
    private LinearLayout noNetLayout;
    private ViewGroup listViewGroup;
    private Button retryButton;
    /**
     * Null until the first successful load. The adapter and the click handler both index into it.
     */
    private List<FavoritesBook> books;
    private String tag;
    @Override
    protected int setView() {
        return LayoutRes.activity_favorites_list;
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(ResourceIds.swipe_toLoad_layout);
        noNetLayout = findViewById(ResourceIds.ll_no_net);
        listViewGroup = findViewById(ResourceIds.listviewgroup);
        retryButton = findViewById(ResourceIds.btn_retry);
    }
    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void init() {
        setTitleText("布置作业");
        // A null or empty tag falls back to HOME_WORK; the tag is passed on to the catalog screen.
        String intentTag = getIntent().getStringExtra("INTENT_FLAG_TAG");
        if (TextUtils.isEmpty(intentTag)){
            intentTag= "HOME_WORK";
        }
        tag=intentTag;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));
        favoritesAdapter = new FavoritesListAdapter(LayoutRes.activity_favorites_list_item, books);
        recyclerView.setAdapter(favoritesAdapter);
        favoritesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    // The last position holds the search placeholder, so it opens book search with
                    // request code 1001 instead of a catalog. Exceptions here are swallowed.
                    if (position == books.size()-1) {
                        ActivityNavigator.startSearchBook(StringIds.go_back, FavoritesListActivity.this, 1001);
                    } else {
                        FavoritesBook book = books.get(position);
                        if (book != null) {
                            ActivityNavigator.startTeaCatalog(StringIds.go_back, FavoritesListActivity.this, tag, book,
                                    6, -1, book.getServiceId());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    protected void loadData() {
        isRefresh = true;
        pageIndex = 1;
        loadFavorites();
    }



    public void loadFavorites() {
        // Captures the page this request asked for, so the failure path rolls back only if nothing
        // changed pageIndex in between.
        final int requestedPage = pageIndex;
        EpaperApi.getInstance().loadWithFilter(EApplication.clientId, 2, pageIndex, pageSize, 1, 3, "", new RequestCallback(FavoritesListActivity.this, EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void success(Object bean) {
                // Each successful response clears the circle progress and both swipe indicators
                // before the data is handled.
                hideCricleProgress();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (bean != null) {
                    List<FavoritesBook> mlist = ((FavoritesBookPageBean) bean).getPageList();
                    // On refresh, a non-empty page replaces the list and gets the placeholder
                    // appended. An empty page replaces the list with one holding only the
                    // placeholder, and then opens book search.
                    if (isRefresh) {
                        //刷新
                        if (mlist != null && mlist.size() > 0) {

                            books = mlist;
                            FavoritesBook searchBook = new FavoritesBook();
                            searchBook.setLast(true);
                            books.add(searchBook);
                            favoritesAdapter.setNewData(books);
                        } else {
                            books = new ArrayList<FavoritesBook>();
                            FavoritesBook searchBook = new FavoritesBook();
                            searchBook.setLast(true);
                            books.add(searchBook);
                            favoritesAdapter.setNewData(books);
                            ActivityNavigator.startSearchBook(StringIds.go_back, FavoritesListActivity.this, 1001);
                        }
                    } else {
                        //加载
                        if (mlist != null && mlist.size() > 0) {
                            // Load-more removes the trailing placeholder, appends the new page and
                            // re-adds the placeholder so it stays last. An empty page leaves the
                            // list unchanged.
                            books.remove(books.size()-1);
                            books.addAll(mlist);
                            FavoritesBook searchBook = new FavoritesBook();
                            searchBook.setLast(true);
                            books.add(searchBook);
                            favoritesAdapter.setNewData(books);
                        }
                    }

                }

            }

            @Override
            public void failed(Object bean) {
                hideCricleProgress();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // Only timeouts show a toast; other failures show nothing.
                if (!isRefresh && pageIndex == requestedPage) {
                    // Example: at page 2, a load-more moves to 3. If that request fails, pageIndex
                    // returns to 2, so the next load-more asks for page 3 again.
                    pageIndex = requestedPage - 1;
                }
                if (bean instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }

            @Override
            public void failed(int errorCode, Object bean) {
                hideCricleProgress();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // The coded failure hands off to failed(Object), so the rollback and the timeout
                // toast apply to both failure kinds.
                super.failed(errorCode, bean);
                failed(bean);
            }
        });
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageIndex = 1;
        loadFavorites();
    }

    @Override
    public void onLoadMore() {
        // Without a first page there is no placeholder to remove, so load-more falls back to a
        // full refresh.
        if (books == null) {
            onRefresh();
            return;
        }
        isRefresh = false;
        pageIndex++;
        loadFavorites();
    }

}
