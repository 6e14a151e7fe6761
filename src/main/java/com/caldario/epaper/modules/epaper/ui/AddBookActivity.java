/*
 * Shows a paged list of books filtered by grade and by service, lets the user pick either filter
 * from a dialog, and opens a book's catalog or its service page on tap. Every reload goes through
 * loadBooks, which sends the current gradeId and serviceId with a page number. Page 1 clears the
 * adapter and later pages append, and each response switches the screen between the list, empty
 * and no-network views. loadServers fills the servers list that the service dialog and its click
 * listener both index by position. A broadcast receiver, the retry button, pull-down refresh and
 * OK activity results all restart from page 1.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.BookCaseBean;
import com.caldario.epaper.modules.epaper.bean.ChooseGradeBean;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.ClickThrottle;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import epaper.adapter.BookListAdapter;
import epaper.adapter.ServiceAdapter;
import app.api.EpaperApi2;
import app.util.PageNavigator;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.List;

public class AddBookActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        View.OnClickListener {

    /**
     * Tag passed to Log.d when a search result comes back.
     */
    public String TAG = "AddBookActivity";
    private BookListAdapter bookAdapter;
    private ListView bookListView;
    private TextView serviceNameText;
    private LinearLayout searchLayout;
    private TextView gradeText;
    private ListView dialogListView;
    private ServiceAdapter dialogAdapter;
    private PullToRefreshView refreshView;
    private View dialogView;
    private EApplication app;
    private List<ServiceDetail> serviceDetails;
    private View headerView, footerView;
    private LinearLayout gradeChooseLayout, serviceChooseLayout;
    private Handler handler = new Handler();
    private TextView resourceCenterText;
    /**
     * 开始的页数
     */
    final private int startPage = 1;

    // 当前页数
    private int currentPage = startPage;

    /**
     * 是否从书城跳转过来
     */
    private boolean fromBookShop = false;

    /**
     * 是否跳转到资源中心
     */
    private boolean jumpToService = false;

    private Service service;

    private TextView yesText;
    private View noDataView;
    private View noNetView;
    private Button retryButton;
    private TextView noWorkTipText, noWorkTipText2;

    /**
     * 是否可以编辑
     */
    boolean editable = true;

    private ChooseServiceDialog serviceDialog;
    private ChooseGradeDialog gradeDialog;
    private CustomDialog progressDialog = null;
    private Clazz currentClazz;
    private boolean closeAddBookActivity = false;
    /**
     * Kept as one instance that is cleared and refilled, so the lazily created service dialog and
     * serviceClickListener index the same list. When more than one server is loaded, position 0 is
     * the added "all books" entry with id 0.
     */
    private List<EpaperInfo.Server> servers = new ArrayList<EpaperInfo.Server>();

    @Override
    protected void preCreate() {

        // Missing extras fall back to false, and service is null when no "service" extra was
        // passed.
        Intent i = getIntent();
        fromBookShop = i.getBooleanExtra("fromBookShop", false);
        jumpToService = i.getBooleanExtra("jumpToService", false);
        service = (Service) i.getSerializableExtra("service");
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_add_book;
    }

    @Override
    protected void findViews() {
        bookListView = (ListView) findViewById(ResourceIds.add_book_lv);
        searchLayout = (LinearLayout) findViewById(ResourceIds.ll_search);// 搜索
        noDataView = findViewById(ResourceIds.ll_no_data);
        noNetView = findViewById(ResourceIds.ll_no_net);

        gradeText = (TextView) findViewById(ResourceIds.tv_grade);// 年级
        refreshView = (PullToRefreshView) findViewById(ResourceIds.add_book_refresh_view);
        gradeChooseLayout = (LinearLayout) findViewById(ResourceIds.ll_grade_choose);// 年级选择
        serviceChooseLayout = (LinearLayout) findViewById(ResourceIds.ll_service_choose);// 服务器选择
        resourceCenterText = (TextView) findViewById(ResourceIds.tv_go_to_resource_center);
        noWorkTipText = (TextView) findViewById(ResourceIds.tv_no_work_from_teacher_tip);
        noWorkTipText2 = (TextView) findViewById(ResourceIds.tv_no_work_from_teacher_tip2);
        retryButton = (Button) findViewById(ResourceIds.btn_retry);

        // Inflated with no parent; the view is only used to reach dialogListView.
        dialogView = LayoutInflater.from(this).inflate(LayoutRes.dialog_booklist, null);
        dialogListView = (ListView) dialogView.findViewById(ResourceIds.dialog_booklist_list);

        footerView = View.inflate(this, LayoutRes.list_foot_booklist, null);

        headerView = View.inflate(this, LayoutRes.list_top_booklist, null);

        yesText = (TextView) headerView.findViewById(ResourceIds.yes_tv);

        // The header is added as non-selectable (false), so taps on it are not reported as list
        // items.
        dialogListView.addFooterView(footerView);
        dialogListView.addHeaderView(headerView, null, false);

        serviceNameText = (TextView) findViewById(ResourceIds.tv_service_name);
    }

    @Override
    protected void initEvent() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        gradeChooseLayout.setOnClickListener(this);
        serviceChooseLayout.setOnClickListener(this);

        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // ClickThrottle guards against repeated taps launching several screens.
                if (ClickThrottle.allowLongClick()) {
                    EpaperInfo en = (EpaperInfo) bookAdapter.getItem(position);
                    if (en != null) {
                        // Free books and those whose isExpire flag is 1 open the catalog directly.
                        // All others open the service detail for the book's server.
                        if (en.getIsFree() == 1 || en.getIsExpire() == 1) {
                            ActivityNavigator.startCatalogNew(StringIds.go_back, AddBookActivity.this,
                                    (EpaperInfo) bookAdapter.getItem(position), 1, 1, en.getServerId());
                        } else {
                            PageNavigator.openServiceDetail(AddBookActivity.this, StringIds.go_back, en.getServerId(), -1, 22, "");
                        }
                    }
                }

            }
        });

        // 跳转到资源中心
        resourceCenterText.setOnClickListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                PageNavigator.jumpToResourceCenter(AddBookActivity.this, StringIds.go_back,
                        getResources().getString(StringIds.resource_center));
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked before touching the page, so an offline tap leaves the current list and
                // page number as they are.
                if (!NetworkUtils.isOnline()) {
                    toastInTop("当前网络不可用，请检查你的网络设置！");
                    return;
                }
                // Servers are reloaded without opening the dialog, then books restart from page 1.
                loadServers(false);
                currentPage = 1;
                loadBooks(currentPage);

            }
        });
        searchLayout.setOnClickListener(this);
    }

    /**
     * True until the first request is actually sent. It decides whether an offline load shows the
     * full no-network view or only a toast.
     */
    private boolean firstLoad = true;

    /**
     * Requests one page for the current filters. Page 1 replaces the adapter contents and any
     * other page appends to them. firstLoad is cleared only after the network check passes, so
     * repeated offline attempts before any request keep showing the no-network view.
     */
    private void loadBooks(final int currentPagee) {
        if (!NetworkUtils.isOnline()) {
            if (firstLoad) {
                showNoNetState();
            } else {
                toastInTop("网络不可用，请连接网络后重试!");
            }
            return;
        }
        firstLoad = false;
        // Sends the client id, the current gradeId and serviceId, an empty fourth argument, the
        // page number and a page size of 30.
        EpaperApi2.searchBookCase(EApplication.clientId + "", gradeId, serviceId, "", currentPagee, 30,
                new RequestCallback() {
                    @Override
                    public void failed(int responseCode, Object result) {
                        // Both refresh indicators are completed on failure, since either a
                        // pull-down or a pull-up may have started this request.
                        refreshView.onFooterRefreshComplete();
                        refreshView.onHeaderRefreshComplete();
                        hideCricleProgress();
                        showNoNetState();
                    }

                    @Override
                    public void success(Object result) {
                        hideCricleProgress();
                        refreshView.onFooterRefreshComplete();
                        refreshView.onHeaderRefreshComplete();
                        // With a null result the progress and refresh indicators are cleared, but
                        // the visible state stays unchanged.
                        if (result != null) {
                            BookCaseBean bookCaseBean = (BookCaseBean) result;
                            // Clearing only on page 1 makes a pull-down refresh or a filter change
                            // replace the list instead of adding to it.
                            if (currentPagee == 1) {
                                bookAdapter.clearBooks();
                            }
                            // The empty view appears only when page 1 has no products. An empty
                            // later page keeps the existing list visible.
                            if (bookCaseBean.product.size() < 1 && currentPagee == 1) {
                                showEmptyState();
                            } else {
                                bookAdapter.appendBooks(bookCaseBean.product);

                                showListState();
                            }
                            // Compares the number of loaded items with pageCount by strict
                            // equality. For example, 30 items with pageCount 30 sets footer state
                            // 5, and 30 items with pageCount 45 sets state 2.
                            if (bookAdapter.getCount() == bookCaseBean.pageCount) {
                                refreshView.setFooterState(5);
                            } else {
                                refreshView.setFooterState(2);
                            }
                        }
                    }

                    @Override
                    public void failed(Object result) {
                        refreshView.onFooterRefreshComplete();
                        refreshView.onHeaderRefreshComplete();
                        hideCricleProgress();
                        showNoNetState();
                    }

                });

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down always restarts from page 1, so loadBooks clears the adapter first.
        currentPage = 1;
        loadBooks(currentPage);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Checked here so that currentPage is not advanced when offline. The pre-increment below
        // moves currentPage to the next page before the request is sent.
        if (!NetworkUtils.isOnline()) {
            CWToast.makeText(this,getString(StringIds.connect_disable),1).setToastType(0).show();
            return;
        }

        loadBooks(++currentPage);
    }

    /**
     * Replaces servers with the server response and, when showDialog is true, opens the service
     * dialog afterwards. The "all books" entry (id 0, first server's logo) is prepended only when
     * more than one server came back, so with a single server position 0 is that server.
     */
    private void loadServers(boolean showDialog) {
        if (!NetworkUtils.isOnline()) {
            ToastUtil.INSTANCE.toastCenterNoNetError();
            return;
        }
        showCricleProgress();
        EpaperApi2.getServers(EApplication.clientId + "", new com.caldario.epaper.util.RequestCallback(
                this, getUserInfoBase().getUserId() + "") {

            @Override
            public void failed(Object result) {
                hideCricleProgress();
                super.failed(result);
            }

            @Override
            public void success(Object result) {
                if (result != null) {
                    // Clearing first keeps repeated loads from retry, the broadcast or onNewIntent
                    // from piling up duplicate entries.
                    servers.clear();
                    servers.addAll((List<EpaperInfo.Server>) result);
                    if (servers.size() > 1) {
                        EpaperInfo.Server s = new EpaperInfo.Server();
                        s.setId(0);
                        s.setName("全部书籍");
                        s.setLogo(servers.get(0).getLogo());
                        servers.add(0, s);
                    }
                    hideCricleProgress();
                    if (showDialog) {
                        // The dialog is built once and reused on later successful loads.
                        if (serviceDialog == null) {
                            serviceDialog = new ChooseServiceDialog(AddBookActivity.this, servers,
                                    serviceClickListener);
                        }
                        serviceDialog.show();
                    }
                }
            }

            @Override
            public void failed(int responseCode, Object result) {
                hideCricleProgress();
                super.failed(responseCode, result);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reloads page 1, whatever the request code, before the code-specific
        // handling below.
        if (resultCode == RESULT_OK) {
            currentPage = 1;
            loadBooks(currentPage);
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // For request 1 with an OK result, data is read without a null check, unlike
                // request 2.
                EpaperInfo ep = (EpaperInfo) data.getSerializableExtra(
                        "INTENT_FLAG_OBJ");
                closeAddBookActivity = data.getBooleanExtra("CLOSE_ADDBOOKACTIVITY", false);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    service = (Service) data.getSerializableExtra("INTENT_FLAG_OBJ");
                }
            }
        } else if (requestCode == 3) {
            // Request 3 is the one passed by the search tap in onClick. Its OK result is handed on
            // to this activity's own caller.
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "####搜索书籍而来########");
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    protected void init() {
        app = (EApplication) getApplication();
        // The adapter starts with no books; loadBooks fills it.
        bookAdapter = new BookListAdapter(this, 2, null, editable);
        bookListView.setAdapter(bookAdapter);
        setTitleText("我的书籍");

        dialogAdapter = new ServiceAdapter(this, null);
        dialogListView.setAdapter(dialogAdapter);
        serviceDetails = new ArrayList<ServiceDetail>();

        // The initial grade filter comes from the application's current class. Codes 1101 to 1109
        // map to grades one to nine. Any other code becomes "333333" and "其他", matching the last
        // grade dialog entry. For example, "1203" ends up as "333333".
        currentClazz = app.getClazz();

        if (currentClazz != null) {
            gradeId = currentClazz.getGradeId() + "";
            if (TextUtils.isEmpty(gradeId)) {
                gradeId = "0";
                gradeText.setText("全部年级");
            } else {
                if (gradeId.equals("1101")) {
                    gradeText.setText("一年级");
                } else if (gradeId.equals("1102")) {
                    gradeText.setText("二年级");
                } else if (gradeId.equals("1103")) {
                    gradeText.setText("三年级");
                } else if (gradeId.equals("1104")) {
                    gradeText.setText("四年级");
                } else if (gradeId.equals("1105")) {
                    gradeText.setText("五年级");
                } else if (gradeId.equals("1106")) {
                    gradeText.setText("六年级");
                } else if (gradeId.equals("1107")) {
                    gradeText.setText("七年级");
                } else if (gradeId.equals("1108")) {
                    gradeText.setText("八年级");
                } else if (gradeId.equals("1109")) {
                    gradeText.setText("九年级");
                } else {
                    if (gradeId.equals("1107") || gradeId.equals("1108") || gradeId.equals("1109")) {
                    } else {
                        gradeId = "333333";
                        gradeText.setText("其他");
                    }
                }
            }
        } else {
            // With no current class the filter is "0", the same code as the "全部年级" dialog entry.
            gradeId = "0";
            gradeText.setText("全部年级");
        }

        // Registered here and unregistered in onDestroy.
        registerStatusReceiver();
    }

    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction("BROADCAST_AUTONOMIC_STUDY_STATUS_CHANGE_MSG");

        registerReceiver(statusReceiver, filter);
    }

    /**
     * Listens only for the action added in registerStatusReceiver and ignores null intents.
     */
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (null == intent) {
                return;
            }

            // Reloads from page 1, which replaces the list, whatever page was shown.
            if ("BROADCAST_AUTONOMIC_STUDY_STATUS_CHANGE_MSG".equals(intent.getAction())) {
                // Servers are refreshed without showing the dialog.
                loadServers(false);
                currentPage = 1;
                loadBooks(currentPage);
            }
        }
    };

    /**
     * Relies on init having registered the receiver. Android's unregisterReceiver throws for a
     * receiver that was never registered.
     */
    private void unregisterStatusReceiver()
    {
        if (null != statusReceiver) {
            unregisterReceiver(statusReceiver);
        }
    }

    /**
     * Also called from onNewIntent. When jumpToService is set it opens the resource center
     * immediately; otherwise it stores false under the first-login key for the current user
     * suffix. Either way it then loads servers and the page held in currentPage.
     */
    @Override
    protected void loadData() {
        if (jumpToService) {
            PageNavigator.jumpToResourceCenter(AddBookActivity.this, StringIds.go_back,
                    getResources().getString(StringIds.resource_center));
        } else {
            CWSys.setSharedBoolean("SHARE_KEY_IS_FIRST_LOGIN"
                    + UserCacheManager.getInstance().getUserSuffix(true), false);
        }
        loadServers(false);
        loadBooks(currentPage);
    }

    /**
     * Position i indexes servers directly, so the "all books" entry at 0 yields serviceId "0".
     * Choosing a service restarts paging at page 1.
     */
    AdapterView.OnItemClickListener serviceClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            serviceId = servers.get(i).getId() + "";
            serviceNameText.setText(servers.get(i).getName());
            currentPage = 1;

            loadBooks(currentPage);

            if (serviceDialog != null) {
                serviceDialog.dismiss();
            }

        }
    };

    // 默认选择项
    private String serviceId = "0";

    /**
     * "0" is the same code as the "全部年级" entry, so the first request is not narrowed by grade
     * unless init sets a class grade.
     */
    private String gradeId = "0";

    /**
     * Reads the code and title from the chosen grade entry and restarts paging at page 1 with that
     * grade.
     */
    AdapterView.OnItemClickListener gradeClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ChooseGradeBean info = grades.get(i);
            gradeId = info.grade;
            gradeText.setText(info.title);
            currentPage = 1;

            loadBooks(currentPage);
            if (gradeDialog != null && gradeDialog.isShowing()) {
                gradeDialog.dismiss();
            }
        }
    };
    /**
     * Filled once, on the first grade tap, by addGradeItems. The grade dialog is built from this
     * same list.
     */
    private List<ChooseGradeBean> grades = new ArrayList<ChooseGradeBean>();

    @Override
    public void onClick(View v) {
        // With no servers loaded yet, the dialog opens only after loadServers(true) succeeds;
        // otherwise the existing list is shown at once.
        if (v.getId() == ResourceIds.ll_service_choose) {
            if (servers.size() < 1) {
                loadServers(true);
            } else {
                if (serviceDialog == null) {
                    serviceDialog = new ChooseServiceDialog(AddBookActivity.this, servers,
                            serviceClickListener);
                }
                serviceDialog.show();
            }
        } else if (v.getId() == ResourceIds.ll_grade_choose) {
            // Filling only while empty keeps repeated taps from adding the grade entries twice.
            if (grades.size() < 1) {
                addGradeItems();
            }

            if (gradeDialog == null) {
                gradeDialog = new ChooseGradeDialog(AddBookActivity.this, grades,
                        gradeClickListener);
            }
            gradeDialog.show();
        } else if (v.getId() == ResourceIds.ll_search) {
            // Request code 3 matches the branch in onActivityResult that passes the search result
            // back to the caller.
            ActivityNavigator.startSearchBook(StringIds.go_back, this,
                    3);
        }
    }

    /**
     * 加载年级列表
     */
    private void addGradeItems() {
        // Order in the dialog: all grades first, then nine down to one, then "其他". Codes 1101 to
        // 1109 and 333333 match those used in init.
        ChooseGradeBean info = new ChooseGradeBean("全部年级", "全", "0");
        grades.add(info);
        info = new ChooseGradeBean("九年级", "9", "1109");
        grades.add(info);
        info = new ChooseGradeBean("八年级", "8", "1108");
        grades.add(info);
        info = new ChooseGradeBean("七年级", "7", "1107");
        grades.add(info);
        info = new ChooseGradeBean("六年级", "6", "1106");
        grades.add(info);
        info = new ChooseGradeBean("五年级", "5", "1105");
        grades.add(info);
        info = new ChooseGradeBean("四年级", "4", "1104");
        grades.add(info);
        info = new ChooseGradeBean("三年级", "3", "1103");
        grades.add(info);
        info = new ChooseGradeBean("二年级", "2", "1102");
        grades.add(info);
        info = new ChooseGradeBean("一年级", "1", "1101");

        grades.add(info);
        info = new ChooseGradeBean("其他", "其", "333333");
        grades.add(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in init.
        unregisterStatusReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        CWLog.d("dev==>> ", "onNewIntent");
        // Re-runs loadData with the page currently held in currentPage, without resetting it to 1.
        loadData();
    }

    /**
     * Each of the three state helpers makes exactly one of the empty, list and no-network views
     * visible.
     */
    private void showEmptyState() {
        noDataView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    private void showNoNetState() {
        noDataView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
    }

    private void showListState() {
        noDataView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.GONE);
    }
}
