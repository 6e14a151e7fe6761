/*
 * Shows one book's table of contents, toggles the book's favourite state, and opens or tracks
 * downloads of its chapters. loadData reads the cached catalogue on a pool thread through
 * CatalogCallback, which then calls requestCatalog. The network result is cached, merged with
 * stored download records by buildDownLoadInfos and drawn by updateView on the UI thread. A
 * chapter tap finds its download record off the main thread, opens the chapter and registers the
 * row's IconHolder. Download events from bus.EventCenter are matched back to that holder and to
 * the tapped record, and favourite changes go through EpaperApi2.setProductTop.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.CatelogBean;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Node;
import com.caldario.epaper.modules.epaper.bean.PackageInfo;
import com.caldario.epaper.modules.epaper.util.DownloadInfoUtil;
import com.caldario.epaper.modules.epaper.util.LayersView;
import com.caldario.epaper.modules.epaper.util.ModuleRouter;
import com.caldario.epaper.modules.epaper.util.ScrollViewExtend;
import com.caldario.epaper.modules.epaper.util.ViewPageTitle;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.RefreshNewBookDesk;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.ErrorHandler;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.epaper.util.FilePathUtils;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.BaseCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.widget.DownloadProgressDialog;
import com.caldario.mobilelib.widget.TitleBar;

import adapter.BasePagerAdapter;
import event.DownLoadEvent;
import app.api.EpaperApi2;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * Of the implemented interfaces, only onClick does work; the scroll and page-selected callbacks
 * have empty bodies.
 */
public class TeaCatalogActivity extends BaseActivity implements ScrollViewExtend.ScrollViewListener, View.OnClickListener, ViewPageTitle.OnPageSelectedListener {
    private FavoritesBook favoritesBook;
    private List<EpaperInfo.Server> servers;
    private String tag;
    /**
     * Read from INTENT_FLAG_ACTION with default 0. It decides whether openCatalogue jumps to the
     * chapter, whether taps work at all (7 blocks them), and, for 3, which service names are
     * listed.
     */
    private int action;
    private RelativeLayout favoritesLay, favoritesLay2;
    private ImageView favoritesTip1;
    private ImageView favoritesTip2;
    private List<Node> nodes = new ArrayList();
    /**
     * Set once a favourite change succeeds; finish then returns a result with INTENT_FLAG_BOOLEAN
     * so the caller can react.
     */
    private Boolean resultChanged = false;
    /**
     * Mirrors the shared SHARE_KEY_FAVORITES_IS_SHOW_LSW_TIP flag read in init; while it is false,
     * the favourite tip images are visible.
     */
    private Boolean tipShown = false;
    /**
     * catalogBean, catalogues, downLoadInfos and bookId are package-private so CatalogCallback can
     * fill them from the cached catalogue.
     */
    CatelogBean catalogBean;
    List<CatalogueInfo> catalogues = new ArrayList<>();
    /**
     * Download records for the book's chapters, handed to a new catalog page adapter on each
     * refresh.
     */
    List<DownLoadInfo> downLoadInfos = new ArrayList();
    /**
     * Created with the activity, so posts through it run UI work from pool-thread tasks on the
     * activity's thread.
     */
    private final Handler handler = new Handler();
    /**
     * Maps a tapped chapter's record to its row icon; findHolder looks entries up by chapter id
     * and name, not by instance.
     */
    private Map<DownLoadInfo, IconHolder> downLoadHolders = new HashMap();
    private ArrayList<String> bookChapters = new ArrayList();
    private String userId;
    /**
     * Last record seen in a download event; it stays an empty record until the first event
     * arrives.
     */
    private DownLoadInfo currentDownLoad = new DownLoadInfo();
    private IconHolder currentHolder;
    private CatalogueInfo currentCatalogue;
    /**
     * Record of the most recently tapped chapter. loadChapter writes it on a pool thread, and
     * onEventMainThread replaces it with newer copies; progress updates and onDownloadDismiss
     * compare against it.
     */
    private DownLoadInfo clickedDownLoad;
    /**
     * Last request error; showErrorIfEmpty reports it only when no catalogue is loaded.
     */
    private Object errorObj;
    private int serviceId;
    private LayoutInflater inflater;
    String bookId;
    private final int requestCode = 8800;
    private ViewPager viewPager;
    private TextView bookTitleView;
    private TextView gradeView;
    private ImageView coverView;
    private ImageView kaoShiIcon;

    @Override
    protected int setView() {
        return Layouts.activity_tea_catalog;
    }

    private void onDownloadStatusChanged(DownLoadInfo info, IconHolder holder) {
        // Events for chapters without a holder registered by onItemClick are ignored.
        if (holder == null) return;

        // 根据下载状态更新进度或提示
        switch (info.getStatus()) {
            // Status 3 closes the progress dialog and opens the current catalogue only if the
            // chapter file now exists at its path; otherwise a retry toast is shown.
            case 3:
                hideDownloadProgress();
                // onEventMainThread sets currentDownLoad to this event's record just before
                // dispatch, so this is the path of info.
                String path = FilePathUtils.getChapterPath(currentDownLoad.getBookId(), currentDownLoad.getChapterId());
                if (new File(path).exists()) {
                    if (currentCatalogue != null && currentHolder != null) {
                        openCatalogue(currentCatalogue);
                    }
                } else {
                    ToastUtil.INSTANCE.toastCenterError(Strings.load_failed_and_retry);
                }
                break;
            // Progress moves the dialog only for the tapped chapter; progress from other chapters'
            // downloads leaves it untouched.
            case 2:
                if (DownloadInfoUtil.isSameDownload(info, clickedDownLoad)) {
                    updateDownloadProgress(info.getProgress());
                }
                break;
            // Statuses 25, 5 and 26 each close the dialog and show their own retry message.
            case 25:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(Strings.load_failed_sdfull_and_retry);
                break;
            case 5:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(Strings.load_failed_and_retry);
                break;
            case 26:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(Strings.load_failed_unzip_and_retry);
                break;
            // Status 24 keeps the dialog open but removes its cancel button and horizontal bar.
            // Statuses not listed leave the UI unchanged.
            case 24:
                hideCancelButtonOfDownloadProgress();
                hideDownloadHorizontalProgressBar();
                break;
        }
    }

    /**
     * Tags log lines with the runtime class name.
     */
    private void logDebug(String message) {
        Log.d(getClass().getName(), message);
    }

    /**
     * Flattens the catalogue tree with collectDownLoadInfos. For each entry it reuses the stored
     * type-0 record with the same chapter id, or else creates a new status-0 record if the entry
     * itself has type 0; every returned record is saved through DownLoadManager. Example: A (type
     * 0) with children B (type 0) and C (type 1), and stored records [B]. A is created, B is
     * updated and C is dropped, giving [A, B].
     */
    final List<DownLoadInfo> buildDownLoadInfos(List<CatalogueInfo> list) {
        List<DownLoadInfo> download_infos = new ArrayList();
        List<DownLoadInfo> returnlist = new ArrayList();
        collectDownLoadInfos(download_infos, list);
        // The label lets a matched entry skip the creation step and go straight to the next
        // catalogue entry.
        undifine: for (DownLoadInfo downloadInfo : download_infos) {
            if (downloadInfo == null) continue;

            // Matching reads the field downLoadInfos, not the argument, so callers must load the
            // stored records into it first.
            for (DownLoadInfo downLoadinfo : downLoadInfos) {
                if (downLoadinfo != null
                        && downLoadinfo.getChapterId() != null
                        && downLoadinfo.getChapterId().equals(
                        downloadInfo.getChapterId())
                        && downLoadinfo.getType() == 0) {
                    // The matched record keeps its stored status and book fields; only name, URL,
                    // save path, size and the two book flags are refreshed.
                    downLoadinfo.setChapterName(downloadInfo.getChapterName());
                    downLoadinfo.setUrl(downloadInfo.getUrl());
                    downLoadinfo.setSavePath(downloadInfo.getSavePath());
                    downLoadinfo.setSize(downloadInfo.getSize());
                    downLoadinfo.setIsFree(favoritesBook.getIsFree());
                    downLoadinfo.setIsKaoShi(favoritesBook.getRequired());

                    returnlist.add(downLoadinfo);
                    DownLoadManager.saveOrUpdate(downLoadinfo);
                    continue undifine;
                }
            }
            // Unmatched entries of any other type get no record and are left out of the result.
            if (downloadInfo.getType() == 0) {
                DownLoadInfo downloadinfo = new DownLoadInfo();
                downloadinfo.setBookId(bookId);
                downloadinfo.setBookName(favoritesBook.getProductName());
                downloadinfo.setIconUrl(favoritesBook.getCover());
                downloadinfo.setChapterId(downloadInfo.getChapterId());
                downloadinfo.setChapterName(downloadInfo.getChapterName());
                downloadinfo.setUrl(downloadInfo.getUrl());
                downloadinfo.setSavePath(downloadInfo.getSavePath());
                downloadinfo.setStatus(0);
                downloadinfo.setSize(downloadInfo.getSize());
                downloadinfo.setIsFree(favoritesBook.getIsFree());
                downloadinfo.setIsKaoShi(favoritesBook.getRequired());

                downloadinfo.setResourceName(downloadInfo.getResourceName());
                downloadinfo.setResourceType(downloadInfo.getResourceType());
                returnlist.add(downloadinfo);
                DownLoadManager.saveOrUpdate(downloadinfo);
            }
        }
        return returnlist;
    }

    /**
     * Compares by chapter id and name, so an event carrying a different DownLoadInfo instance for
     * the same chapter still finds the holder registered at tap time. The first match wins, and
     * null means the chapter's row is not tracked.
     */
    private IconHolder findHolder(DownLoadInfo info) {
        Iterator<DownLoadInfo> it = this.downLoadHolders.keySet().iterator();
        while (it.hasNext()) {
            DownLoadInfo key = it.next();
            if (key.getChapterId().equals(info.getChapterId()) &&
                    key.getChapterName().equals(info.getChapterName())) {
                logDebug("----------keykey-------------" + key.getChapterId()
                        + "-----固定的info------" + info.getChapterId()
                        + "---------name--" + key.getChapterName() + "----"
                        + info.getChapterName());
                return this.downLoadHolders.get(key);
            }
        }
        return null;
    }

    /**
     * The cache read is started from a pool thread; CatalogCallback touches views only through
     * refreshUi, which switches to the UI thread.
     */
    private void loadCatalog() {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                loadCacheCatalog();
            }
        }, 10);
    }

    /**
     * Queries the stored type-0 records for the book on every call; the pool task in onItemClick
     * calls it. If several records share the chapter id, the last one in the list is returned; if
     * none does, null is returned.
     */
    private DownLoadInfo findDownLoadInfo(CatalogueInfo catalogueInfo) {
        List<DownLoadInfo> download_infos = DownLoadManager.getDownLoadInfos(bookId, 0);
        DownLoadInfo downLoadInfo = null;
        for (DownLoadInfo info : download_infos) {
            if (info.getChapterId().equals(catalogueInfo.getId())) {
                downLoadInfo = info;
            }
        }
        return downLoadInfo;
    }

    /**
     * A tap builds an IconHolder around the row's item_iocn image and hands it, with the node's
     * catalogue, to onItemClick.
     */
    private void bindItemClick(LayersView layers) {
        layers.setOnItemClickListener(new LayersView.OnNodeClickListener() {
            @Override
            public void onNodeClick(Node node, View view) {
                // The condition reduces to action != 7: any other action opens the chapter, while
                // action 7 only shows a toast pointing to the book desk.
                if (node.isSuo() && TeaCatalogActivity.this.action != 7 || TeaCatalogActivity.this.action != 7) {
                    TeaCatalogActivity.IconHolder holder = new TeaCatalogActivity.IconHolder();
                    holder.icon = ((ImageView) view.findViewById(Ids.item_iocn));
                    TeaCatalogActivity.this.onItemClick(node.getCatalogueInfo(), holder);
                } else {
                    ToastUtil.INSTANCE.toastInCenter(TeaCatalogActivity.this, "请到书桌中查看书籍内容~~");
                }
            }

            @Override
            public boolean canNodeClick(int position, Node node, Node child) {
                // Every node accepts clicks; the gating happens in onNodeClick.
                return true;
            }
        });
    }

    /**
     * A single title gives the pager one page. A new adapter is set on every refresh, so the page
     * is rebuilt from the current catalogue and the current downLoadInfos list.
     */
    private void setupPager() {
        List titles = new ArrayList();
        titles.add("内容目录");
        viewPager.setAdapter(new TeaCatalogActivity.CatalogPagerAdapter(titles, downLoadInfos));
    }


    private void onCatalogueClick(CatalogueInfo info) {
        openCatalogue(info);
    }

    /**
     * A missing view makes its listener call throw; the NullPointerException is caught and
     * printed, and the fields found before it stay set.
     */
    @Override
    protected void findViews() {
        try {
            titleBar = ((TitleBar) findViewById(Ids.activity_base_titlebar));
            bookTitleView = ((TextView) findViewById(Ids.book_title));
            coverView = ((ImageView) findViewById(Ids.book_cov));
            gradeView = ((TextView) findViewById(Ids.tv_grade));
            kaoShiIcon = ((ImageView) findViewById(Ids.img_kaoshi));
            viewPager = ((ViewPager) findViewById(Ids.viewpager_catalog));
            favoritesLay = ((RelativeLayout) findViewById(Ids.favorites_lay));
            favoritesTip2 = ((ImageView) findViewById(Ids.favorites_tip2));
            favoritesTip1 = ((ImageView) findViewById(Ids.favorites_tip1));
            ImageView favoritesButton1 = (ImageView) findViewById(Ids.favorive_book_img);
            favoritesLay2 = ((RelativeLayout) findViewById(Ids.favorites_lay2));
            ImageView favoritesButton2 = (ImageView) findViewById(Ids.favorive_book_img2);
            favoritesButton1.setOnClickListener(this);
            favoritesButton2.setOnClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * -1 is Activity.RESULT_OK. The result is set before super.finish so that it reaches the
     * caller.
     */
    @Override
    public void finish() {
        if (resultChanged) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_FLAG_BOOLEAN", true);
            setResult(-1, intent);
        }
        super.finish();
        // Once the first visit closes, the shared flag is set, so init hides the favourite tip on
        // later visits.
        if (!tipShown) {
            CWSys.setSharedBoolean("SHARE_KEY_FAVORITES_IS_SHOW_LSW_TIP", true);
        }
    }

    @Override
    protected void init() {
        setTitleText("书籍目录");
        try {
            // A failed read leaves tipShown false, so the tip stays visible.
            tipShown = CWSys.getSharedBoolean("SHARE_KEY_FAVORITES_IS_SHOW_LSW_TIP", false);
        } catch (Exception e) {
        }

        inflater = LayoutInflater.from(this);
        bookTitleView.setText(favoritesBook.getProductName());
        // Without verify info, userId stays null.
        if (BaseRequest.getVerifyInfo() != null) {
            userId = "" + EApplication.getInstance().getUserInfo().getUserId();
        }

        // istop 1 shows favoritesLay and any other value shows favoritesLay2; each layout's tip is
        // visible until the tip flag is set.
        if (favoritesBook.getIstop() == 1) {
            favoritesLay.setVisibility(View.VISIBLE);
            favoritesLay2.setVisibility(View.GONE);
            if (tipShown) {
                favoritesTip1.setVisibility(View.GONE);
            } else {
                favoritesTip1.setVisibility(View.VISIBLE);
            }
        } else {
            favoritesLay.setVisibility(View.GONE);
            favoritesLay2.setVisibility(View.VISIBLE);
            if (tipShown) {
                favoritesTip2.setVisibility(View.GONE);
            } else {
                favoritesTip2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initEvent() {
        // Closing the download dialog can stop the tapped chapter's task; see onDownloadDismiss.
        setDownloadProgressOnDismissListener(new DownloadProgressDialog.DismissListener() {
            @Override
            public void onDialogDismissed(DownloadProgressDialog dialog) {
                onDownloadDismiss(dialog);
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the cache read starts here; CatalogCallback chains the network request after it.
        Log.e(TAG, "loadData: teacatalogactivity");
        loadCatalog();
    }

    @Override
    public void onClick(View v) {
        // Both favourite images send the opposite of the current istop: 0 to unfavourite when it
        // is 1, and 1 otherwise.
        int id = v.getId();
        if (id == Ids.favorive_book_img) {
            if (favoritesBook.getIstop() == 1) {
                toggleFavorite(0, favoritesBook.getProductId(), favoritesBook.getServiceId());
            } else {
                toggleFavorite(1, favoritesBook.getProductId(), favoritesBook.getServiceId());
            }
        } else if (id == Ids.favorive_book_img2) {
            if (favoritesBook.getIstop() == 1) {
                toggleFavorite(0, favoritesBook.getProductId(), favoritesBook.getServiceId());
            } else {
                toggleFavorite(1, favoritesBook.getProductId(), favoritesBook.getServiceId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters here as well, because onStop keeps the registration while isTopActivity
        // reports true.
        if (bus.EventCenter.getDefault().isRegistered(this)) {
            bus.EventCenter.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The current download and holder are stored before dispatch. onDownloadDismiss later reads
     * the clicked chapter's latest record to decide whether to stop a task.
     */
    public void onEventMainThread(DownLoadEvent event) {
        // The tapped record is replaced by the event's copy only when isSameDownload matches, so
        // events from other chapters never change which download the dialog controls.
        DownLoadInfo info = event.getDownLoadInfo();
        IconHolder holder = findHolder(info);
        currentDownLoad = info;
        currentHolder = holder;
        if (DownloadInfoUtil.isSameDownload(info, clickedDownLoad)) {
            clickedDownLoad = info;
        }
        onDownloadStatusChanged(info, holder);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onResume() {
        // The guarded registration runs on every resume, so returning to the screen restores the
        // events dropped in onStop.
        if (!bus.EventCenter.getDefault().isRegistered(this)) {
            bus.EventCenter.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    protected void onStop() {
        // When isTopActivity is false, the screen stops listening and closes the progress dialog.
        // Otherwise, events keep arriving while it is stopped.
        if ((bus.EventCenter.getDefault().isRegistered(this)) && (!isTopActivity())) {
            bus.EventCenter.getDefault().unregister(this);
            hideDownloadProgress();
        }
        super.onStop();
    }

    @Override
    protected void preCreate() {
        this.favoritesBook = ((FavoritesBook) getIntent().getSerializableExtra("INTENT_FLAG_OBJ"));
        this.action = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
        if (this.favoritesBook != null) {
            // bookId is the package id when it is non-zero, and the product id otherwise;
            // packageId is then written back, so it equals bookId. Example: packageId 0 and
            // productId 42 give bookId "42" and packageId 42. Without a FavoritesBook extra,
            // bookId stays null.
            if (this.favoritesBook.getPackageId() != 0) {
                this.bookId = String.valueOf(this.favoritesBook.getPackageId());
                this.favoritesBook.setPackageId(Integer.parseInt(bookId));
            } else {
                this.bookId = String.valueOf(this.favoritesBook.getProductId());
                this.favoritesBook.setPackageId(Integer.parseInt(bookId));
            }
        }

        // Missing extras leave serviceId at -1, and an absent or empty tag becomes HOME_WORK.
        this.serviceId = getIntent().getIntExtra("INTENT_FLAG_SERVICE_ID", -1);
        this.servers = ((List) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST"));
        this.tag = getIntent().getStringExtra("INTENT_FLAG_TAG");
        if (TextUtils.isEmpty(this.tag)) {
            this.tag = "HOME_WORK";
        }
    }

    /**
     * Posts on eventbus.EventBus, a separate bus from the bus.EventCenter used for download
     * events.
     */
    public void notifyFavoritesChanged() {
        eventbus.EventBus.getDefault()
                .post(new RefreshNewBookDesk(true));
    }

    public void toggleFavorite(final int isTop, int productId, int serviceId) {
        // Failures leave istop unchanged, so the toast text names the change that was attempted:
        // istop 1 means an unfavourite failed. Timeouts get a network-check message, and other
        // errors get the try-later strings.
        EpaperApi2.setProductTop(isTop, productId,
                serviceId, new BaseCallback() {
                    @Override
                    public void failed(int reqtype, Object o) {
                        if ((o instanceof TimeoutError)) {
                            hideCricleProgress();
                            if (favoritesBook.getIstop() == 1) {
                                ToastUtil.INSTANCE.toastCenterError("取消收藏失败，检查网络重新请求");
                            } else {
                                ToastUtil.INSTANCE.toastCenterError("收藏失败，检查网络重新请求");
                            }
                        } else {
                            hideCricleProgress();
                            if (favoritesBook.getIstop() == 1) {
                                ToastUtil.INSTANCE.toastCenterError(getString(Strings.cancel_favorite_faild_try_later));
                            } else {
                                ToastUtil.INSTANCE.toastCenterError(getString(Strings.favorite_faild_try_later));
                            }
                        }
                    }

                    @Override
                    public void success() {
                        super.success();
                        notifyFavoritesChanged();
                        resultChanged = true;
                        if (favoritesBook.getIstop() == 1) {
                            ToastUtil.INSTANCE.toastCenterSuccess("取消收藏成功");
                            favoritesBook.setIstop(0);
                            favoritesLay.setVisibility(View.GONE);
                            favoritesLay2.setVisibility(View.VISIBLE);
                            if (tipShown) {
                                favoritesTip2.setVisibility(View.GONE);
                            } else {
                                favoritesTip2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.INSTANCE.toastCenterSuccess("收藏成功");
                            favoritesBook.setIstop(1);
                            favoritesLay.setVisibility(View.VISIBLE);
                            favoritesLay2.setVisibility(View.GONE);

                            if (tipShown) {
                                favoritesTip1.setVisibility(View.GONE);
                            } else {
                                favoritesTip1.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failed(Object o) {
                        hideCricleProgress();
                        if (favoritesBook.getIstop() == 1) {
                            ToastUtil.INSTANCE.toastCenterError(getString(Strings.cancel_favorite_faild_try_later));
                        } else {
                            ToastUtil.INSTANCE.toastCenterError(getString(Strings.favorite_faild_try_later));
                        }
                    }
                });
    }

    /**
     * Only actions 0, 1, 3, 4, 5, 6 and 1002 open the chapter through ModuleRouter; for any other
     * value this call does nothing.
     */
    public void openCatalogue(CatalogueInfo catalogueInfo) {
        if ((action == 0) || (action == 1) || (action == 1002) || (action == 3) || (action == 4)
                || (action == 5) || (action == 6)) {
            ModuleRouter.jumpToContent(Strings.go_back, this, tag, catalogueInfo, serviceId,
                    favoritesBook, servers, 1);
        }
    }


    /**
     * The record lookup reads stored download data, so it runs through TaskExecutor. The holder
     * is registered for the chapter's record so that its download events are handled.
     */
    public void onItemClick(CatalogueInfo catalogueInfo, final IconHolder holder) {
        final CatalogueInfo info = catalogueInfo;
        // clickedDownLoad is read right after loadChapter on the same pool thread, so the key is
        // the record just found. Both posts go to the same handler, so the chapter opens before
        // the holder is registered. With no record found, no holder is stored and that chapter's
        // events are ignored.
        ThreadPoolManager.getInstance().executeSmall(
                new Runnable() {
                    @Override
                    public void run() {
                        loadChapter(info);
                        final DownLoadInfo key = clickedDownLoad;
                        if (key != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    downLoadHolders.put(key, holder);
                                }
                            });
                        }
                    }
                }, 10);
    }

    /**
     * The found record is stored as clickedDownLoad before posting, so onEventMainThread can match
     * events to it. The chapter still opens on the main thread when no record exists.
     */
    private void loadChapter(CatalogueInfo catalogueInfo) {
        final CatalogueInfo info = catalogueInfo;
        DownLoadInfo tempinfo = findDownLoadInfo(catalogueInfo);
        clickedDownLoad = tempinfo;
        if (tempinfo != null) {
            CWLog.e(TAG, "run: doClickListener" + tempinfo.getChapterName());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCatalogueClick(info);
            }
        });
    }

    //读取缓存的书籍目录
    private void loadCacheCatalog() {
        // The key is SHARE_KEY_BOOK_CATALOGUE plus bookId, the same key that requestCatalog writes
        // after a successful network load.
        UserCacheManager.getInstance()
                .getSerializable("SHARE_KEY_BOOK_CATALOGUE" + bookId, new CatalogCallback(this));
    }

    /**
     * Only statuses 1 and 2 of the tapped record stop its task; with no tapped record, closing the
     * dialog does nothing.
     */
    private void onDownloadDismiss(DownloadProgressDialog dialog) {
        if (clickedDownLoad == null) return;
        int status = clickedDownLoad.getStatus();
        if ((status == 1)
                || (status == 2)) {
            DownLoadManager.getInstance().stopTask(clickedDownLoad);
        }
    }

    private void updateView() {
        hideCricleProgress();

        // gradeId is parsed as an int and used to look up AppConfig.gradeNames; an empty name
        // shows the "none" label instead.
        if ((catalogBean.getPackages() != null) && (!TextUtils.isEmpty(catalogBean.getPackages().getGradeId()))) {
            String gradeName = AppConfig.gradeNames.get(Integer.parseInt(catalogBean.getPackages().getGradeId()));
            if (!TextUtils.isEmpty(gradeName)) {
                this.gradeView.setText("适用于:  " + gradeName);
            } else {
                this.gradeView.setText("适用于:  无 ");
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        kaoShiIcon.setVisibility(favoritesBook.getRequired() == 1 ? View.VISIBLE:View.INVISIBLE);

        if (this.catalogBean != null) {
            this.nodes.clear();
            // Package entries become nodes with ids 1 to n in list order; the loop ends at once
            // when getPackages() is null.
            for (int i = 0; this.catalogBean.getPackages() != null && i < this.catalogBean.getPackages().getPackageinfo().size(); i++) {
                Node node = new Node(i + 1, 0, null, this.catalogBean
                        .getPackages()
                        .getPackageinfo()
                        .get(i));
                this.nodes.add(node);
            }
            // For action 3, the service node joins every server name with commas, e.g. servers A
            // and B give "A,B", and is left out when servers is null. Other actions use the book's
            // single service name.
            if (this.action == 3) {
                if (this.servers != null) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < this.servers.size(); i++) {
                        if (i == this.servers.size() - 1) {
                            sb.append(this.servers
                                    .get(i).getName());
                        } else {
                            sb.append(this.servers.get(i)
                                    .getName() + ",");
                        }
                    }

                    Node node = new Node(-1, 0, null, new PackageInfo(0, 0,
                            "所属服务", sb.toString()));
                    this.nodes.add(node);
                }
            } else {
                Node node = new Node(-1, 0, null, new PackageInfo(0, 0,
                        "所属服务", favoritesBook.getServiceName()));
                this.nodes.add(node);
            }
        }
        setupPager();

        // If showing the cover view fails, the image load is skipped.
        try {
            coverView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // The Glide load is skipped once the activity is finishing. Transforms apply in the
            // order given: center crop first, then RoundedCornersTransformation with 6.
            if (!isFinishing()) {
                com.bumptech.glide.Glide.with(this).load(this.favoritesBook.getCover())
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.caldario.epaper.util.RoundedCornersTransformation(this, 6))
                        .into(this.coverView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Both failure paths hide the loading indicators, keep the error, and report it only if no
     * catalogue is loaded yet. Once a cached catalogue is shown, showErrorIfEmpty adds nothing.
     */
    final void requestCatalog() {
        EpaperApi2.getCatalogue(this.bookId, this.userId, "", null,
                new RequestCallback(this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
                    @Override
                    public void failed(int reqtype, Object error) {
                        hidenLoadingView();
                        hideMiddleProgressBar();
                        super.failed(reqtype, error);
                        errorObj = error;
                        showErrorIfEmpty();
                    }

                    @Override
                    public void success(Object obj) {
                        hidenLoadingView();
                        try {
                            catalogBean = ((CatelogBean) obj);

                            if (catalogBean != null) {
                                catalogues.clear();
                                catalogues = catalogBean
                                        .getCatalogues();
                            }
                            // The bean is written back under the key that loadCacheCatalog reads,
                            // so the next visit shows it first.
                            UserCacheManager.getInstance().putSerializable(
                                    "SHARE_KEY_BOOK_CATALOGUE" + bookId,
                                    catalogBean);
                            // Stored records must be in downLoadInfos before buildDownLoadInfos
                            // runs, because it merges against that field.
                            downLoadInfos = DownLoadManager.getDownLoadInfos(bookId, 0);
                            downLoadInfos = buildDownLoadInfos(catalogues);
                            refreshUi();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideCricleProgress();
                            ErrorHandler.handleError(TeaCatalogActivity.this, e);
                        }
                    }

                    @Override
                    public void failed(Object error) {
                        hidenLoadingView();
                        hideMiddleProgressBar();
                        super.failed(error);
                        errorObj = error;
                        showErrorIfEmpty();
                    }
                });
    }

    /**
     * Walks the tree depth-first, appending each node before its children and skipping null nodes.
     */
    private void collectDownLoadInfos(List<DownLoadInfo> download_infos,
                                      List<CatalogueInfo> catalogues1) {
        for (CatalogueInfo catalogue : catalogues1) {
            if (catalogue != null) {

                String filepath = catalogue.getDownLoadUrl();
                DownLoadInfo downLoadinfo = new DownLoadInfo();
                downLoadinfo.setUrl(filepath);
                downLoadinfo.setChapterId(catalogue.getId());
                downLoadinfo.setChapterName(catalogue.getName());
                downLoadinfo.setHash(catalogue.getHash());
                downLoadinfo.setSavePath(FileUtils2.resolveDownloadPath(filepath));
                downLoadinfo.setType(catalogue.getType());
                // Only the part before the first space is kept: "12.5 MB" gives "12.5". A size
                // without a space, such as "12MB", leaves the size unset.
                String size = catalogue.getFileSize();
                if (!TextUtils.isEmpty(size)) {
                    if (size.contains(" ")) {
                        String[] sizes = size.split(" ");
                        downLoadinfo.setSize(sizes[0]);
                    }
                }
                downLoadinfo.setIsFree(favoritesBook.getIsFree());
                download_infos.add(downLoadinfo);
                if ((catalogue.getChildren() != null)
                        && (catalogue.getChildren().size() != 0)) {
                    collectDownLoadInfos(download_infos, catalogue.getChildren());
                }
            }
        }
    }

    private void showErrorIfEmpty() {

        if (catalogBean == null)
            ErrorHandler.handleError(this, errorObj);
    }

    /**
     * Posts updateView to the UI thread, so callers on pool or callback threads can use it.
     */
    final void refreshUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /**
     * Holds the row icon captured at tap time; onItemClick stores instances in downLoadHolders.
     */
    public static class IconHolder {
        public ImageView icon;
    }

    /**
     * Keeps the list reference passed at creation; a later reassignment of the activity's
     * downLoadInfos reaches the page only through the new adapter that setupPager creates.
     */
    private class CatalogPagerAdapter extends BasePagerAdapter {
        private List<String> titles;
        private List<DownLoadInfo> downLoadInfos;

        public CatalogPagerAdapter(List<String> titles, List<DownLoadInfo> downLoadInfos) {
            // A null title list becomes empty, giving zero pages.
            this.titles = (titles == null ? new ArrayList() : titles);
            this.downLoadInfos = downLoadInfos;
        }

        /**
         * Picks the icon from the boolean that layers.sort() returns, with the same mapping as the
         * initial state: true shows sort_rev and false shows sort_def.
         */
        private static void updateSortIcon(LayersView layers, ImageView icon, View view) {
            if (layers.sort()) {
                icon.setImageResource(Drawables.sort_rev);
            } else {
                icon.setImageResource(Drawables.sort_def);
            }
        }

        @Override
        public int getItemCount() {
            return this.titles.size();
        }

        @Override
        public CharSequence getItemTitle(int position) {
            return this.titles.get(position);
        }


        @Override
        public View createItemView(ViewGroup container, int position) {
            View pageView;
            LayersView layers;
            View scroitemView;
            TextView updateText;
            TextView countText;
            // The counts read the loaded catalogBean, so the page can only be built after a
            // catalogue is set.
            pageView = TeaCatalogActivity.this.inflater.inflate(Layouts.catalog_page, null);
            layers = ((LayersView) pageView.findViewById(Ids.layear_layout));
            scroitemView = pageView.findViewById(Ids.scor_item);
            updateText = (TextView) pageView.findViewById(Ids.tv_updated);
            updateText.setText("已更新" + catalogBean.getPublished() + "个章节");
            countText = (TextView) pageView.findViewById(Ids.count_id);
            countText.setText("/共" + catalogBean.getPeriods() + "个章节");

            layers.setForm(action);
            layers.setKaoShi(favoritesBook.getRequired());
            layers.setmDownLoadInfoList(downLoadInfos);
            layers.setBookchapters(bookChapters);
            layers.setCatalogueInfos(catalogues);
            scroitemView.setVisibility(View.VISIBLE);
            ImageView iocn = ((ImageView) pageView.findViewById(Ids.sort_iocn));
            // isdesc 1 starts the list in the descending state with the sort_rev icon; any other
            // value starts it ascending.
            if (catalogBean.getIsdesc() == 1) {
                logDebug("降序");
                iocn.setImageResource(Drawables.sort_rev);
                layers.setSortState(true);
            } else {
                logDebug("升序");
                iocn.setImageResource(Drawables.sort_def);
                layers.setSortState(false);
            }
            pageView.findViewById(Ids.sco_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSortIcon(layers, iocn, v);
                }
            });
            bindItemClick(layers);
            return pageView;
        }
    }
}
