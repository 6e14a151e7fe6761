/*
 * Shows a paged grid of books fetched through HomeDao, filtered by a bookmark type picked in one
 * flexbox list and a grade picked in another. Every book load goes through loadBooks, which sends
 * the current bookmarkId, gradeId and pageNo. On page 1 it replaces the list and rebuilds the
 * grade entries from the first book's period; later pages append. Swipe refresh while online,
 * filter clicks, a broadcast and an event-bus event all reset pageNo to 1 before loading, swipe-up
 * raises it, and a failed later page rolls it back. onCreateView must bind views and adapters
 * before the first loads start.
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
import com.caldario.epaper.modules.epaper.util.ModuleRouter;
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
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;

import res.R;

import java.util.ArrayList;
import java.util.List;

import dao.HomeDao;

import event.EventBusManager;

import adapter.BookAdapter;
import adapter.BookmarkTypeAdapter;
import adapter.GradeAdapter;

public class HomeFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Sent with both the book request and the bookmark request.
     */
    private final int appId = EApplication.APP_ID;
    private RecyclerView recyclerView;
    private RecyclerView typeRecycler;
    private RecyclerView gradeRecycler;

    private GradeAdapter gradeAdapter;
    private BookmarkTypeAdapter typeAdapter;
    private BookAdapter bookAdapter;

    /**
     * The list given to bookAdapter, which openBook indexes by the clicked position. Page 1
     * replaces it with the server's list and later pages append to it.
     */
    private List<BooksPage> books;
    /**
     * Starts at -1, the same id the grade loaders give their leading 全部 entry, so the first load
     * matches picking that entry.
     */
    private int gradeId = -1;
    /**
     * Page number starting at 1. Callers set it before calling loadBooks, and the callbacks read
     * it when the response arrives, not when the request was sent.
     */
    private int pageNo = 1;
    /**
     * Starts at 0, the id loadBookmarks gives the 全部 entry it prepends.
     */
    private int bookmarkId = 0;
    private List<HomeTypeBean> bookmarkTypes;
    /**
     * Size of bookmarkTypes including the prepended entry; scrollTypeToMiddle uses it to choose a
     * scroll.
     */
    private int bookmarkCount;
    /**
     * Size of the current grades list including its 全部 entry; scrollGradeToMiddle uses it the same
     * way.
     */
    private int gradeCount;
    private List<HomeNianJiBean> grades;                    // 年级
    private TextView emptyView;

    private CardView cardView;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Cleared when a later page comes back empty or a response is null. Only a non-empty page 1
     * sets it back to true. While it is false, onLoadMore does not page.
     */
    private boolean hasMore = true;

    /**
     * Listens for the action string that registerRefreshReceiver adds to its filter.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {// 刷新

        // Keeps the current bookmarkId and gradeId and restarts from the first page.
        private void refreshBooks() {
            pageNo = 1;
            loadBooks();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent has no action to match, so it is ignored.
            if (intent == null)
                return;
            if ("BROADCAST_GET_SERVICE_REFRESH_BOOK_DESK"
                    .equals(intent.getAction())) {
                // Reloads after one second from page 1 using the current filters. The handler
                // runs this on the main thread.
                handler.postDelayed(this::refreshBooks, 1000);
            }

        }
    };

    /**
     * Only postDelayed is used on it; handleMessage is empty because no messages are sent.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Registered on the host activity, not the fragment, so the activity must still be attached
     * when this and unregisterRefreshReceiver run.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_GET_SERVICE_REFRESH_BOOK_DESK");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Must run before initEvent and init, which use these fields.
     */
    private void findViews(View rootView) {
        typeRecycler = rootView.findViewById(R.id.rv_leixing);
        refreshLayout = rootView
                .findViewById(R.id.swipyRefreshLayout);
        gradeRecycler = rootView.findViewById(R.id.rv_nianji);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.tv_no_data);
        cardView = rootView.findViewById(R.id.cardView);
    }

    private void init() {
        // 作业
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three-column grid. The adapter reports the clicked position, which openBook maps into
        // books.
        bookAdapter = new BookAdapter(mActivity);
        recyclerView.setAdapter(bookAdapter);
        recyclerView.getItemAnimator().w(0L);
        bookAdapter.setOnItemClickListener(this::openBook);

        // Configured with the same three calls and values as the type list's manager below.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.D2(0);
        flexboxLayoutManager.E2(1);
        flexboxLayoutManager.F2(0);
        gradeRecycler.setLayoutManager(flexboxLayoutManager);
        gradeAdapter = new GradeAdapter(getContext());
        gradeRecycler.setAdapter(gradeAdapter);
        // The click passes both the chip view, used for scrolling, and its position in grades.
        gradeAdapter.setOnItemClickListener(this::onGradeClick);

        FlexboxLayoutManager flexboxLayoutManagerType = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerType.D2(0);
        flexboxLayoutManagerType.E2(1);
        flexboxLayoutManagerType.F2(0);
        typeRecycler.setLayoutManager(flexboxLayoutManagerType);
        typeAdapter = new BookmarkTypeAdapter(getContext());
        typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this::onBookmarkClick);
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
    }

    // 小学 1101 - 1106
    private void loadPrimaryGrades() {
        // Builds a new list on each call instead of editing the old one. The first entry has id
        // -1, so picking it puts gradeId back to its starting value. Seven entries here make
        // gradeCount 7.
        grades = new ArrayList<>();

        HomeNianJiBean homeNianJi = new HomeNianJiBean();
        homeNianJi.setId(-1);
        homeNianJi.setName("全部");
        grades.add(homeNianJi);

        HomeNianJiBean homeNianJi1 = new HomeNianJiBean();
        homeNianJi1.setId(1101);
        homeNianJi1.setName("一年级");
        grades.add(homeNianJi1);

        HomeNianJiBean homeNianJi2 = new HomeNianJiBean();
        homeNianJi2.setId(1102);
        homeNianJi2.setName("二年级");
        grades.add(homeNianJi2);

        HomeNianJiBean homeNianJi3 = new HomeNianJiBean();
        homeNianJi3.setId(1103);
        homeNianJi3.setName("三年级");
        grades.add(homeNianJi3);

        HomeNianJiBean homeNianJi4 = new HomeNianJiBean();
        homeNianJi4.setId(1104);
        homeNianJi4.setName("四年级");
        grades.add(homeNianJi4);

        HomeNianJiBean homeNianJi5 = new HomeNianJiBean();
        homeNianJi5.setId(1105);
        homeNianJi5.setName("五年级");
        grades.add(homeNianJi5);

        HomeNianJiBean homeNianJi6 = new HomeNianJiBean();
        homeNianJi6.setId(1106);
        homeNianJi6.setName("六年级");
        grades.add(homeNianJi6);

        // gradeCount must follow the list so the scroll logic uses the current size.
        gradeCount = grades.size();
        gradeAdapter.setData(grades);
    }

    // 中学 1107 - 1109
    private void loadJuniorGrades() {
        // Also the fallback when page 1 is empty, null or fails. Its four entries make gradeCount
        // 4, so scrollGradeToMiddle never reaches scrollToCenter for this list.
        grades = new ArrayList<>();

        HomeNianJiBean homeNianJi = new HomeNianJiBean();
        homeNianJi.setId(-1);
        homeNianJi.setName("全部");
        grades.add(homeNianJi);

        HomeNianJiBean homeNianJi1 = new HomeNianJiBean();
        homeNianJi1.setId(1107);
        homeNianJi1.setName("七年级");
        grades.add(homeNianJi1);

        HomeNianJiBean homeNianJi2 = new HomeNianJiBean();
        homeNianJi2.setId(1108);
        homeNianJi2.setName("八年级");
        grades.add(homeNianJi2);

        HomeNianJiBean homeNianJi3 = new HomeNianJiBean();
        homeNianJi3.setId(1109);
        homeNianJi3.setName("九年级");
        grades.add(homeNianJi3);

        gradeCount = grades.size();
        gradeAdapter.setData(grades);
    }

    // 高中 1111 - 1113
    private void loadSeniorGrades() {
        // Four entries, so it scrolls like the junior list.
        grades = new ArrayList<>();

        HomeNianJiBean homeNianJi = new HomeNianJiBean();
        homeNianJi.setId(-1);
        homeNianJi.setName("全部");
        grades.add(homeNianJi);

        HomeNianJiBean homeNianJi1 = new HomeNianJiBean();
        homeNianJi1.setId(1111);
        homeNianJi1.setName("高一");
        grades.add(homeNianJi1);

        HomeNianJiBean homeNianJi2 = new HomeNianJiBean();
        homeNianJi2.setId(1112);
        homeNianJi2.setName("高二");
        grades.add(homeNianJi2);

        HomeNianJiBean homeNianJi3 = new HomeNianJiBean();
        homeNianJi3.setId(1113);
        homeNianJi3.setName("高三");
        grades.add(homeNianJi3);

        gradeCount = grades.size();
        gradeAdapter.setData(grades);
    }

    /**
     * Requests 15 books per page. Each callback stops the refresh spinner and then branches on
     * pageNo: page 1 replaces books or shows the empty state, and later pages append or end
     * paging.
     */
    public void loadBooks() {
        HomeDao.getInstance().getServiceProducts(appId, bookmarkId, gradeId, pageNo, 15, new RequestCallback(mActivity, EApplication.getInstance().getUserInfo().getUserId() + "") {

            @Override
            public void success(Object object) {
                Log.e("===NewHomeFragment", "success: " + new Gson().toJson(object));

                // Stopped first so the spinner ends whatever the response holds.
                refreshLayout.setRefreshing(false);

                if (object != null) {
                    ServiceProductsBean temp = (ServiceProductsBean) object;
                    // A non-empty page shows the book card, whichever page it is.
                    if (temp.getPageList() != null && temp.getPageList().size() > 0) {
                        cardView.setVisibility(View.VISIBLE);
                        // A fresh first page restores paging and replaces the list outright.
                        if (pageNo == 1) {
                            hasMore = true;
                            books = temp.getPageList();

                            // 获取学段，判断是中学还是小学，1001 小学 1003 中学 1005 高中
                            int period = books.get(0).getPeriod();
                            // Only the first book's period is checked. A period other than these
                            // three leaves grades and gradeCount as they were.
                            if (period == 1001) { // 小学
                                loadPrimaryGrades();
                            } else if (period == 1003) {
                                loadJuniorGrades();
                            } else if (period == 1005) {
                                loadSeniorGrades();
                            }
                        } else {
                            // Appends in place, which relies on books having been set by an
                            // earlier page 1.
                            books.addAll(temp.getPageList());
                        }
                    } else {
                        // An empty later page means the end of the data; the books already shown
                        // stay.
                        if (pageNo != 1) {
                            hasMore = false;
                        } else {
                            // Clears in place so the adapter, which got this same list, empties
                            // too.
                            if (books != null && books.size() > 0)
                                books.clear();
                            emptyView.setVisibility(View.VISIBLE);
                            cardView.setVisibility(View.GONE);
                            loadJuniorGrades(); // 1107 - 1109
                        }
                    }
                    // Called for both replace and append. After an empty later page it just
                    // resends the unchanged list.
                    bookAdapter.setData(books);
                } else {
                    // A null response also ends paging. Page 1 still gets the junior grades, but
                    // the book grid is not updated.
                    hasMore = false;
                    if (pageNo == 1) {
                        loadJuniorGrades(); // 1107 - 1109
                    }
                }
            }

            @Override
            public void failed(int errorCode, Object responseMsg) {
                // The super implementation runs before this screen's own handling.
                super.failed(errorCode, responseMsg);

                refreshLayout.setRefreshing(false);
                // The network toast appears only when offline; other failures show no message
                // here.
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(getString(R.string.load_faild_check_net_work));
                }

                // Example: swipe-up takes pageNo from 3 to 4 and the request fails, so pageNo
                // drops back to 3 and the next swipe-up asks for page 4 again.
                if (pageNo == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.GONE);
                    loadJuniorGrades(); // 1107 - 1109
                } else {
                    pageNo--;
                }
            }

            @Override
            public void failed(Object object) {
                // Same handling as the overload above, for the failure form that carries no error
                // code.
                super.failed(object);

                refreshLayout.setRefreshing(false);
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(getString(R.string.load_faild_check_net_work));
                }

                if (pageNo == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.GONE);
                    loadJuniorGrades(); // 1107 - 1109
                } else {
                    pageNo--;
                }
            }
        });
    }

    /**
     * 作业类型
     */
    public void loadBookmarks() {
        // Runs once from onCreateView. Its result fills the type list and bookmarkCount, which
        // onBookmarkClick and scrollTypeToMiddle read.
        HomeDao.getInstance().getAllBookmarks(appId, new RequestCallback(mActivity, EApplication.getInstance().getUserInfo().getUserId() + "") {
            @Override
            public void success(Object object) {
                Log.e("===NewHomeFragment", "get_all_bookmark success: " + new Gson().toJson(object));
                if (object != null) {
                    // The returned list is cast without checks and changed in place by the insert
                    // below.
                    bookmarkTypes = (List<HomeTypeBean>) object;
                    HomeTypeBean bsp = new HomeTypeBean();
                    bsp.setId(0);
                    bsp.setName("全部");
                    // Put at index 0 so position 0 in the type list is the id-0 entry that
                    // bookmarkId starts with.
                    bookmarkTypes.add(0, bsp);
                    typeAdapter.setData(bookmarkTypes);
                    bookmarkCount = bookmarkTypes.size();
                }
            }

            @Override
            public void failed(int errorCode, Object responseMsg) {
                super.failed(errorCode, responseMsg);
                Log.e("===NewHomeFragment", "get_all_bookmark failed: " + errorCode + "===" + responseMsg);
            }

            @Override
            public void failed(Object object) {
                super.failed(object);
                Log.e("===NewHomeFragment", "get_all_bookmark failed: " + object);
            }
        });
    }

    // 打开作业
    private void openBook(int position) {
        // Any exception while copying fields or opening the book is logged below, and nothing
        // opens.
        try {
            BooksPage item = books.get(position);
            if (item != null) {
                FavoritesBook mFavoritesBook = new FavoritesBook();
                mFavoritesBook.setAppId(item.getAppId());
                mFavoritesBook.setBookIntro(item.getBookIntro());
                mFavoritesBook.setBookType(item.getBookType());
                mFavoritesBook.setCover(item.getCover());
                mFavoritesBook.setGrade(item.getGrade());
                mFavoritesBook.setSubject(item.getSubject());
                mFavoritesBook.setIsFree(item.getIsFree());
                // A productId of 0 is not copied, so the FavoritesBook keeps its own default.
                if (item.getProductId() != 0) {
                    mFavoritesBook.setProductId(item.getProductId());
                }
                // packageId is a string here and is parsed only when it is non-null and non-empty.
                if (item.getPackageId() != null && !"".equals(item.getPackageId())) {
                    mFavoritesBook.setPackageId(Integer.parseInt(item.getPackageId()));
                }
                mFavoritesBook.setGradeName(item.getGradeName());
                mFavoritesBook.setRequired(item.getRequired());
                // Parsed with no check, so a null or non-numeric serviceId throws
                // NumberFormatException and is caught below.
                mFavoritesBook.setServiceId(Integer.parseInt(item.getServiceId()));
                mFavoritesBook.setServiceName(item.getServiceName());
                mFavoritesBook.setBookType(item.getBookType());
                mFavoritesBook.setTeamId(item.getTeamId());
                mFavoritesBook.setTeamName(item.getTeamName());
                mFavoritesBook.setBookIntro(item.getBookIntro());
                mFavoritesBook.setSort(item.getSort());
                mFavoritesBook.setIstop(item.getIstop());
                mFavoritesBook.setIsPwd(item.getIsPwd());
                mFavoritesBook.setPackageType(item.getPackageType());
                // A null product name becomes an empty string.
                if (item.getProductName() != null) {
                    mFavoritesBook.setProductName(item.getProductName());
                } else {
                    mFavoritesBook.setProductName("");
                }
                // The serviceId is parsed a second time for this call.
                ModuleRouter.jumpToBook(R.string.go_back, getActivity(),
                        "HOME_WORK", mFavoritesBook,
                        6, 35, Integer.parseInt(item.getServiceId()));
            }
        } catch (Exception e) {
            Log.e("===NewHomeFragment", "onItemClick e: " + e);
        }
    }

    private void onGradeClick(View v, int position) {
        // Reads from the current grades list, so the position must come from the list last given
        // to gradeAdapter.
        gradeId = grades.get(position).getId();

        gradeAdapter.setSelected(position);
        // Scrolls after the selection changes, using the clicked chip's on-screen position.
        scrollGradeToMiddle(position, v);

        Log.e("===NewHomeFragment", "gradeId: " + gradeId);
        emptyView.setVisibility(View.GONE);
        // A filter change always restarts from page 1; emptyView is hidden first so the new result
        // decides it.
        pageNo = 1;
        loadBooks();
    }

    private void onBookmarkClick(View v, int position) {
        // Position 0 gives the prepended id 0.
        bookmarkId = bookmarkTypes.get(position).getId();

        typeAdapter.setSelected(position);
        scrollTypeToMiddle(position, v);

        Log.e("===NewHomeFragment", "mBookmarkId: " + bookmarkId);
        emptyView.setVisibility(View.GONE);
        pageNo = 1;
        loadBooks();
    }

    /**
     * With gradeCount 7, positions 2 to 4 are centered, 0 and 1 scroll to the start, and 5 and 6
     * scroll to the end. Lists of two or fewer entries do not scroll.
     */
    private void scrollGradeToMiddle(int position, View v) {
        if (gradeCount > 2) {
            if (position > 1 && position < gradeCount - 2) {
                scrollToCenter(1, v);
            } else if (position >= 0 && position < 2) {
                gradeRecycler.smoothScrollToPosition(0);
            } else {
                gradeRecycler.smoothScrollToPosition(gradeCount - 1);
            }
        }
    }

    /**
     * With bookmarkCount 6, positions 2 and 3 are centered, 0 and 1 go to the start, and 4 and 5
     * go to the end.
     */
    private void scrollTypeToMiddle(int position, View v) {
        if (bookmarkCount > 2) {
            if (position > 1 && position < bookmarkCount - 2) {
                scrollToCenter(2, v);
            } else if (position >= 0 && position < 2) {
                typeRecycler.smoothScrollToPosition(0);
            } else {
                typeRecycler.smoothScrollToPosition(bookmarkCount - 1);
            }
        }
    }

    /**
     * Scrolls horizontally by the distance between the chip's center and the screen's center.
     */
    private void scrollToCenter(int type, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int width = v.getWidth();
        // 获取到手机的宽度
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Holds half the screen width, i.e. the screen's center x.
        int screenWidth = outMetrics.widthPixels / 2;
        // Example: screen 1080 wide, chip left at 700 and width 200 give 700 - 540 + 100 = 260, so
        // the list moves 260 px and the chip's center goes from 800 to 540.
        int distance = location[0] - screenWidth + width / 2;

        // Type 2 scrolls the bookmark type list; any other value scrolls the grade list.
        if (type == 2)
            typeRecycler.smoothScrollBy(distance, 0);
        else
            gradeRecycler.smoothScrollBy(distance, 0);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(int direction) {
        // 下拉刷新
        if (NetworkUtils.isOnline()) {
            // Online: hide the empty state and reload page 1 with the current filters.
            emptyView.setVisibility(View.GONE);
            pageNo = 1;
            loadBooks();
        } else {
            // Offline: no request is sent. The delay lets the pull gesture settle before the toast
            // shows and the spinner stops.
            handler.postDelayed(this::showNoNetwork, 300);
        }
    }

    @Override
    public void onLoadMore(int direction) {
        //上拉加载
        if (hasMore) {
            // The rollback in loadBooks' failure callbacks undoes this raise if the request fails.
            pageNo++;
            loadBooks();
        } else {
            // The spinner must be stopped here because no request will stop it.
            refreshLayout.setRefreshing(false);
            Toast.makeText(mActivity, "暂无更多数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the no-network toast and ends the refresh spinner.
     */
    private void showNoNetwork() {
        ToastUtil.INSTANCE.toastCenterNoNetError();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound, listeners and adapters are set, and then the receivers are registered.
        // The loads go last, because their callbacks use the adapters and views.
        View rootView = inflater.inflate(R.layout.fragment_new_home, container, false);

        findViews(rootView);
        initEvent();
        init();
        // Undone in onDestroy.
        registerRefreshReceiver();

        // Lets onEventMainThread receive RefreshNewBookDesk events.
        EventBusManager.getInstance().register(this);

        // Both requests are sent at once, and the order of their responses is not fixed.
        loadBookmarks();
        loadBooks();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes registerRefreshReceiver. The null check inside always passes, since the field is
        // set when the fragment is created.
        unregisterRefreshReceiver();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * 刷新书桌事件
     */
    public void onEventMainThread(RefreshNewBookDesk refreshNewBookDesk) {
        // Reloads page 1 with the current filters, like the broadcast receiver but without the
        // delay.
        pageNo = 1;
        loadBooks();
    }
}
