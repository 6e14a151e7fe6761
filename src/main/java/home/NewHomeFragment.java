/*
 * Shows a home page of books that can be filtered by grade and by category, listed in a
 * three-column grid with pull-to-refresh and load-more paging. onCreateView wires the views and
 * adapters and registers a broadcast receiver and an event subscriber. It then fills the fixed
 * grade row, requests the categories and requests page 1 of books. Filter clicks, refreshes, the
 * broadcast and the event each set mPageNo to 1 and call loadBooks, which reads the shared filter
 * and page fields at call time. Its callback replaces or extends books and passes the list to the
 * adapter and to the application. Tapping a book copies its fields into a FavoritesBook and opens
 * a catalog screen; onDestroyView undoes the registrations and drops pending handler posts.
 */
package home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.bean.BooksPage;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.HomeNianJiBean;
import com.caldario.epaper.modules.me.bean.HomeTypeBean;
import com.caldario.epaper.modules.me.bean.RefreshNewBookDesk;
import com.caldario.epaper.modules.me.bean.ServiceProductsBean;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.pull.SwipyRefreshLayout;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.utils.ToastUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;

import app.res2.ResourceIds;
import app.res2.LayoutRes;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.EpaperApi;

import app.adapter.BookPageAdapter;
import app.adapter.GradeAdapter2;
import app.adapter.HomeTypeAdapter;

import events.EventDispatcher;

/**
 * @Description 新版首页
 */
public class NewHomeFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    private RecyclerView gradeList;
    private RecyclerView bookList;
    private RecyclerView bookmarkList;
    private TextView emptyView;
    private SwipyRefreshLayout refreshLayout;
    private CardView contentCard;
    private BookPageAdapter bookAdapter;
    private GradeAdapter2 gradeAdapter;
    private HomeTypeAdapter bookmarkAdapter;

    //服务ID
    private final int mServiceId = EApplication.clientId;
    //年级id
    private int mGradeId = -1;
    //页码
    private int mPageNo = 1;
    //分类ID
    private int mBookmarkId = 0;

    /**
     * Cleared when a later page comes back empty or when the result is null, and set back to true
     * only when loadBooks starts page 1; onLoadMore checks it before asking for another page.
     */
    private boolean hasMore = true;//默认是有更多
    /**
     * Page 1 replaces this with the response's own list and later pages append to it, so it stays
     * null until a first non-empty page arrives; grid positions index into it.
     */
    private List<BooksPage> books;
    /**
     * Server categories with a "全部" entry of id 0 put first, so adapter positions match the
     * indexes onBookmarkClick reads.
     */
    private List<HomeTypeBean> bookmarks;
    private List<HomeNianJiBean> grades;
    /**
     * Zero until categories load, which makes onBookmarkClick skip its scrolling branch.
     */
    private int bookmarkCount;
    /**
     * Fixed at 4 by loadGrades and must match the size of grades for the scroll rule to pick the
     * right end item.
     */
    private int gradeCount;

    //注册刷新广播
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            // Posting through handler lets onDestroyView's removeCallbacksAndMessages drop a
            // reload that is still waiting.
            if ("BROADCAST_GET_SERVICE_REFRESH_BOOK_DESK".equals(intent.getAction())) {
                // Reloads after 1 s from page 1 with the current filters.
                handler.postDelayed(() -> { mPageNo = 1; loadBooks(); }, 1000);
            }
        }
    };

    /**
     * Never handles messages; it only carries delayed runnables (the broadcast reload and
     * showNoNetwork) so they can all be cancelled together.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * 年级选择事件
     *
     * @param view     View
     * @param position int 当前position
     */
    private void onGradeClick(View view, int position) {
        // Reads the id by adapter position, so grades and the grade adapter must hold the same
        // order.
        mGradeId = grades.get(position).getId();
        gradeAdapter.setSelectedPosition(position);
        Log.e("===NewHomeFragment", "gradeId: " + mGradeId);
        // Positions 0 and 1 scroll to the start and the last two scroll to the end; only positions
        // in between are centred. With gradeCount 4, position 2 fails 2 < 2 and scrolls to item 3,
        // so the centring branch is never reached for four grades.
        if (gradeCount > 2) {
            if (position > 1 && position < gradeCount - 2) {
                scrollToCenter(1, view);
            } else if (position >= 0 && position < 2) {
                gradeList.smoothScrollToPosition(0);
            } else {
                gradeList.smoothScrollToPosition(gradeCount - 1);
            }
        }
        // The page resets to 1 so the response replaces the list instead of appending to it under
        // the new filter.
        emptyView.setVisibility(View.GONE);
        mPageNo = 1;
        loadBooks();
    }

    /**
     * 分类选择事件
     *
     * @param view     View
     * @param position int 当前position
     */
    private void onBookmarkClick(View view, int position) {
        // Same flow as onGradeClick, using the category list; with bookmarkCount 3, positions 0
        // and 1 scroll to the start and position 2 scrolls to the end.
        mBookmarkId = bookmarks.get(position).getId();
        bookmarkAdapter.setSelectedPosition(position);
        Log.e("===NewHomeFragment", "mBookmarkId: " + mBookmarkId);
        if (bookmarkCount > 2) {
            if (position > 1 && position < bookmarkCount - 2) {
                scrollToCenter(2, view);
            } else if (position >= 0 && position < 2) {
                bookmarkList.smoothScrollToPosition(0);
            } else {
                bookmarkList.smoothScrollToPosition(bookmarkCount - 1);
            }
        }
        emptyView.setVisibility(View.GONE);
        mPageNo = 1;
        loadBooks();
    }

    //当网络不可用
    private void showNoNetwork() {
        ToastUtil.INSTANCE.toastCenterNoNetError();
        // Stops the spinner so the pull gesture ends even though no request was made.
        refreshLayout.setRefreshing(false);

    }

    /**
     * 滑动到指定位置使该点居中
     *
     * @param which           int 当前列的类型：2 -- 分类，其他 -- 年级
     * @param currentItemView View 当前view
     */
    private void scrollToCenter(int which, View currentItemView) {
        // The offset is the item's left edge on screen, plus half its width, minus half the screen
        // width, which is the distance from the screen centre to the item centre. With a 1080 px
        // screen and an item at x=700 that is 200 px wide: 700 − 540 + 100 = 260, so the list
        // scrolls 260 px and the item centre lands at x=540. A negative offset scrolls the list
        // the other way.
        int[] location = new int[2];
        currentItemView.getLocationOnScreen(location);
        int currentItemWidth = currentItemView.getWidth();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int itemToScrollToLocX = (location[0] - screenWidth / 2 + currentItemWidth / 2);
        if (which == 2) {
            bookmarkList.smoothScrollBy(itemToScrollToLocX, 0);
        } else {
            gradeList.smoothScrollBy(itemToScrollToLocX, 0);
        }
    }


    public static NewHomeFragment newInstance() {
        return new NewHomeFragment();
    }

    //初始化接收刷新桌面广播
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_GET_SERVICE_REFRESH_BOOK_DESK");
        // Registered on the activity rather than the fragment, so onDestroyView must unregister
        // it; getActivity() must be attached here.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Must run before init and initEvent, which use these fields.
     */
    private void findViews(View rootView) {
        bookmarkList = rootView.findViewById(ResourceIds.rv_leixing);
        refreshLayout = rootView.findViewById(ResourceIds.swipyRefreshLayout);
        gradeList = rootView.findViewById(ResourceIds.rv_nianji);
        bookList = rootView.findViewById(ResourceIds.recyclerView);
        emptyView = rootView.findViewById(ResourceIds.tv_no_data);
        contentCard = rootView.findViewById(ResourceIds.cardView);
    }

    private void init() {
        bookList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookAdapter = new BookPageAdapter(mActivity);
        bookList.setAdapter(bookAdapter);
        RecyclerView.ItemAnimator itemAnimator = bookList.getItemAnimator();
        // A zero add duration makes appended pages appear without fading in; requireNonNull throws
        // if the grid has no item animator.
        Objects.requireNonNull(itemAnimator).setAddDuration(0);
        // The listener receives a position that openBook uses to index books.
        bookAdapter.setClickListener(this::openBook);

        // Flexbox with wrapping lets the chips flow left to right and break onto new lines.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        //设置主轴排列方式
        manager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        gradeList.setLayoutManager(manager);
        gradeAdapter = new GradeAdapter2(getContext());
        gradeList.setAdapter(gradeAdapter);
        gradeAdapter.setClickListener(this::onGradeClick);

        FlexboxLayoutManager manager2 = new FlexboxLayoutManager(getContext());
        //设置主轴排列方式
        manager2.setFlexDirection(FlexDirection.ROW);
        //设置是否换行
        manager2.setFlexWrap(FlexWrap.WRAP);
        manager2.setJustifyContent(JustifyContent.FLEX_START);
        bookmarkList.setLayoutManager(manager2);
        bookmarkAdapter = new HomeTypeAdapter(getContext());
        bookmarkList.setAdapter(bookmarkAdapter);
        bookmarkAdapter.setClickListener(this::onBookmarkClick);
    }

    private void initEvent() {
        // This fragment handles both directions: onRefresh for pull-down and onLoadMore for
        // pull-up.
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadGrades() {
        // The grade list is built locally, not requested; "全部" has id -1, the same as mGradeId's
        // starting value, so the initial load matches the first chip.
        grades = new ArrayList<>();
        HomeNianJiBean allGB = new HomeNianJiBean();
        allGB.setId(-1);
        allGB.setName("全部");
        grades.add(allGB);
        HomeNianJiBean grade07 = new HomeNianJiBean();
        grade07.setId(1107);
        grade07.setName("七年级");
        grades.add(grade07);
        HomeNianJiBean grade08 = new HomeNianJiBean();
        grade08.setId(1108);
        grade08.setName("八年级");
        grades.add(grade08);
        HomeNianJiBean grade09 = new HomeNianJiBean();
        grade09.setId(1109);
        grade09.setName("九年级");
        grades.add(grade09);

        gradeCount = 4;
        gradeAdapter.setGrades(grades);
    }

    /**
     * 打开教材
     *
     * @param position int
     */
    private void openBook(int position) {
        // Any exception, such as an out-of-range position or a service or package id that is not
        // numeric, is logged and the tap is ignored.
        try {
            BooksPage product = books.get(position);
            if (product != null) {
                FavoritesBook book = new FavoritesBook();
                book.setAppId(product.getAppId());
                book.setBookIntro(product.getBookIntro());
                book.setBookType(product.getBookType());
                book.setCover(product.getCover());
                book.setGrade(product.getGrade());
                book.setSubject(product.getSubject());
                book.setIsFree(product.getIsFree());
                // A product id of 0 is treated as absent and left unset.
                if (product.getProductId() != 0) {
                    book.setProductId(product.getProductId());
                }
                // The package id arrives as a string and is parsed only when it is non-null and
                // non-empty.
                if (product.getPackageId() != null && !"".equals(product.getPackageId())) {
                    book.setPackageId(Integer.parseInt(product.getPackageId()));
                }
                book.setGradeName(product.getGradeName());
                book.setRequired(product.getRequired());
                book.setServiceId(Integer.parseInt(product.getServiceId()));
                book.setServiceName(product.getServiceName());
                book.setBookType(product.getBookType());
                book.setTeamId(product.getTeamId());
                book.setTeamName(product.getTeamName());
                book.setBookIntro(product.getBookIntro());
                book.setSort(product.getSort());
                book.setIstop(product.getIstop());
                book.setIsPwd(product.getIsPwd());
                book.setPackageType(product.getPackageType());
                // A null product name is stored as an empty string.
                if (product.getProductName() != null) {
                    book.setProductName(product.getProductName());
                } else {
                    book.setProductName("");
                }
                // The service id is parsed again here for the navigator's last argument.
                ActivityNavigator.startTeaCatalog(StringIds.go_back, getActivity(), "HOME_WORK", book, 6, 35, Integer.parseInt(product.getServiceId()));
            }
        } catch (Exception e) {
            Log.e("===NewHomeFragment", "onItemClick e: " + e);
        }
    }

    @Override
    public void onRefresh(int direction) {
        // When online, reloads page 1; when offline, shows the no-network toast and stops the
        // spinner after 300 ms through handler.
        if (NetworkUtils.isOnline()) {
            emptyView.setVisibility(View.GONE);
            mPageNo = 1;
            loadBooks();
        } else {
            handler.postDelayed(this::showNoNetwork, 300);
        }
    }

    @Override
    public void onLoadMore(int direction) {
        if (hasMore) {
            // The page is advanced before the request; the failure callbacks step it back if the
            // request fails.
            mPageNo++;
            loadBooks();
        } else {
            // Stops the load-more spinner and tells the user that nothing more is available.
            refreshLayout.setRefreshing(false);
            Toast.makeText(mActivity, "暂无更多数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutRes.fragment_new_home, container, false);
        // Order matters: views are found before adapters are attached, and adapters exist before
        // loadGrades, loadBookmarks and loadBooks feed them.
        findViews(rootView);
        initEvent();
        init();
        //注册刷新广播
        registerRefreshReceiver();
        //注册事件
        EventDispatcher.getDefault().register(this);
        //年级列表
        loadGrades();
        //分类列表
        loadBookmarks();
        //教材列表
        loadBooks();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in onCreateView.
        unregisterRefreshReceiver();
        EventDispatcher.getDefault().unregister(this);
        // A null token removes every pending runnable and message, so no delayed reload or toast
        // runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 刷新教材事件
     *
     * @param bean RefreshNewBookDesk
     */
    public void onEventMainThread(RefreshNewBookDesk bean) {
        // Reloads from page 1 with the current filters.
        mPageNo = 1;
        loadBooks();
    }

    /**
     * 获取图书列表
     */
    public void loadBooks() {
        // Captured so the callbacks can tell whether mPageNo has changed since this request was
        // sent.
        final int requestedPage = mPageNo;
        // Only a fresh first-page load re-enables paging after the end was reached.
        if (mPageNo == 1) {
            hasMore = true;
        }
        // Asks for 15 books per page, filtered by service, category id and grade id; id 0 and id
        // -1 are the "全部" choices.
        EpaperApi.getInstance().loadIntParams(mServiceId, mBookmarkId, mGradeId, mPageNo, 15, new RequestCallback(mActivity, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
            @Override
            public void failed(int actionId, Object args) {
                super.failed(actionId, args);
                refreshLayout.setRefreshing(false);
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
                // A failed first page shows the empty view and hides the book card.
                if (mPageNo == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentCard.setVisibility(View.GONE);
                }
                // Rolls back the page advanced by onLoadMore. If the page went from 2 to 3 and the
                // request fails, mPageNo returns to 2 so the next pull asks for 3 again. If a
                // refresh has since reset it to 1, nothing changes.
                if (mPageNo > 1 && mPageNo == requestedPage) {
                    mPageNo = requestedPage - 1;
                }
            }

            @Override
            public void success(Object args) {
                Log.e("===NewHomeFragment", "success: " + new Gson().toJson(args));
                refreshLayout.setRefreshing(false);
                if (args != null) {
                    ServiceProductsBean bean = (ServiceProductsBean) args;
                    // Any non-empty page shows the card again, even after an earlier empty or
                    // failed first page hid it.
                    if (bean.getPageList() != null && bean.getPageList().size() > 0) {
                        contentCard.setVisibility(View.VISIBLE);
                        if (mPageNo == 1) {
                            books = bean.getPageList();
                        } else {
                            books.addAll(bean.getPageList());
                        }
                    } else {
                        // An empty later page marks the end of paging and leaves the shown list as
                        // it is.
                        if (mPageNo != 1) {
                            hasMore = false;
                        } else {
                            // An empty first page clears any earlier results so the grid shows
                            // nothing behind the empty view.
                            if (books != null && books.size() > 0) {
                                books.clear();
                            }
                            emptyView.setVisibility(View.VISIBLE);
                            contentCard.setVisibility(View.GONE);
                        }
                    }
                    // The adapter and the application receive the current list even when it did
                    // not change; books may still be null, which asEpaperInfos turns into an empty
                    // list.
                    bookAdapter.setPages(books);
                    EApplication.getInstance2().setEpaperInfos(asEpaperInfos(books));
                } else {
                    // A null result also ends paging, without changing what is shown.
                    hasMore = false;
                }
            }

            @Override
            public void failed(Object args) {
                // Same handling as the two-argument failure callback, including the page rollback.
                super.failed(args);
                refreshLayout.setRefreshing(false);
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
                if (mPageNo == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentCard.setVisibility(View.GONE);
                }
                if (mPageNo > 1 && mPageNo == requestedPage) {
                    mPageNo = requestedPage - 1;
                }
            }
        });

    }

    /**
     * The desk's books as the application keeps them, by the service and package ids by which a
     * book's details (CatalogNewActivity) know a book on the desk.
     */
    private static List<EpaperInfo> asEpaperInfos(List<BooksPage> pages) {
        // One EpaperInfo per page, in the same order; Integer.parseInt throws
        // NumberFormatException for a non-numeric service id, and nothing in this method catches
        // it.
        List<EpaperInfo> infos = new ArrayList<>();
        if (pages != null) {
            for (BooksPage page : pages) {
                EpaperInfo info = new EpaperInfo();
                info.setServerId(Integer.parseInt(page.getServiceId()));
                info.setProductId(page.getPackageId());
                info.setPackageId(page.getPackageId());
                info.setProductName(page.getProductName());
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * 获取分类列表
     */
    public void loadBookmarks() {
        // On either failure the callback only logs, so bookmarks stays null and the category row
        // stays empty.
        EpaperApi.getInstance().loadById(mServiceId, new RequestCallback(mActivity, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
            @Override
            public void failed(int actionId, Object args) {
                super.failed(actionId, args);
                Log.e("===NewHomeFragment", "get_all_bookmark failed: " + actionId + "===" + args);
            }

            @Override
            public void success(Object args) {
                Log.e("===NewHomeFragment", "get_all_bookmark success: " + new Gson().toJson(args));
                if (args != null) {
                    // The result is cast to a list of HomeTypeBean, and "全部" with id 0 is put at
                    // index 0, matching mBookmarkId's starting value.
                    bookmarks = (List<HomeTypeBean>) args;
                    HomeTypeBean allBM = new HomeTypeBean();
                    allBM.setId(0);
                    allBM.setName("全部");
                    bookmarks.add(0, allBM);
                    bookmarkAdapter.setTypes(bookmarks);
                    // Counted after the insert, so "全部" is included; this count drives the scroll
                    // rule in onBookmarkClick.
                    bookmarkCount = bookmarks.size();
                }
            }

            @Override
            public void failed(Object args) {
                super.failed(args);
                Log.e("===NewHomeFragment", "get_all_bookmark failed: " + args);
            }
        });

    }

}
