/*
 * Shows one purchasable service and handles buying it, starting a free trial, getting it for free,
 * or asking a parent to buy it. For book-type items (salesType 1) it also downloads and opens
 * catalogue chapters. preCreate reads the launch extras. loadData then fetches the service list,
 * picks the entry for serviceId, fills the header and price list, refreshes the user's service
 * details and loads the book page; for salesType 1 it also loads the catalogue, first from cache
 * and then from the network. The buy button chooses its path from the service sign and the
 * button's current label, and a successful order or trial refreshes state before finishHandler
 * closes the screen. Chapter taps pass through ChapterLoadTask and ChapterDownloadTask into
 * openCatalogue, and download progress comes back as DownLoadEvents that holderMap routes to the
 * tapped row.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.CatelogBean;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Node;
import com.caldario.epaper.modules.epaper.bean.PackagesBean;
import com.caldario.epaper.modules.epaper.ui.CatalogNewActivity;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.epaper.util.LayersView;
import com.caldario.epaper.modules.epaper.util.ScrollViewExtend;
import com.caldario.epaper.modules.epaper.util.ViewPageTitle;
import com.caldario.epaper.modules.me.bean.ExperimentService;
import com.caldario.epaper.modules.me.bean.Price;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.Trial;
import com.caldario.epaper.modules.me.dao.MeAction;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.me.ui.mall.ItemServiceInfo;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.epaper.util.DateUtils;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.PayDetailBuilder;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.epaper.widget.GuestLoginPrompt;
import com.caldario.epaper.widget.ListViewForScrollView;
import com.caldario.epaper.widget.MyRecycleView;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpHelper;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.BaseCallback;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;
import com.caldario.mobilelib.widget.DownloadProgressDialog;
import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.bean.SignParms;
import com.caldario.mobilepay.bean.SignResult;
import com.caldario.mobilepay.ui.EMainActivity;
import com.caldario.mobilepay.util.PayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import epaper.adapter.BookListAdapter;
import app.api.EpaperApi;
import eventbus.EventBus;
import decoration.SpaceItemDecoration;
import event.DownLoadEvent;
import app.util.PageNavigator;
import pager.PagerAdapterBase;
import com.caldario.epaper.R;

import java.io.File;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own listener for price selection, for the pull-to-refresh footer and header, and for
 * the page title strip; onPageSelected has an empty body.
 */
public class BuyServiceActivity extends BaseActivity implements ItemServiceInfo.PriceBinder, PriceAdapter.OnPriceSelectedListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, ViewPageTitle.OnPageSelectedListener {

    private LayoutInflater inflater;
    private EApplication app;
    private LinearLayout buyServiceLayout;
    private ImageView logoView;
    private TextView nameView, periodView, descView, expireView, tipsView, countView, buyCountView;
    TextView downDataView;
    TextView downView;
    private ViewGroup container;
    private Button buyButton;
    private int serviceId;
    /**
     * A value of -1 in priceValue, priceTotal or priceUnit means no price has been chosen. The
     * purchase branch of the buy button returns early while any of them is -1. For example, a
     * service with no trial list never gets a price adapter or default price, so all three stay
     * -1.
     */
    private float priceValue = -1;
    private float priceTotal = -1;
    private int priceUnit = -1;
    private Service service;
    private String priceTips = "";
    private CustomDialog confirmDialog;
    private LinearLayout noDataLayout;
    private TextView networkErrorView;
    private MyRecycleView priceList;
    private String tipText;
    private boolean trialInProgress = false;
    /**
     * Details list taken from the application cache or fetched by loadServiceDetails;
     * updateServiceViews searches it for this service.
     */
    List<ServiceDetail> cachedServiceDetails;
    /**
     * Starts as the INTENT_FLAG_SIGN extra (-1 when absent) and is replaced by the loaded
     * service's sign. It is copied into the probe ServiceDetail that updateServiceViews uses for
     * its lookup.
     */
    private int sign;
    private PullToRefreshView refreshView;
    private int requestCode;
    private String serviceName;
    ScrollViewExtend scrollView;
    /**
     * One-based page of the book list. onFooterRefresh advances it before loading, and
     * loadEpaperPage steps it back if that page fails.
     */
    private int pageIndex = 1;
    /**
     * Stays -1 until loadData copies the service's value. A value of 1 makes updateTabs show the
     * catalogue pager, 0 shows the book list, and any other value leaves the pager as it is.
     */
    private int salesType = -1;
    private ImageView downIcon;
    private LinearLayout tabTextLayout;
    private TextView tabTitleText;
    private ViewPager catalogPager;
    private ViewPageTitle pageTitles;
    private List<String> tabTitles;
    private List<EpaperInfo> epaperInfoList = new ArrayList<>();
    private BookListPagerAdapter bookPagerAdapter;
    private RecyclerView bookRecycler;
    TextView expiredView;
    private LayersView layersView;
    private BookListAdapter bookAdapter;
    private List<CatalogueInfo> catalogues = new ArrayList<>();
    Handler uiHandler = new Handler();
    private ViewGroup numsContainer;
    private int totalCount = 0;
    private int bookId;
    /**
     * Download records for the book's chapters. buildDownloadInfos reads this field as the stored
     * records to merge into, so the field must hold the DAO query result before that call.
     */
    private List<DownLoadInfo> downloadInfos = new ArrayList<>();
    /**
     * Filled only by openCatalogue. findHolder searches it to route a download event to the row
     * that started the download.
     */
    private Map<DownLoadInfo, CatalogItemHolder> holderMap = new HashMap<>();
    private CatelogBean catalogBean;
    /**
     * Set true once the list holds at least the server's total count (for example 24 of 24
     * loaded); finishRefresh then sets footer state 5.
     */
    private boolean hasMore = false;
    private Object lastError;
    private int formType;
    private EpaperInfo epaperInfo;
    private int subjectId = -1;
    /**
     * Stays -1 until the pay screen reports back. The back button returns RESULT_OK with this
     * value when it is 0 or more, otherwise RESULT_CANCELED.
     */
    private int payResult = -1;
    private int trialDays;
    /**
     * Message 1 arrives 2 seconds after a paid or zero-price order succeeds and closes the screen.
     * exitAfterDelay also posts its runnable on this handler.
     */
    private Handler finishHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Nothing happens unless service and the refreshed serviceDetailList are both set.
                // If either is still null when the message arrives, the screen stays open.
                if (service != null && serviceDetailList != null) {
                    // With request code 1004 the service is passed on to the add-book screen
                    // instead of being returned as a result.
                    if (requestCode == 1004) {
                        ActivityNavigator.startAddBookFromService(R.string.go_back, BuyServiceActivity.this, service);
                        CWLog.d(TAG, "体验了！！！！requestCode");
                        finish();
                    } else {
                        // Other callers receive the service, a pay flag of 0 and the refreshed
                        // detail list as the activity result.
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_FLAG_OBJ", service);
                        intent.putExtra("INTENT_FLAG_PAY", 0);
                        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) serviceDetailList);
                        setResult(RESULT_OK, intent);
                        CWLog.d(TAG, "体验了！！！！");
                        finish();
                    }
                }
            }
            return false;
        }
    });
    /**
     * Last record delivered by a download event. The progress dialog's dismiss listener pauses it,
     * and status 3 checks its chapter directory.
     */
    private DownLoadInfo currentDownload;
    /**
     * Catalogue entry and row stored by showDownloadState; onDownloadStatusChanged opens them once
     * the download reaches status 3.
     */
    private CatalogueInfo selectedCatalogue;
    private CatalogItemHolder selectedHolder;

    @Override
    protected void findViews() {
        expiredView = (TextView) findViewById(R.id.tv_server_Expired);
        downView = (TextView) findViewById(R.id.tv_service_down);
        downDataView = (TextView) findViewById(R.id.tv_service_down_data);
        container = (ViewGroup) findViewById(R.id.buy_service_container);
        expireView = (TextView) findViewById(R.id.tv_buy_service_expire);
        logoView = (ImageView) findViewById(R.id.buy_service_logo);
        nameView = (TextView) findViewById(R.id.buy_service_name);
        periodView = (TextView) findViewById(R.id.buy_service_period);
        descView = (TextView) findViewById(R.id.buy_service_desc);
        noDataLayout = (LinearLayout) findViewById(R.id.buy_service_no_data);
        networkErrorView = (TextView) findViewById(R.id.net_work_error);
        buyButton = (Button) findViewById(R.id.btn_buy_service);
        refreshView = (PullToRefreshView) findViewById(R.id.service_refresh_view);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        priceList = (MyRecycleView) findViewById(R.id.nllv_price_list);
        // Prices are laid out in a horizontal row with 30 units of spacing between items.
        priceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        priceList.addItemDecoration(new SpaceItemDecoration(30));
        scrollView = (ScrollViewExtend) findViewById(R.id.sll_scroll);
        buyCountView = (TextView) findViewById(R.id.tv_buy_count);
        buyServiceLayout = (LinearLayout) findViewById(R.id.ll_buy_service);
        downIcon = (ImageView) findViewById(R.id.iv_service_down);
        pageTitles = (ViewPageTitle) findViewById(R.id.page_titles);
        tabTextLayout = (LinearLayout) findViewById(R.id.ll_tab_text);
        tabTitleText = (TextView) findViewById(R.id.tv_tittle);
        catalogPager = (ViewPager) findViewById(R.id.viewpager_catalog);
    }

    @Override
    public void onPriceSelected(Price price, Trial trial) {
        if (trial != null) {
            buyButton.setText("免费体验");
        } else {
            if (price != null) {
                // A buyServiceType of 1 sets the notify-parent label, and the click handler
                // matches that exact text.
                if (service != null && service.getBuyServiceType() == 1) {
                    buyButton.setText("通知家长购买");
                } else {
                    buyButton.setText("立即购买");
                }
                priceValue = price.getPrice();
                priceTotal = price.getPrice();
                priceUnit = price.getUnit();
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request; loadEpaperPage steps it back if this page fails.
        pageIndex++;
        loadEpaperPage(schoolId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Only ends the pull animation; no data is reloaded.
        refreshView.onHeaderRefreshComplete();
    }

    @Override
    protected void init() {
        try {
            app = (EApplication) getApplication();
            inflater = LayoutInflater.from(this);
            // Runs before loadData has found the service, so the lookup uses the sign from the
            // intent. loadData calls it again once the service's own sign is known.
            loadServiceDetails();
            // The phone button appears unless the application-wide REQUEST_CODE is 1002.
            if (1002 != BaseApplication.REQUEST_CODE) {
                setImgRightBtn(R.drawable.nav_right_phone);
                setImgRightBtnListener(new SafeClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        dialServicePhone();
                    }
                });
            }
            // Back always finishes with an INTENT_FLAG_PAY extra, which lets the caller tell a
            // completed payment from a plain exit.
            setGoBackListener(new GoBackListener2() {
                @Override
                public void goBack() {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FLAG_PAY", payResult);
                    if (payResult >= 0) {
                        BuyServiceActivity.this.setResult(RESULT_OK, intent);
                    } else {
                        BuyServiceActivity.this.setResult(RESULT_CANCELED, intent);
                    }
                    BuyServiceActivity.this.finish();
                }
            });
            refreshView.setOnFooterRefreshListener(this);
            refreshView.setOnHeaderRefreshListener(this);
            // A tip passed in the intent takes the place of the expiry label. Each branch of
            // updateServiceViews repeats this rule.
            if (TextUtils.isEmpty(tipText)) {
                expireView.setVisibility(View.VISIBLE);
                tipsView.setText("");
                tipsView.setVisibility(View.GONE);
            } else {
                expireView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(tipText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPriceSelected(float value, float unit, int tag) {
        priceValue = value;
        priceTotal = value;
        priceUnit = tag;
    }

    /**
     * Reloads the user's service details and then acts on operate. Operate 0 takes the default
     * branch and only marks the result OK. Operate 1 follows a paid order and closes the screen
     * after 2 seconds through finishHandler. Operate 2 follows a started trial: it announces
     * trialDays and closes the screen after 1.5 seconds.
     */
    private void refreshServiceState(final int operate) {
        try {
            showMiddleProgressBar(getTitleText());
            MeDao.getInstance().getServiceDetails(app, EApplication.clientId, getUserInfoBase().getUserId(), 0, new RequestCallback(BuyServiceActivity.this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
                @Override
                public void failed(Object error) {
                    super.failed(error);
                    hideMiddleProgressBar();
                }

                @Override
                public void failed(int error, Object data) {
                    super.failed(error, data);
                    hideMiddleProgressBar();
                    showToastError(error, data);
                }

                @Override
                public void success(Object json) {
                    // The reloaded list goes into serviceDetailList, which finishHandler returns
                    // to the caller; cachedServiceDetails and the views are not updated here.
                    serviceDetailList = (List<ServiceDetail>) json;
                    hideMiddleProgressBar();
                    switch (operate) {
                        default:
                            setResult(RESULT_OK);
                            break;
                        case 1:
                            finishHandler.sendEmptyMessageDelayed(1, 2000L);
                            sendBroadcast(new Intent("BROADCAST_GET_SERVICE_REFRESH_BOOK_DESK"));
                            break;
                        case 2:
                            if (salesType == 1) {
                                ToastUtil.INSTANCE.toastCenter(BuyServiceActivity.this, "获取成功! 您可以享受" + trialDays + "天免费体验", R.drawable.ic_success);
                            } else {
                                ToastUtil.INSTANCE.toastCenter(BuyServiceActivity.this, "获取成功! 您可以享受" + trialDays + "天免费体验", R.drawable.ic_success);
                            }
                            sendBroadcast(new Intent("BROADCAST_GET_SERVICE_REFRESH_BOOK_DESK"));
                            exitAfterDelay();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen 1.5 seconds after a trial starts. As in finishHandler, request code 1004
     * goes to the add-book screen, but here nothing checks that service or the detail list is set.
     */
    private void exitAfterDelay() {
        finishHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (requestCode == 1004) {
                    ActivityNavigator.startAddBookFromService(R.string.go_back, BuyServiceActivity.this, service);
                    CWLog.d(TAG, "体验了！！！！postDelayed requestCode");
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FLAG_OBJ", service);
                    intent.putExtra("INTENT_FLAG_PAY", 0);
                    CWLog.d(TAG, "体验了！！！！postDelayed");
                    finish();
                }
            }
        }, 1500L);
    }

    /**
     * Sends the selected price and unit to the server so a parent can buy the service. A missing
     * user is sent as id 0. Error 10010 opens the login screen; errors 10004, 27 and 17 get no
     * extra dialog beyond the base RequestCallback handling.
     */
    private void notifyParentPurchase() {
        try {
            showMiddleProgressBar(getTitleText());
            UserInfoBase user = app.getUserInfo();
            long userId = user == null ? 0L : user.getUserId();
            MeDao.getInstance().sendBuyService(userId, serviceId, serviceName, priceValue, priceUnit, new RequestCallback(BuyServiceActivity.this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
                @Override
                public void failed(int error, Object data) {
                    super.failed(error, data);
                    if (error == 10010) {
                        PageNavigator.startLogin(BuyServiceActivity.this, R.string.go_back);
                    } else if (error != 10004 && error != 27 && error != 17) {
                        DialogHelper.handleNetworkError(BuyServiceActivity.this, data);
                    }
                    hideMiddleProgressBar();
                }

                @Override
                public void success(Object json) {
                    hideMiddleProgressBar();
                    ToastUtil.INSTANCE.toastCenter(BuyServiceActivity.this, "订单已推送到示例学堂公众号", 1, -1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 ties the pay screen's answer to the case 1 branch of onActivityResult.
     */
    private void startPayActivity(PayDetail paydetail) {
        Intent intent = new Intent(this, EMainActivity.class);
        intent.putExtra("PAY_DETAIL", paydetail);
        intent.putExtra("GO_BACK", R.string.go_back);
        startActivityForResult(intent, 1);
        setValideSource(true);
    }

    // MD5 over the joined parameters followed by the signing salt
    private String buildSign(Map<String, String> params) {
        // Keys are joined in the map's own order. With buildPayUrl's case-insensitive TreeMap the
        // text starts with _input_charset=utf-8&actualamount=..., because '_' sorts before
        // letters. sign is not yet in the map at this point.
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String key : params.keySet()) {
            if (index != 0) {
                sb.append("&");
            }
            sb.append(key + "=" + params.get(key));
            index++;
        }
        sb.append("YOUR_SIGN_SALT");
        // Both keys are removed after being joined. When called from buildPayUrl they are
        // therefore part of the signature but left out of the URL built from the same map.
        params.remove("_input_charset");
        params.remove("userid");
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(sb.toString().getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, an empty signature is returned.
            return "";
        }
        byte[] byteArray = md.digest();
        return bytesToHex(byteArray);
    }

    /**
     * Turns each byte into two lowercase hex digits. A negative byte such as -1 becomes 255 and
     * then "ff", and 10 gets a leading zero to read "0a", so a 16-byte MD5 gives 32 characters.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        CWLog.d("debug", md5str.toString());
        return md5str.toString();
    }

    /**
     * Builds the purchase URL from the order fields plus a signature over them; submitOrder passes
     * the price unit as num. The casts drop any fraction, so an amount of 29.9 is sent, and
     * signed, as 29.
     */
    private String buildPayUrl(String receiveId, int typeid, int versionType, float actualAmount, float price, int num) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        treeMap.put("actualamount", (int) actualAmount + "");
        treeMap.put("num", num + "");
        treeMap.put("price", (int) price + "");
        treeMap.put("receiveid", receiveId);
        treeMap.put("source", "3");
        treeMap.put("typeid", typeid + "");
        treeMap.put("versiontype", versionType + "");
        treeMap.put("_input_charset", "utf-8");
        treeMap.put("userid", receiveId);
        // sign is computed before it is added, so the signature never covers itself. payPassword
        // is added afterwards with the literal value %s, outside the signature.
        treeMap.put("sign", buildSign(treeMap));
        treeMap.put("payPassword", "%s");
        // HttpHelper.concatUrl combines the remaining map entries with the buy-service action
        // address and its verify string.
        String temp = HttpHelper.concatUrl(treeMap, MeAction.ACTION_IS_BUY_SERVICE + HttpHelper.getVerifyStr(BaseRequest.getVerifyInfo()));
        return temp;
    }

    /**
     * ACTION_DIAL opens the dialer with the service number filled in; the user still has to place
     * the call.
     */
    private void dialServicePhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getString(R.string.service_phone)));
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        startActivity(intent);
    }

    /**
     * Uses the application-wide details list when there is one. Otherwise it fetches the list,
     * stores it in both UserCacheManager and the application, and only then updates the views.
     * Without a logged-in user nothing is fetched and the views keep their layout defaults.
     */
    private void loadServiceDetails() {
        try {
            cachedServiceDetails = app.getServiceDetailList();
            if (cachedServiceDetails == null) {
                UserInfoBase user = app.getUserInfo();
                if (user != null) {
                    MeDao.getInstance().getServiceDetails(app, EApplication.clientId, user.getUserId(), 0, new RequestCallback(BuyServiceActivity.this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
                        @Override
                        public void failed(Object error) {
                            super.failed(error);
                            hideMiddleProgressBar();
                        }

                        @Override
                        public void failed(int error, Object data) {
                            super.failed(error, data);
                            hideMiddleProgressBar();
                        }

                        @Override
                        public void success(Object json) {
                            cachedServiceDetails = (List<ServiceDetail>) json;
                            updateServiceViews();
                            UserCacheManager.getInstance().putSerializable("SHARE_KEY_SERVICE_DETAIL_LIST", (Serializable) cachedServiceDetails);
                            app.setServiceDetailList(cachedServiceDetails);
                            hideMiddleProgressBar();
                        }
                    });
                }
            } else {
                updateServiceViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<ServiceDetail> serviceDetailList;
    ServiceDetail serviceDetail;

    /**
     * Looks for this service in cachedServiceDetails using a probe built from serviceId and sign,
     * then sets the title, the buy area and the expiry labels. indexOf relies on
     * ServiceDetail.equals. When nothing matches, serviceDetail stays as the probe, so the title
     * is read from the probe.
     */
    private void updateServiceViews() {
        try {
            serviceDetail = new ServiceDetail();
            serviceDetail.setServiceType(serviceId);
            serviceDetail.setbExpired(true);
            serviceDetail.setIsShow(1);
            serviceDetail.setSign(sign);
            int idx = -1;
            if (cachedServiceDetails != null) {
                idx = cachedServiceDetails.indexOf(serviceDetail);
                if (idx >= 0) {
                    serviceDetail = cachedServiceDetails.get(idx);
                }
            }
            setTitleText(serviceDetail.getServiceTypeName());
            // No record found: the buy area stays visible. Sign 3 shows the not-obtained label,
            // and any other sign shows the not-purchased label.
            if (idx < 0) {
                if (serviceDetail.getSign() == 3) {
                    buyServiceLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(tipText)) {
                        expireView.setText("未获取");
                        expireView.setVisibility(View.VISIBLE);
                    } else {
                        expireView.setVisibility(View.GONE);
                    }
                    buyButton.setText("免费获取");
                } else {
                    buyServiceLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(tipText)) {
                        if (TextUtils.isEmpty(tipText)) {
                            expireView.setText("未购买");
                            expireView.setVisibility(View.VISIBLE);
                        } else {
                            expireView.setVisibility(View.GONE);
                        }
                    } else {
                        expireView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Server times may have a T between date and time. It is replaced by a space so
                // the yyyy-MM-dd HH:mm:ss pattern can parse the value, and only the date part is
                // shown.
                String dateStr = serviceDetail.getExpireTime();
                if (dateStr != null && dateStr.indexOf("T") != -1) {
                    dateStr = dateStr.replace('T', ' ');
                }
                dateStr = DateUtils.convertDate(dateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                // Sign 3 items use the free-acquire wording, and a held one hides the buy area
                // entirely.
                if (serviceDetail.getSign() == 3) {
                    buyServiceLayout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(tipText)) {
                        expireView.setText("已获取");
                        expireView.setVisibility(View.VISIBLE);
                    } else {
                        expireView.setVisibility(View.GONE);
                    }
                    String dateStr2 = getString(R.string.server_no_show_3, dateStr);
                    expiredView.setText(dateStr2);
                } else {
                    // The buy area stays visible for renewal, except for a bought sign 1 item.
                    if ((serviceDetail.getSign() == 1 && serviceDetail.isBuy()) || serviceDetail.getSign() == 3) {
                        buyServiceLayout.setVisibility(View.GONE);
                    } else {
                        buyServiceLayout.setVisibility(View.VISIBLE);
                    }
                    // Three states follow from bExpired and isBuy: expired; bought and current; or
                    // current without purchase, which is shown as a trial and sets
                    // trialInProgress.
                    if (idx >= 0 && serviceDetail.isbExpired()) {
                        if (TextUtils.isEmpty(tipText)) {
                            if (salesType == 1) {
                                expireView.setText("书籍已于" + dateStr + "过期");
                            } else {
                                expireView.setText("服务已于" + dateStr + "过期");
                            }
                            expireView.setVisibility(View.VISIBLE);
                        } else {
                            expireView.setVisibility(View.GONE);
                        }
                        String str3 = getString(R.string.server_no_show_3, dateStr);
                        expiredView.setText(str3);
                    } else if (idx >= 0 && !serviceDetail.isbExpired() && serviceDetail.isBuy()) {
                        // A bought sign 1 item with isFree 0 is shown as permanent. Sign 0 items
                        // and free items show their end date. Any other combination leaves the
                        // label unchanged.
                        if (serviceDetail.getSign() == 1 && serviceDetail.getIsFree() == 0) {
                            if (TextUtils.isEmpty(tipText)) {
                                expireView.setText("已购买(永久使用)");
                                expireView.setVisibility(View.VISIBLE);
                            } else {
                                expireView.setVisibility(View.GONE);
                            }
                        } else if (serviceDetail.getSign() == 0 || serviceDetail.getIsFree() == 1) {
                            if (TextUtils.isEmpty(tipText)) {
                                expireView.setText("已购买(" + dateStr + "到期)");
                                expireView.setVisibility(View.VISIBLE);
                            } else {
                                expireView.setVisibility(View.GONE);
                            }
                        }
                        String str3 = getString(R.string.server_no_show_3, dateStr);
                        expiredView.setText(str3);
                        downIcon.setImageResource(R.drawable.icon_service_down_noexpire);
                    } else if (idx >= 0 && !serviceDetail.isbExpired() && !serviceDetail.isBuy()) {
                        if (TextUtils.isEmpty(tipText)) {
                            expireView.setText("试用中(" + dateStr + "到期)");
                            expireView.setVisibility(View.VISIBLE);
                        } else {
                            expireView.setVisibility(View.GONE);
                        }
                        downIcon.setImageResource(R.drawable.icon_service_down_noexpire);
                        String str3 = getString(R.string.server_no_show_3, dateStr);
                        expiredView.setText(str3);
                        trialInProgress = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the tree view and routes taps to it. canNodeClick returns false on every path. A
     * tapped node starts loading its chapter, with a holder wrapping that row's icon view.
     */
    private void setupLayersView(LayersView layersView) {
        layersView.bindLinearLayout();
        layersView.setOnItemClickListener(new LayersView.OnNodeClickListener() {
            @Override
            public boolean canNodeClick(int level, Node parentNode, Node item) {
                if (parentNode.getpId() == 0 && level != 0) {
                    return false;
                }
                if (parentNode.getpId() != 0 && parentNode.getParent() != null) {
                    if (parentNode.getParent().getParent() != null) {
                        parentNode.getParent().getpId();
                        item.getId();
                        return false;
                    }
                    parentNode.getpId();
                    item.getId();
                }
                return false;
            }

            @Override
            public void onNodeClick(Node node, View treeNodeView) {
                // Locked nodes are refused unless formType is 2, which preCreate sets whenever an
                // intent is present.
                if (node.isSuo() && formType != 2) {
                    ToastUtil.INSTANCE.toastInCenter(BuyServiceActivity.this, "考试用书不支持自主学习哦~~");
                } else {
                    CatalogItemHolder holder = new CatalogItemHolder();
                    holder.iconView = (ImageView) treeNodeView.findViewById(R.id.item_iocn);
                    startChapterLoad(node.getCatalogueInfo(), holder);
                }
            }
        });
    }

    /**
     * Carries the icon of a tapped catalogue row through the download flow so later events can
     * find the row again.
     */
    public static class CatalogItemHolder extends CatalogNewActivity.IconHolder {
        public ImageView iconView;
    }

    /**
     * Single-page adapter for the catalogue tab. The page's tree reads the activity's catalogues
     * field together with the download list passed in here.
     */
    private class CatalogPagerAdapter extends PagerAdapterBase {
        private List<String> titles;
        private List<DownLoadInfo> downloadInfos;

        public CatalogPagerAdapter(List<String> titles, List<DownLoadInfo> downloadInfos) {
            this.titles = titles == null ? new ArrayList<String>() : titles;
            this.downloadInfos = downloadInfos;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public View instantiateItem(ViewGroup container, int i) {
            View pageView = inflater.inflate(R.layout.catalog_page_buybook, null);
            container.addView(pageView);
            try {
                final LayersView layersView = (LayersView) pageView.findViewById(R.id.layear_layout);
                View scorItem = pageView.findViewById(R.id.scor_item);
                // The inflated page's recycler and tree are stored in activity fields, so the page
                // instantiated last replaces any earlier ones.
                bookRecycler = (RecyclerView) pageView.findViewById(R.id.content_book);
                BuyServiceActivity.this.layersView = layersView;
                TextView count = (TextView) pageView.findViewById(R.id.count_id);
                // Needs catalogBean. If it is still null, the exception is caught and the page is
                // returned without its sort control or tap handling.
                count.setText("已更新" + catalogBean.getPublished() + "/" + "共" + catalogBean.getPeriods());
                layersView.setForm(formType);
                layersView.setmDownLoadInfoList(downloadInfos);
                layersView.setCatalogueInfos(catalogues);
                scorItem.setVisibility(View.VISIBLE);
                final ImageView sortIcon = (ImageView) pageView.findViewById(R.id.sort_iocn);
                // An isdesc of 1 starts the tree in reverse order. Each tap on the sort row calls
                // sort(), and the icon follows its return value.
                if (catalogBean.getIsdesc() == 1) {
                    sortIcon.setImageResource(R.drawable.sort_rev);
                    layersView.setSortState(true);
                } else {
                    sortIcon.setImageResource(R.drawable.sort_def);
                    layersView.setSortState(false);
                }
                pageView.findViewById(R.id.sco_lin).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (layersView.sort()) {
                            sortIcon.setImageResource(R.drawable.sort_rev);
                        } else {
                            sortIcon.setImageResource(R.drawable.sort_def);
                        }
                    }
                });
                setupLayersView(layersView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageView;
        }
    }

    /**
     * Single-page adapter listing the service's books. Its count label and number container are
     * stored in activity fields.
     */
    private class BookListPagerAdapter extends PagerAdapterBase {
        private List<String> titles;
        private List<EpaperInfo> epaperInfos;

        public BookListPagerAdapter(List<String> titles, List<EpaperInfo> epaperInfos) {
            this.titles = titles == null ? new ArrayList<String>() : titles;
            this.epaperInfos = epaperInfos;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public View instantiateItem(ViewGroup container, int i) {
            View pageView = inflater.inflate(R.layout.book_page, null);
            container.addView(pageView);
            try {
                ListViewForScrollView listView = (ListViewForScrollView) pageView.findViewById(R.id.lv_book_list);
                RecyclerView bookDesc = (RecyclerView) pageView.findViewById(R.id.content_book_desc);
                numsContainer = (ViewGroup) pageView.findViewById(R.id.servers_nums);
                countView = (TextView) pageView.findViewById(R.id.buy_service_sum);
                listView.setVisibility(View.VISIBLE);
                numsContainer.setVisibility(View.VISIBLE);
                bookDesc.setVisibility(View.GONE);
                bookAdapter = new BookListAdapter(BuyServiceActivity.this, 0, epaperInfos, false);
                listView.setAdapter(bookAdapter);
                // totalCount comes from the last non-empty page, so the label reads 0 until one
                // has arrived.
                countView.setText("(共" + totalCount + "本)");
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EpaperInfo epaperInfo = (EpaperInfo) parent.getItemAtPosition(position);
                        if (epaperInfo != null) {
                            ActivityNavigator.startCatalogNew(R.string.go_back, BuyServiceActivity.this, epaperInfo, 7, -1, serviceId);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageView;
        }
    }

    /**
     * Fetches the client's services and picks the one equal to a probe carrying serviceId, using
     * Service.equals. The rest of the screen is built from that entry.
     */
    @Override
    protected void loadData() {
        try {
            if (!NetworkUtils.isOnline()) {
                container.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
            } else {
                MeDao.getInstance().getServices(EApplication.clientId, serviceId, new RequestCallback(BuyServiceActivity.this, "" + EApplication.getInstance().getUserInfo().getUserId()) {

                    @Override
                    public void failed(int error, Object data) {
                        super.failed(error, data);
                        if (error != 10004 && error != 27 && error != 17) {
                            DialogHelper.handleNetworkError(BuyServiceActivity.this, data);
                        }
                        hideMiddleProgressBar();
                        hidenLoadingView();
                    }

                    @Override
                    public void success(Object json) {
                        hidenLoadingView();
                        List<Service> services = (List<Service>) json;
                        Service tempService = new Service();
                        tempService.setId(serviceId);
                        if (services != null && !services.isEmpty()) {
                            int index = services.indexOf(tempService);
                            if (index >= 0) {
                                service = services.get(index);
                            }
                        }
                        // No match shows the no-data layout with an out-of-stock title. The
                        // expired label is hidden again if the matched detail is already expired.
                        if (service == null) {
                            if (salesType == 1) {
                                setTitleText(R.string.server_book_out);
                                downView.setText(R.string.server_book_out);
                            } else {
                                setTitleText(R.string.server_out);
                            }
                            expiredView.setVisibility(View.VISIBLE);
                            if (serviceDetail != null && serviceDetail.isbExpired()) {
                                expiredView.setVisibility(View.GONE);
                            }
                            noDataLayout.setVisibility(View.VISIBLE);
                            container.setVisibility(View.GONE);
                            hideMiddleProgressBar();
                        } else {
                            // sign and salesType must be set before loadServiceDetails and
                            // loadCatalogue run, because updateServiceViews and updateTabs read
                            // them.
                            sign = service.getSign();
                            salesType = service.getSalesType();
                            loadServiceDetails();
                            if (salesType == 1) {
                                bookId = service.getBookId();
                                loadCatalogue();
                                // Book-type logos are widened to 75dp, converted to pixels for the
                                // layout.
                                ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
                                float wigth = DensityUtil.dip2px(BuyServiceActivity.this, 75.0F);
                                layoutParams.width = (int) wigth;
                                logoView.setLayoutParams(layoutParams);
                            }
                            // Loads the first book page for the user's school id.
                            loadSchoolId();
                            serviceId = service.getId();
                            serviceName = service.getName();
                            if (salesType == 1) {
                                setTitleText("书籍详情");
                            } else {
                                setTitleText("服务详情");
                            }
                            buyCountView.setText("(已有" + service.getBuycount() + "人购买)");
                            String logo = service.getLogo();
                            ImageLoader.getInstance().displayImage(
                                    TextUtils.isEmpty(logo) ? "drawable://" + R.drawable.ic_logo_main : logo,
                                    logoView, AppConfig.getDisplayImageOptions());
                            nameView.setText(service.getName());
                            if (salesType == 1) {
                                if (service.getGradeName() != null && !"".equals(service.getGradeName())) {
                                    periodView.setText(getString(R.string.buy_service_period, service.getGradeName()));
                                    periodView.setVisibility(View.VISIBLE);
                                }
                            } else if (service.getPeriod() != null && !"".equals(service.getPeriod())) {
                                periodView.setText(getString(R.string.buy_service_period, service.getPeriod()));
                                periodView.setVisibility(View.VISIBLE);
                            } else {
                                periodView.setVisibility(View.GONE);
                            }
                            if (service.getDesc() != null && !"".equals(service.getDesc())) {
                                descView.setText(getString(R.string.buy_service_desc, service.getDesc()));
                                descView.setVisibility(View.VISIBLE);
                            } else {
                                descView.setVisibility(View.GONE);
                            }
                            // Prices and the trial are set up only when the service has a trial
                            // list. Without one, no price adapter is attached and the price fields
                            // stay at -1.
                            if (service.getTrial() != null) {
                                List<Trial> trialList = service.getTrial();
                                if (trialList != null) {
                                    Trial trial = null;
                                    // Only a trial whose type id is 5 is offered, and the first
                                    // such entry is used.
                                    for (Trial tempTrial : trialList) {
                                        if (tempTrial.getTrlaltypeId() == 5) {
                                            trial = tempTrial;
                                            break;
                                        }
                                    }
                                    PriceAdapter priceAdapter = new PriceAdapter(BuyServiceActivity.this, service.getPrice(), service, trial);
                                    priceAdapter.setOnPriceSelectedListener(BuyServiceActivity.this);
                                    priceList.setAdapter(priceAdapter);
                                    // For example, trlalcount 0 with trlalsum 7 sets trialDays to
                                    // 7 and the free-trial label. A trlalcount of 1, or any sign 3
                                    // service, falls through to the purchase labels.
                                    if (null != trial && trial.getTrlalcount() == 0 && trial.getTrlalsum() > 0 && service.getSign() != 3) {
                                        trialDays = trial.getTrlalsum();
                                        buyButton.setText("免费体验");
                                    } else {
                                        if (service.getSign() == 3) {
                                            buyButton.setText("免费获取");
                                            buyCountView.setText("(已有" + service.getBuycount() + "人获取)");
                                        } else if (service.getBuyServiceType() == 1) {
                                            buyButton.setText("通知家长购买");
                                        } else {
                                            buyButton.setText("立即购买");
                                        }
                                        // The first price entry becomes the default choice, so a
                                        // buy click works before the user taps a price.
                                        if (service.getPrice().size() > 0) {
                                            priceValue = service.getPrice().get(0).getPrice();
                                            priceTotal = service.getPrice().get(0).getPrice();
                                            priceUnit = service.getPrice().get(0).getUnit();
                                            priceTips = service.getPrice().get(0).getTips();
                                        }
                                    }
                                }
                            }
                            // Fills serviceDetailList, which finishHandler needs later to return
                            // its result.
                            refreshServiceState(0);
                        }
                    }

                    @Override
                    public void failed(Object error) {
                        super.failed(error);
                        DialogHelper.handleNetworkError(BuyServiceActivity.this, error);
                        hideMiddleProgressBar();
                        hidenLoadingView();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int schoolId;

    /**
     * A user with no school detail is sent as school id 0.
     */
    private void loadSchoolId() {
        SchoolDetail schoolDetail = app.getSchoolDetail();
        schoolId = schoolDetail == null ? 0 : schoolDetail.getSchoolId();
        loadEpaperPage(schoolId);
    }

    /**
     * Requests 12 books per page. requestedPage records which page this call asked for, so on
     * failure pageIndex is stepped back only if no newer request has moved it, and never below 1.
     * For example, a failed page 3 returns pageIndex to 2, and the next pull asks for page 3
     * again.
     */
    private void loadEpaperPage(int schoolId) {
        final int requestedPage = pageIndex;
        EpaperApi.getInstance().getByLongId(schoolId, serviceId, pageIndex, 12, new RequestCallback(BuyServiceActivity.this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
            @Override
            public void failed(Object error) {
                super.failed(error);
                if (requestedPage > 1 && pageIndex == requestedPage) pageIndex--;
                finishRefresh();
            }

            @Override
            public void failed(int error, Object data) {
                super.failed(error, data);
                if (requestedPage > 1 && pageIndex == requestedPage) pageIndex--;
                finishRefresh();
            }

            @Override
            public void success(Object json) {
                try {
                    BasePaging basePaging = (BasePaging) json;
                    List<EpaperInfo> epaperInfos = basePaging.getPageList();
                    // An empty page leaves the list and totalCount untouched. Page 1 replaces the
                    // list; later pages append to it.
                    if (epaperInfos.size() > 0) {
                        if (pageIndex == 1) {
                            epaperInfoList.clear();
                        }
                        epaperInfoList.addAll(epaperInfos);
                        totalCount = basePaging.getTotalCount();
                    }
                    if (null != epaperInfoList) {
                        // Every loaded book, old and new, gets a fresh Server entry carrying the
                        // service name.
                        for (EpaperInfo epaperInfo : epaperInfoList) {
                            EpaperInfo.Server server = new EpaperInfo.Server();
                            if (service != null)
                                server.setName(service.getName());
                            epaperInfo.setServer(server);
                        }
                    }
                    // Builds a new pager adapter for each page, so the list page shows the merged
                    // list and the updated count.
                    updateTabs(salesType);
                    if (epaperInfoList != null && epaperInfoList.size() >= basePaging.getTotalCount()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the title list and installs a new adapter. A salesType of -1 resets tabTitles
     * without touching the pager.
     */
    private void updateTabs(int salesType) {
        tabTitles = new ArrayList<String>();
        if (salesType == 1) {
            pageTitles.setVisibility(View.GONE);
            tabTextLayout.setVisibility(View.VISIBLE);
            tabTitleText.setText("内容目录");
            tabTitles.add("内容目录");
            catalogPager.setAdapter(new CatalogPagerAdapter(tabTitles, downloadInfos));
        } else if (salesType == 0) {
            pageTitles.setVisibility(View.GONE);
            tabTextLayout.setVisibility(View.VISIBLE);
            tabTitleText.setText("书籍列表");
            tabTitles.add("书籍列表");
            bookPagerAdapter = new BookListPagerAdapter(tabTitles, epaperInfoList);
            catalogPager.setAdapter(bookPagerAdapter);
        }
    }

    /**
     * Waits 350 ms before ending the footer animation. When hasMore is true the footer is also set
     * to state 5, and on page 1 the scroll view moves to 10 px.
     */
    private void finishRefresh() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    refreshView.onFooterRefreshComplete();
                    refreshView.setFooterState(5);
                } else {
                    refreshView.onFooterRefreshComplete();
                }
                if (pageIndex == 1) {
                    scrollView.smoothScrollTo(0, 10);
                }

            }
        }, 350L);
    }

    /**
     * On a pool thread, shows the catalogue cached under SHARE_KEY_BOOK_CATALOGUE plus bookId. It
     * then always refreshes the catalogue from the network, whether the cache read hit, missed or
     * failed.
     */
    private void loadCatalogue() {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                UserCacheManager.getInstance().getSerializable("SHARE_KEY_BOOK_CATALOGUE" + bookId, new BaseCallback() {
                    @Override
                    public void failed(int error, Object data) {
                        refreshCatalogue();
                    }

                    @Override
                    public void success(Object json) {
                        try {
                            if (json != null && json instanceof CatelogBean) {
                                catalogBean = (CatelogBean) json;
                                if (null != catalogBean) {
                                    if (null != catalogBean) {
                                        catalogues.clear();
                                        catalogues = catalogBean.getCatalogues();
                                    }
                                    // Stored records for this book are reused. When there are
                                    // none, this empty list is what buildDownloadInfos merges
                                    // against, so every type 0 chapter gets a new record.
                                    downloadInfos = DownLoadDao.queryByBookAndTypeOnly("" + bookId, 0);
                                    if (downloadInfos.size() == 0 || downloadInfos == null) {
                                        Log.d("DownLoadInfos", "####mDownLoadInfos.size() == 0 || mDownLoadInfos == null#########");
                                        downloadInfos = buildDownloadInfos(catalogues);
                                    }
                                    else {
                                        Log.d("DownLoadInfos", "####mDownLoadInfos.size()#########" + downloadInfos.size());
                                    }
                                    updateTabs(salesType);
                                }
                            }
                            refreshCatalogue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object error) {
                        refreshCatalogue();
                    }
                });
            }
        }, 10);
    }

    /**
     * Fetches the catalogue for bookId, caches it, and rebuilds the download records and the tab.
     * A failure only records lastError, so a catalogue already shown from cache stays on screen.
     */
    private void refreshCatalogue() {
        EpaperApi.getInstance().postData(bookId + "", "", "", null, new RequestCallback(BuyServiceActivity.this, "" + EApplication.getInstance().getUserInfo().getUserId()) {

            @Override
            public void failed(int error, Object data) {
                super.failed(error, data);
                lastError = data;
            }

            @Override
            public void success(Object json) {
                try {
                    catalogBean = (CatelogBean) json;
                    if (null != catalogBean) {
                        catalogues.clear();
                        catalogues = catalogBean.getCatalogues();
                        // getPackages must be non-null here. toEpaperInfo parses the grade id as
                        // an integer, and a parse failure is caught below, which skips the cache
                        // write, the records and the tab rebuild.
                        subjectId = catalogBean.getPackages().getSubjectId();
                        epaperInfo = toEpaperInfo(catalogBean);
                    }
                    UserCacheManager.getInstance().putSerializable("SHARE_KEY_BOOK_CATALOGUE" + bookId, catalogBean);
                    // The stored records must be loaded into the field first, because
                    // buildDownloadInfos merges against downloadInfos.
                    downloadInfos = DownLoadDao.queryByBookAndTypeOnly("" + bookId, 0);
                    downloadInfos = buildDownloadInfos(catalogues);
                    updateTabs(salesType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
                super.failed(error);
                lastError = error;
            }
        });
    }

    /**
     * Builds the EpaperInfo that content screens receive from the catalogue's package. It returns
     * null when the bean or its package is missing, and the package id fills both packageId and
     * productId.
     */
    private EpaperInfo toEpaperInfo(CatelogBean catelogBean) {
        if (catelogBean == null) {
            return null;
        }
        if (catelogBean.getPackages() == null) {
            return null;
        }
        PackagesBean packagesBean = catelogBean.getPackages();
        EpaperInfo epaperInfo = new EpaperInfo();
        epaperInfo.setPackageId(packagesBean.getPackage_id() + "");
        epaperInfo.setProductId(packagesBean.getPackage_id() + "");
        epaperInfo.setSubjectId(packagesBean.getSubjectId());
        epaperInfo.setBookIntro(packagesBean.getDescription());
        epaperInfo.setCover(packagesBean.getCover());
        epaperInfo.setGrade(Integer.parseInt(packagesBean.getGradeId()));
        epaperInfo.setProductName(packagesBean.getBook_name());
        epaperInfo.setPeriod(packagesBean.getPeriodId());
        epaperInfo.setIsFree(packagesBean.getPeriodId());
        return epaperInfo;
    }

    @Override
    protected int setView() {
        return R.layout.activity_buy_service;
    }

    /**
     * Asks the server to open the trial, passing 1 and 14 as given; a missing user or service is
     * sent as 0. Only a positive result goes on to refreshServiceState(2), which announces the
     * trial and closes the screen; any other result just hides the progress bar.
     */
    private void startFreeTrial(Service service) {
        try {
            showMiddleProgressBar(getTitleText());
            UserInfoBase user = app.getUserInfo();
            MeDao.getInstance().openExperiment(user == null ? 0L : user.getUserId(), service == null ? 0 : service.getId(), 1, 14, new RequestCallback(BuyServiceActivity.this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
                @Override
                public void failed(Object error) {
                    super.failed(error);
                    DialogHelper.handleNetworkError(BuyServiceActivity.this, error);
                    hideMiddleProgressBar();
                }

                @Override
                public void failed(int error, Object data) {
                    super.failed(error, data);
                    if (error != 10004 && error != 27 && error != 17) {
                        DialogHelper.handleNetworkError(BuyServiceActivity.this, data);
                    }
                    hideMiddleProgressBar();
                }

                @Override
                public void success(Object json) {
                    ExperimentService result = (ExperimentService) json;
                    if (result.isResult()) {
                        refreshServiceState(2);
                    } else {
                        hideMiddleProgressBar();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Stores which catalogue entry and row to open when the download finishes, then shows the
     * progress dialog with its cancel button.
     */
    public void showDownloadState(DownLoadInfo downloadInfo, CatalogueInfo catalogueInfo, final CatalogItemHolder holder) {
        selectedCatalogue = catalogueInfo;
        selectedHolder = holder;
        showDownloadProgress();
        showCancelButtonOfDownloadProgress();
    }

    /**
     * Events with no holder belong to downloads never registered through openCatalogue and are
     * ignored. Status 3 opens the chapter only if its directory exists, calling openCatalogue with
     * goon false, so it opens only when the event matches pendingDownload.
     */
    private void onDownloadStatusChanged(DownLoadInfo downLoadInfo, CatalogItemHolder holder) {
        if (holder == null) {
            return;
        }
        int status = downLoadInfo.getStatus();
        switch (status) {
            case 3:
                hideDownloadProgress();
                String catalogueDir = StoragePaths.getCatalogueDir(currentDownload.getBookId(), currentDownload.getChapterId());
                if (new File(catalogueDir).exists()) {
                    if (selectedCatalogue != null && selectedHolder != null) {
                        openCatalogue(selectedCatalogue, currentDownload, selectedHolder, false);
                    }
                } else {
                    ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_and_retry);
                }
                break;
            // Statuses 5, 26 and 25 close the dialog and show their retry message. Status 24 only
            // hides the cancel button, and any other status changes nothing here.
            case 5:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_and_retry);
                break;
            case 24:
                hideCancelButtonOfDownloadProgress();
                break;
            case 26:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_unzip_and_retry);
                break;
            case 25:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_sdfull_and_retry);
                break;
        }
    }

    /**
     * The database lookup runs on a pool thread through ChapterLoadTask, which posts back to
     * uiHandler before openCatalogue runs.
     */
    public void startChapterLoad(CatalogueInfo catalogueInfo, CatalogItemHolder holder) {
        ThreadPoolManager.getInstance().executeSmall(new ChapterLoadTask(this, catalogueInfo, holder), 10);
    }

    /**
     * Acts only when formType is 2. Type 1 entries open straight away. Other entries go by their
     * download record's status: 0, 5, 26 and 25 start a download after storage and network checks,
     * 1 and 2 pause it, 3 opens it if its hash and files check out, and 4 resumes it. A null
     * record does nothing.
     */
    public void openCatalogue(final CatalogueInfo curCatalogueInfo, final DownLoadInfo downLoadInfo, final CatalogItemHolder holder, boolean goon) {
        if (formType == 2) {
            if (curCatalogueInfo.getType() == 1) {
                ActivityNavigator.startNewContent2(R.string.go_back, this, curCatalogueInfo, serviceId, epaperInfo, null);
            } else {
                if (downLoadInfo != null) {
                    if (TextUtils.isEmpty(downLoadInfo.getUrl())) {
                        showToastError(R.string.package_no_publish);
                        return;
                    }
                    // Registered before any download starts, so its events can find this row.
                    holderMap.put(downLoadInfo, holder);
                    switch (downLoadInfo.getStatus()) {
                        case 0:
                        case 5:
                        case 26:
                        case 25:
                            if (DialogHelper.isStorageInsufficient(downLoadInfo)) {
                                DialogHelper.showSdFullDialog(this, downLoadInfo.getSize());
                            } else if (!NetworkUtils.isOnline()) {
                                ToastUtil.INSTANCE.toastCenterNoNetError();
                            } else {
                                // The record takes the catalogue's current hash, so the completed
                                // download passes the hash comparison in the status 3 branch.
                                downLoadInfo.setHash(curCatalogueInfo.getHash());
                                startDownload(curCatalogueInfo, downLoadInfo, holder);
                            }
                            break;
                        case 1:
                        case 2:
                            DownLoadManager.getInstance().pauseTask(downLoadInfo);
                            break;
                        case 3:
                            // A missing or changed hash, or a missing main JSON file, catalogue
                            // JSON file or resource directory, sends the chapter to retryDownload.
                            if (downLoadInfo.getHash() != null && !"".equals(downLoadInfo.getHash()) && downLoadInfo.getHash().equals(curCatalogueInfo.getHash())) {
                                String mainJsonPath = StoragePaths.getMainJsonPath(downLoadInfo.getBookId(), downLoadInfo.getChapterId());
                                String catalogueJsonPath = StoragePaths.getCatalogueJsonPath(downLoadInfo.getBookId(), downLoadInfo.getChapterId());
                                String resourceDir = StoragePaths.getResourceDir(downLoadInfo.getBookId(), downLoadInfo.getChapterId());
                                if (!new File(mainJsonPath).exists() || !new File(catalogueJsonPath).exists() || !new File(resourceDir).exists()) {
                                    retryDownload(curCatalogueInfo, downLoadInfo, holder, goon);
                                } else {
                                    // With goon false, as when called from a finished-download
                                    // event, the chapter opens only if the record matches
                                    // pendingDownload, the entry last tapped.
                                    if (goon || isSameDownload(downLoadInfo)) {
                                        ActivityNavigator.startNewContent(R.string.go_back, this, downLoadInfo, serviceId, epaperInfo, null);
                                    }
                                }
                            } else {
                                retryDownload(curCatalogueInfo, downLoadInfo, holder, goon);
                            }
                            break;
                        case 4:
                            if (!NetworkUtils.isOnline()) {
                                ToastUtil.INSTANCE.toastCenterNoNetError();
                            } else {
                                showDownloadState(downLoadInfo, curCatalogueInfo, holder);
                                DownLoadManager.getInstance().resumeTask(downLoadInfo);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Record for the catalogue entry last tapped, set by ChapterLoadTask. It is null when the book
     * has no stored record for that chapter.
     */
    DownLoadInfo pendingDownload;

    /**
     * Runs on a pool thread. It scans the book's stored records and returns the last one whose
     * chapter id matches, or null if none does.
     */
    final DownLoadInfo findDownloadInfo(CatalogueInfo catalogueInfo) {
        DownLoadInfo matchedInfo = null;
        List<DownLoadInfo> downLoadInfos = DownLoadDao.queryByBookAndTypeOnly(String.valueOf(bookId), 0);
        for (DownLoadInfo tempDownLoadInfo : downLoadInfos) {
            if (tempDownLoadInfo.getChapterId().equals(catalogueInfo.getId())) {
                matchedInfo = tempDownLoadInfo;
            }
        }
        if (matchedInfo == null) {
            return null;
        } else {
            return matchedInfo;
        }
    }

    /**
     * Matches on chapter id and chapter name rather than using holderMap.get, so the event's
     * record does not need to be the same key object.
     */
    private CatalogItemHolder findHolder(DownLoadInfo downLoadInfo2) {
        for (DownLoadInfo downLoadInfo : holderMap.keySet()) {
            if (downLoadInfo.getChapterId().equals(downLoadInfo2.getChapterId()) && downLoadInfo.getChapterName().equals(downLoadInfo2.getChapterName())) {
                logDebug("----------keykey-------------" + downLoadInfo.getChapterId() + "-----固定的info------" + downLoadInfo2.getChapterId() + "---------name--" + downLoadInfo.getChapterName() + "----" + downLoadInfo2.getChapterName());
                return holderMap.get(downLoadInfo);
            }
        }
        return null;
    }

    private void logDebug(String message) {
        Log.d(getClass().getName(), message);
    }

    /**
     * On Wi-Fi the task is queued at once with the progress dialog showing. On any other
     * connection DialogHelper asks the user first.
     */
    private void startDownload(CatalogueInfo catalogueInfo, DownLoadInfo downLoadInfo, CatalogItemHolder holder) {
        if (NetworkUtils.isWifiOnline()) {
            showDownloadState(downLoadInfo, catalogueInfo, holder);
            DownLoadManager.getInstance().addTask(downLoadInfo);
        } else {
            DialogHelper.showCatalogueWifiDialog(this, downLoadInfo, catalogueInfo, holder);
        }
    }

    /**
     * Compares book, chapter, module and version ids as strings, converting the pending module id
     * with + "". pendingDownload must be non-null.
     */
    private boolean isSameDownload(DownLoadInfo downloadInfo) {
        return downloadInfo.getBookId().equals(pendingDownload.getBookId())
                && downloadInfo.getChapterId().equals(pendingDownload.getChapterId())
                && downloadInfo.getModuleId().equals(pendingDownload.getModuleId() + "")
                && downloadInfo.getVersionId().equals(pendingDownload.getVersionId());
    }

    /**
     * Flattens the catalogue tree and returns one record per type 0 entry. A stored record with
     * the same chapter id is refreshed with the new name, url, save path and size; otherwise a new
     * record with status 0 is created. Every returned record is saved. For example, three type 0
     * chapters with one already stored give one updated record and two new ones.
     */
    private List<DownLoadInfo> buildDownloadInfos(List<CatalogueInfo> catalogues) {
        List<DownLoadInfo> allDownloadInfos = new ArrayList<>();
        List<DownLoadInfo> downLoadInfos = new ArrayList<>();
        collectDownloadInfos(allDownloadInfos, catalogues);
        // The label lets a matched entry skip the creation step below.
        outer:
        for (DownLoadInfo originDownloadInfo : allDownloadInfos) {
            if (originDownloadInfo == null)
                continue;
            for (DownLoadInfo downLoadInfo : downloadInfos) {
                if (downLoadInfo != null && downLoadInfo.getChapterId() != null
                        && downLoadInfo.getChapterId().equals(originDownloadInfo.getChapterId())
                        && downLoadInfo.getType() == 0) {
                    downLoadInfo.setChapterName(originDownloadInfo.getChapterName());
                    downLoadInfo.setUrl(originDownloadInfo.getUrl());
                    downLoadInfo.setSavePath(originDownloadInfo.getSavePath());
                    downLoadInfo.setSize(originDownloadInfo.getSize());
                    downLoadInfos.add(downLoadInfo);
                    DownLoadDao.saveOrUpdate(downLoadInfo);
                    continue outer;
                }
            }
            if (originDownloadInfo.getType() == 0) {
                DownLoadInfo newDownLoadInfo = new DownLoadInfo();
                newDownLoadInfo.setBookId(bookId + "");
                newDownLoadInfo.setBookName(originDownloadInfo.getBookName());
                newDownLoadInfo.setIconUrl(originDownloadInfo.getIconUrl());
                newDownLoadInfo.setChapterId(originDownloadInfo.getChapterId());
                newDownLoadInfo.setChapterName(originDownloadInfo.getChapterName());
                newDownLoadInfo.setUrl(originDownloadInfo.getUrl());
                newDownLoadInfo.setSavePath(originDownloadInfo.getSavePath());
                newDownLoadInfo.setStatus(0);
                newDownLoadInfo.setSize(originDownloadInfo.getSize());
                newDownLoadInfo.setIsFree(originDownloadInfo.getIsFree());
                newDownLoadInfo.setResourceName(originDownloadInfo.getResourceName());
                newDownLoadInfo.setResourceType(originDownloadInfo.getResourceType());
                downLoadInfos.add(newDownLoadInfo);
                CWLog.e("TAT", "newDownLoadInfo" + newDownLoadInfo.toString());
                DownLoadDao.saveOrUpdate(newDownLoadInfo);
            }
        }
        return downLoadInfos;
    }

    /**
     * Walks the tree depth first, adding each node before its children.
     */
    private void collectDownloadInfos(List<DownLoadInfo> downloadInfos, List<CatalogueInfo> catalogues) {
        for (CatalogueInfo catalogueInfo : catalogues) {
            if (catalogueInfo == null) continue;
            String url = catalogueInfo.getDownLoadUrl();
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.setUrl(url);
            downLoadInfo.setChapterId(catalogueInfo.getId());
            downLoadInfo.setChapterName(catalogueInfo.getName());
            downLoadInfo.setHash(catalogueInfo.getHash());
            downLoadInfo.setSavePath(FileUtils2.resolveDownloadPath(url));
            downLoadInfo.setType(catalogueInfo.getType());
            String fileSize = catalogueInfo.getFileSize();
            // Keeps only the text before the first space, so "12.5 MB" becomes "12.5". A size
            // without a space is left unset.
            if (!TextUtils.isEmpty(fileSize) && fileSize.contains(" ")) {
                downLoadInfo.setSize(fileSize.split(" ")[0]);
            }
            downLoadInfo.setIsFree(catalogueInfo.getIsFree());
            downloadInfos.add(downLoadInfo);
            if (catalogueInfo.getChildren() != null && catalogueInfo.getChildren().size() != 0) {
                List<CatalogueInfo> catalogueInfos = catalogueInfo.getChildren();
                collectDownloadInfos(downloadInfos, catalogueInfos);
            }
        }
    }

    /**
     * Deletes the chapter's files and resets its hash, status and progress. With goon the download
     * restarts immediately; otherwise the reset record is saved on a pool thread and the user is
     * asked to try again.
     */
    private void retryDownload(final CatalogueInfo catalogueInfo, final DownLoadInfo downLoadInfo, final CatalogItemHolder holder, boolean goon) {
        FileUtils.delete(StoragePaths.getCatalogueDir(downLoadInfo.getBookId(), downLoadInfo.getChapterId()));
        downLoadInfo.setHash(catalogueInfo.getHash());
        downLoadInfo.setStatus(0);
        downLoadInfo.setProgress(0);
        if (goon) {
            downLoadInfo.setStatus(0);
            startDownload(catalogueInfo, downLoadInfo, holder);
        } else {
            ThreadPoolManager.getInstance().executeSmall(new Runnable() {
                @Override
                public void run() {
                    DownLoadDao.saveOrUpdate(downLoadInfo);
                }
            }, 10);
            ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_and_retry);
        }
    }

    /**
     * Reads the launch extras before the views exist. Missing extras give sign -1, serviceId 0 and
     * requestCode 0.
     */
    @Override
    protected void preCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            sign = intent.getIntExtra("INTENT_FLAG_SIGN", -1);
            serviceId = intent.getIntExtra("INTENT_FLAG_ID", 0);
            requestCode = intent.getIntExtra("INTENT_FLAG_REQUESTCODE", 0);
            tipText = intent.getStringExtra("INTENT_FLAG_TIP");
            // formType is always 2 whenever an intent is present.
            formType = 2;
        }
    }

    @Override
    protected void initEvent() {
        setDownloadProgressOnDismissListener(new DownloadProgressDialog.DismissListener() {
            @Override
            public void onDialogDismissed(DownloadProgressDialog dialog) {
                // When the progress dialog closes, the current download is paused if its status is
                // 1 or 2.
                if (currentDownload == null) {
                    return;
                }
                int status = currentDownload.getStatus();
                if (status == 1 || status == 2) {
                    DownLoadManager.getInstance().pauseTask(currentDownload);
                }
            }
        });
        try {
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In debug mode every buy tap shows the guest login prompt instead of placing
                    // an order.
                    if (AppConfig.isDebugMode) {
                        new GuestLoginPrompt(BuyServiceActivity.this).show();
                    } else {
                        // The path is chosen first by the service sign and then by the button's
                        // current label, which loadData and onPriceSelected set. Changing those
                        // label strings changes which branch runs.
                        if (service != null && service.getSign() == 3) {
                            if (NetworkUtils.isOnline()) {
                                requestSignedOrder("1", service);
                            } else {
                                ToastUtil.INSTANCE.toastCenterNoNetError();
                            }
                        } else if (buyButton.getText().toString().equals("免费体验")) {
                            if (NetworkUtils.isOnline()) {
                                startFreeTrial(service);
                            } else {
                                ToastUtil.INSTANCE.toastCenterNoNetError();
                            }
                        } else if (buyButton.getText().toString().equals("通知家长购买")) {
                            if (NetworkUtils.isOnline()) {
                                notifyParentPurchase();
                            } else {
                                ToastUtil.INSTANCE.toastCenterNoNetError();
                            }
                        } else {
                            // A purchase needs a loaded service and a chosen price.
                            if (service == null || priceValue == -1 || priceTotal == -1 || priceUnit == -1) {
                                return;
                            }
                            // days is the number of days left on the current subscription. A
                            // bought item with at least one day left asks for confirmation before
                            // ordering again: 5 days left shows the dialog, while 0 goes straight
                            // to submitOrder.
                            int days = DateUtils.daysBetween(new Date(), DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", serviceDetail.getExpireTime()));
                            if (null != serviceDetail && days >= 1) {
                                if (serviceDetail.isBuy()) {
                                    if (confirmDialog != null && confirmDialog.isShowing()) {
                                        confirmDialog.dismiss();
                                    }
                                    confirmDialog = new CustomDialog(BuyServiceActivity.this);
                                    if (salesType == 1) {
                                        confirmDialog.setMessage("书籍还有" + days + "天到期，是否确认购买？");
                                    } else {
                                        confirmDialog.setMessage("服务还有" + days + "天到期，是否确认购买？");
                                    }
                                    // The dialog cannot be dismissed without choosing one of its
                                    // two buttons.
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    confirmDialog.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    submitOrder(service, priceValue, priceTotal,
                                                            priceUnit);
                                                    dialog.dismiss();
                                                }
                                            }
                                    ).show();
                                } else {
                                    submitOrder(service, priceValue, priceTotal, priceUnit);
                                }
                            } else {
                                submitOrder(service, priceValue, priceTotal, priceUnit);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a zero-price order for sign 3 items through the signing endpoint, without the pay
     * screen. PayDetailBuilder supplies the sign parameters; if it returns none, only a log line
     * is written. A new Volley queue is created for each call.
     */
    public void requestSignedOrder(final String rechargeType, final Service service) {
        try {
            PayDetail payDetail = PayDetailBuilder.getInstance().buildPayDetail(
                    getUserInfoBase().getUserId(),
                    getUserInfoBase().getRealName(),
                    service.getName(),
                    service.getLogo(),
                    priceTotal,
                    service.getDesc(),
                    priceUnit,
                    1,
                    "", "", service.getId() + "", "0", "1", "2", "", "", service.getId() + "", null);
            SignParms signParms = payDetail.getSingParms();
            if (signParms == null) {
                CWLog.d("debug", "getSignServerOrder签名参数为空:");
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("REQUEST_MODULES", MeAction.class.getName());
                params.put("REQUEST_ACTION", MeAction.ACTION_REF_PLAY_GET_ORDER);
                params.put("brandId", String.valueOf(signParms.getBrandId()));
                params.put("serviceId", signParms.getServiceId());
                params.put("userId", String.valueOf(signParms.getUserId()));
                params.put("userName", signParms.getUserName());
                params.put("total_fee", PayUtil.radixPoint(signParms.getTotal_fee(), 2));
                params.put("goods_num", String.valueOf(signParms.getGoods_num()));
                params.put("rechargeType", rechargeType);
                BaseRequest request = new HttpRequest(params, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CWLog.d("debug", error.toString() + "getSignServerOrder获取订单签名出错 onErrorResponse!");
                        ToastUtil.INSTANCE.toastCenterError("获取失败");
                    }
                }, new BaseRequest.ResponseCallback() {

                    @Override
                    public void error(int status, String msg) {
                        CWLog.d("debug", "getSignServerOrder获取签名失败 error:" + status + "msg=" + msg);
                        ToastUtil.INSTANCE.toastCenterError("获取失败");
                    }

                    @Override
                    public void success(Object result, int status, int code, String msg) {
                        CWLog.e("debug", String.valueOf(result));
                        // Success needs status 0, code 0, a true flag and an empty bugmsg. A
                        // non-empty bugmsg shows nothing at all.
                        if (status == 0 && code == 0) {
                            SignResult signResult = (SignResult) result;
                            if (signResult.isFlag()) {
                                String tips = signResult.getBugmsg();
                                if ("".equals(tips)) {
                                    refreshServiceState(0);
                                    CWLog.d("debug", "getSignServerOrder成功结果:msg:=0元购买 ");
                                    ToastUtil.INSTANCE.toastCenterSuccess("获取成功");
                                    sendBroadcast(new Intent("BROADCAST_GET_SERVICE_REFRESH_BOOK_DESK"));
                                    // The result with the service is set now. finishHandler closes
                                    // the screen 2 seconds later and replaces the result with one
                                    // carrying the detail list, if that list is ready.
                                    Intent intent = new Intent();
                                    intent.putExtra("INTENT_FLAG_OBJ", service);
                                    intent.putExtra("INTENT_FLAG_PAY", 0);
                                    setResult(RESULT_OK, intent);
                                    finishHandler.sendEmptyMessageDelayed(1, 2000L);
                                }

                            } else {
                                CWLog.d("debug", "getSignServerOrder获取签名失败 ");
                                ToastUtil.INSTANCE.toastCenterError("获取失败");
                            }
                        } else {
                            CWLog.d("debug", "getSignServerOrder获取签名失败 ");
                            ToastUtil.INSTANCE.toastCenterError("获取失败");
                        }
                    }
                });
                request.setResponseDataType(2);
                request.setResponseClazz(SignResult.class);
                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                queue.add(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the signed pay URL and passes it, with the order details, to the pay screen. Each
     * caller passes the service field itself, so service and this.service are the same object.
     */
    private void submitOrder(Service service, float priceValue2, float priceTotal2, int priceUnit2) {
        UserInfoBase userInfoBase = getUserInfoBase();
        String payUrl = buildPayUrl(userInfoBase.getUserId() + "", this.service.getId(), 1, priceValue2, priceTotal2, priceUnit2);
        CWLog.e("debug", payUrl);
        // setValideSource(false) is called before the pay screen starts, and startPayActivity sets
        // it back to true right after launching it.
        setValideSource(false);
        startPayActivity(PayDetailBuilder.getInstance().buildPayDetail(
                userInfoBase.getUserId(),
                userInfoBase.getRealName(),
                service.getName(),
                service.getLogo(),
                priceTotal2,
                service.getDesc(), priceUnit2, 1, payUrl, "", service.getId() + "", "0", "1", "2", "", "", this.service.getId() + "", null));
    }

    /**
     * Only request code 1, the pay screen, is handled. A pay_result of 0 refreshes the user's
     * points, shows a success message and calls refreshServiceState(1), which closes the screen 2
     * seconds later. The progress bar is hidden for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    payResult = data.getIntExtra("pay_result", 0);
                    if (payResult == 0) {
                        MeDao.getInstance().getUserPoint();
                        showToastSuccess(R.string.buy_server_succ_hint);
                        refreshServiceState(1);
                    } else {
                        showToastError(R.string.buy_server_err_hint);
                    }
                    break;
            }
        }
        hideMiddleProgressBar();
    }

    /**
     * Sets currentDownload and selectedHolder before dispatching, because the status 3 branch
     * reads them.
     */
    public void onEventMainThread(DownLoadEvent downloadEvent) {
        DownLoadInfo downLoadInfo = downloadEvent.getDownLoadInfo();
        CatalogItemHolder holder = findHolder(downLoadInfo);
        currentDownload = downLoadInfo;
        selectedHolder = holder;
        onDownloadStatusChanged(downLoadInfo, holder);
    }

    @Override
    protected void onResume() {
        // Registering in onResume restores events after returning from another screen; the
        // isRegistered check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Unregisters only when isTopActivity() is false, also hiding the progress dialog;
        // onResume registers again.
        if (EventBus.getDefault().isRegistered(this) && !isTopActivity()) {
            EventBus.getDefault().unregister(this);
            hideDownloadProgress();
        }
        super.onStop();
    }

}
