/*
 * Shows a book's detail page and chapter catalogue, with chapter downloads. loadData renders the
 * catalogue cached under packageId, then refetches it from the network. buildDownLoadInfos merges
 * the tree with stored download rows, and refreshUi rebuilds the single pager page whose
 * LayersView draws it. A chapter tap passes permission checks to startChapterTask, which finds the
 * stored row on a pool thread and posts it to handleChapterClick; there the row's status decides
 * whether content opens or a DownLoadManager task starts, pauses or resumes. DownLoadEvent updates
 * reach onEventMainThread while the activity is on the bus, and status 3 re-enters
 * handleChapterClick through the shared pending and current fields.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.EpaperApi;
import app.res2.DrawableIds;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.CatelogBean;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Node;
import com.caldario.epaper.modules.epaper.bean.PackageInfo;
import com.caldario.epaper.modules.epaper.bean.Video;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.epaper.util.DownloadInfoUtil;
import com.caldario.epaper.modules.epaper.util.LayersView;
import com.caldario.epaper.modules.epaper.util.ScrollViewExtend;
import com.caldario.epaper.modules.epaper.util.ViewPageTitle;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.ClickThrottle;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.RoundedCornersTransformation;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;
import com.caldario.mobilelib.widget.DownloadProgressDialog;
import com.caldario.mobilelib.widget.TitleBar;

import event.DownLoadEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * onScrollChanged and onPageSelected have empty bodies; onClick serves the video intro image and
 * the bookcase text that initEvent registers, plus the back_img id.
 */
public class CatalogNewActivity extends BaseActivity implements
        ScrollViewExtend.ScrollViewListener, View.OnClickListener, ViewPageTitle.OnPageSelectedListener {
    private int subjectId = -1;
    /**
     * Rebuilt by refreshUi: one root Node per package info entry with ids starting at 1, plus one
     * service Node with id -1.
     */
    private List<Node> nodes = new ArrayList();
    /**
     * Taken from the catalogue's package data in refreshUi; the video intro layout is shown only
     * when its unique id is non-empty.
     */
    private Video video;
    private TitleBar titleBar;
    private TextView titleText;
    private TextView gradeText;
    private TextView watchesText;
    /**
     * Read from the INTENT_FLAG_OBJ extra. init, refreshUi and buildDownLoadInfos dereference it
     * without null checks, so the launching intent has to supply it.
     */
    private EpaperInfo epaperInfo;
    private Button addBookcaseButton;
    /**
     * Key for both caches, the DAO queries and the API calls. preCreate takes epaperInfo's
     * packageId and falls back to its productId.
     */
    private String packageId;

    /**
     * Intent extra, 0 when absent. Value 7 turns every chapter tap into a toast,
     * handleChapterClick acts only for 0, 1, 3, 4, 5 and 6, and init uses the value for button
     * visibility.
     */
    private int actionType;
    private ImageView kaoshiImage;

    private RelativeLayout videoIntroLayout;
    private ImageView videoIntroImage;

    private ViewPager catalogPager;
    private LayersView layersView;


    /**
     * String list handed to the LayersView through setBookchapters. The cache and network loaders
     * clear the old list, replace the reference and then rebind layersView so it receives the new
     * list.
     */
    private ArrayList<String> kaoshiChapters = new ArrayList<>();
    /**
     * From INTENT_FLAG_SERVICE_ID, -1 when absent. It is sent with fetchByIntsAndKey and
     * getByKeyAndPage, and preCreate matches it against cached EpaperInfo server ids.
     */
    private int serviceId;
    private LayoutInflater inflater;
    private long startRxBytes = TrafficStats.getTotalRxBytes();
    private ScrollViewExtend scrollView;
    private ImageView coverImage;
    /**
     * Top-level catalogue tree from catelogBean. It is replaced on every successful load and given
     * to each new LayersView.
     */
    private List<CatalogueInfo> catalogues = new ArrayList<>();
    /**
     * Stored download rows for this book. buildDownLoadInfos reads it as the set of existing rows,
     * and its result becomes the new value that the pager page receives.
     */
    private List<DownLoadInfo> downLoadInfos = new ArrayList<>();
    private CatelogBean catelogBean;
    private List<EpaperInfo.Server> servers;
    /**
     * Last network failure payload; showErrorIfNoCatalogue passes it to DialogHelper.
     */
    private Object errorInfo;
    /**
     * Row found for the latest tap, written by ChapterClickTask on a pool thread. Progress updates
     * and event-driven opening apply only to the download that isSameDownload matches against it.
     */
    DownLoadInfo clickedInfo;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run
     * there; ChapterClickPostTask reaches the main thread through it.
     */
    Handler mainHandler = new Handler();
    /**
     * Maps each tapped chapter's row to its icon holder. handleChapterClick adds entries, and
     * nothing here removes them. findHolderFor matches keys by chapter id and name, so an event's
     * separate row instance still finds its holder.
     */
    private Map<DownLoadInfo, IconHolder> holderMap = new HashMap<>();
    /**
     * Built once, on the first tap made without the permission. permissionCatalogue and
     * permissionHolder carry the latest tap's arguments to the dialog's positive button.
     */
    private CustomDialog permissionDialog;
    private CatalogueInfo permissionCatalogue;
    private IconHolder permissionHolder;
    /**
     * 1 when the book counts as on the desk. preCreate sets it, onClick sends it with the toggle
     * request and flips it after each success, and updateBookcaseButton picks the label from it.
     */
    private int bookcaseState;

    /**
     * Runs on a pool thread from ChapterClickTask. It queries the DAO afresh for the type-0 rows
     * of packageId on each call and returns the last row whose chapter id equals the catalogue's
     * id, or null if none does.
     */
    final DownLoadInfo findDownLoadInfo(CatalogueInfo info) {
        List<DownLoadInfo> list = DownLoadDao.queryByBookAndTypeOnly(packageId, 0);
        DownLoadInfo result = null;
        for (DownLoadInfo downLoadInfo : list) {
            if (downLoadInfo.getChapterId().equals(info.getId()))
                result = downLoadInfo;
        }
        return result;
    }

    /**
     * Carries the tapped row's icon view from the click path to download event handling; each tap
     * creates a new one.
     */
    public static class IconHolder {
        public ImageView icon;
    }

    /**
     * Shown when the storage permission request fails. The OK-labelled button dismisses the dialog
     * through its listener, and the cancel-labelled button gets no listener.
     */
    public void showErrorDialog(Activity activity, String message) {
        CustomDialog errorDialog = new CustomDialog(activity);
        errorDialog.setMessage(message);
        errorDialog.setPositiveButtonRes(android.R.string.cancel, null);
        errorDialog.setNegativeButtonRes(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * One page per title. setupPager passes a single title, so the pager has one page that holds
     * the whole catalogue tree. Each createItemView call builds a fresh page with its own
     * LayersView.
     */
    private class CatalogPagerAdapter extends adapter.BasePagerAdapter {

        private List<String> chapterTitles;
        private List<DownLoadInfo> downLoadList;

        public CatalogPagerAdapter(List<String> chapterTitles, List<DownLoadInfo> downLoadList) {
            // A null title list gives zero pages instead of an exception in getItemCount.
            if (chapterTitles == null) {
                this.chapterTitles = new ArrayList<String>();
            } else {
                this.chapterTitles = chapterTitles;
            }
            this.downLoadList = downLoadList;
        }

        @Override
        public int getItemCount() {
            return chapterTitles.size();
        }

        @Override
        public CharSequence getItemTitle(int position) {
            return chapterTitles.get(position);
        }

        @Override
        public View createItemView(ViewGroup container, int position) {
            View view = inflater.inflate(LayoutRes.catalog_page, null);
            final LayersView layers = (LayersView) view.findViewById(ResourceIds.layear_layout);
            final View scorItem = view.findViewById(ResourceIds.scor_item);

            // The activity keeps the newest LayersView so that loadKaoshiFromCache and
            // loadKaoshiFromNet can rebind it after the page exists.
            layersView = layers;
            TextView averageTv = (TextView) view
                    .findViewById(ResourceIds.tv_updated);
            // Both counts come from catelogBean, so a page can only be built after a catalogue
            // load has set it.
            String num = "已更新" + catelogBean.getPublished() + "个章节";
            averageTv.setText(num);


            TextView countTv = (TextView) view
                    .findViewById(ResourceIds.count_id);
            countTv.setText("/共" + catelogBean.getPeriods() + "个章节");

            // The page takes the activity's current downLoadList, kaoshiChapters and catalogues.
            // Later data reaches it only through a new page or a rebind of layersView.
            layers.setForm(actionType);
            layers.setKaoShi(epaperInfo.getRequired());
            layers.setmDownLoadInfoList(downLoadList);
            layers.setBookchapters(kaoshiChapters);
            layers.setCatalogueInfos(catalogues);

            scorItem.setVisibility(View.VISIBLE);
            final ImageView sortIcon = (ImageView) view
                    .findViewById(ResourceIds.sort_iocn);
            // isdesc 1 starts the tree descending with the reversed icon; any other value starts
            // it ascending.
            if (catelogBean.getIsdesc() == 1) {
                logDebug("降序");
                sortIcon.setImageResource(DrawableIds2.sort_rev);
                layers.setSortState(true);
            } else {
                logDebug("升序");
                sortIcon.setImageResource(DrawableIds2.sort_def);
                layers.setSortState(false);
            }

            view.findViewById(ResourceIds.sco_lin).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // sort() returns the new order, where true means descending, so true shows the
                    // reversed icon.
                    if (layers.sort()) {
                        sortIcon.setImageResource(DrawableIds2.sort_rev);
                    } else {
                        sortIcon.setImageResource(DrawableIds2.sort_def);
                    }

                }
            });
            setItemListener(layers);
            return view;
        }

    }

    /**
     * canNodeClick accepts every node, so onNodeClick alone judges taps. Action type 7 always gets
     * a toast, whatever isSuo returns. Otherwise an isSuo node gets a different toast, and any
     * other node goes to the permission path. Example: actionType 3 with isSuo true shows the
     * second toast, and actionType 3 with isSuo false reaches ensureStoragePermission.
     */
    private void setItemListener(LayersView layers) {

        layers.setOnItemClickListener(new LayersView.OnNodeClickListener() {

            @Override
            public boolean canNodeClick(int position, Node node, Node pNode) {
                return true;
            }

            @Override
            public void onNodeClick(final Node n, View item) {

                if (!n.isSuo() || actionType == 7) {
                    if (actionType == 7) {
                        ToastUtil.INSTANCE.toastInCenter(CatalogNewActivity.this, "请到书桌中查看书籍内容~~");
                        return;
                    }
                    // The holder wraps this row's icon so that later download events for the
                    // chapter can reach it through holderMap.
                    final IconHolder holder = new IconHolder();
                    holder.icon = (ImageView) item.findViewById(ResourceIds.item_iocn);
                    ensureStoragePermission(n.getCatalogueInfo(), holder);
                } else {
                    ToastUtil.INSTANCE.toastInCenter(CatalogNewActivity.this, "考试用书不支持自主学习哦~~");
                }
            }
        });
    }

    /**
     * refreshUi calls this on every load. A network result that arrives after a cached render
     * therefore replaces the page and its LayersView with a new adapter.
     */
    private void setupPager() {
        tabTitles = new ArrayList<>();
        tabTitles.add("内容目录");
        catalogPager.setAdapter(new CatalogPagerAdapter(tabTitles, downLoadInfos));
    }

    /**
     * True when any attached server has required equal to 1; a null or empty list gives false.
     * When it is true, init calls showLoadError(true).
     */
    private boolean hasRequiredServer() {
        if (servers == null || servers.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < servers.size(); i++) {
                if (servers.get(i).getRequired() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void playVideo(Video v) {
    }

    /**
     * Flattens the catalogue tree depth first, each parent before its children, into fresh rows
     * holding the url, chapter id, name, hash, save path, type and free flag. Null entries are
     * skipped together with their subtrees. The rows have no book id or status; buildDownLoadInfos
     * uses them only as templates.
     */
    private void collectDownLoadInfos(List<DownLoadInfo> downLoads, List<CatalogueInfo> catalogues) {
        for (CatalogueInfo catalogueInfo : catalogues) {
            if (catalogueInfo != null) {
                String downUrl = catalogueInfo.getDownLoadUrl();
                DownLoadInfo downLoadInfo = new DownLoadInfo();
                downLoadInfo.setUrl(downUrl);
                downLoadInfo.setChapterId(catalogueInfo.getId());
                downLoadInfo.setChapterName(catalogueInfo.getName());
                downLoadInfo.setHash(catalogueInfo.getHash());
                downLoadInfo.setSavePath(FileUtils2.resolveDownloadPath(downUrl));
                downLoadInfo.setType(catalogueInfo.getType());
                String updateSize = catalogueInfo.getFileSize();
                // Keeps the text before the first space: "12.5 MB" gives "12.5". A value with no
                // space leaves the size unset.
                if (!TextUtils.isEmpty(updateSize) && updateSize.contains(" ")) {
                    String fileSize = updateSize.split(" ")[0];
                    downLoadInfo.setSize(fileSize);
                }
                downLoadInfo.setIsFree(epaperInfo.getIsFree());
                downLoads.add(downLoadInfo);
                if (catalogueInfo.getChildren() != null && catalogueInfo.getChildren().size() != 0) {
                    collectDownLoadInfos(downLoads, catalogueInfo.getChildren());
                }
            }
        }
    }

    /**
     * Deletes the chapter's directory and resets the row to status 0 and progress 0 with the
     * catalogue's current hash. doClickListener true, from a tap, downloads again at once. False,
     * from a download event, only saves the reset row on a pool thread and shows a retry toast, so
     * an event never starts another download by itself.
     */
    private void resetAndDownload(final CatalogueInfo catalogue, final DownLoadInfo downLoadInfo, final IconHolder holder, final boolean doClickListener) {

        FileUtils.delete(StoragePaths.getCatalogueDir(downLoadInfo.getBookId(), downLoadInfo.getChapterId()));
        downLoadInfo.setHash(catalogue.getHash());
        downLoadInfo.setStatus(0);
        downLoadInfo.setProgress(0);
        if (doClickListener) {
            downLoadInfo.setStatus(0);
            beginDownload(catalogue, downLoadInfo, holder);
        } else {
            ThreadPoolManager.getInstance().executeSmall(new Runnable() {
                @Override
                public void run() {
                    DownLoadDao.saveOrUpdate(downLoadInfo);
                }
            }, 10);

            ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_and_retry);
        }
    }

    /**
     * Order-sensitive comparison of result, cast to a String list, against kaoshiChapters. A null
     * current list, a size difference or any unequal element counts as a change. Example:
     * ["a","b"] against ["b","a"] is a change.
     */
    private boolean isKaoshiChanged(Object result) {
        if (kaoshiChapters == null) {
            return true;
        }
        ArrayList<String> chapters = (ArrayList<String>) result;
        if (chapters.size() != kaoshiChapters.size()) {
            return true;
        }

        for (int i = 0; i < chapters.size(); i++) {
            if (!chapters.get(i).equals(kaoshiChapters.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the remove label when bookcaseState is 1 and the add label otherwise. findViews and
     * the toggle success call it after bookcaseText is bound.
     */
    private void updateBookcaseButton() {
        if (bookcaseState == 1) {
            bookcaseText.setText(getResources().getString(StringIds.remove_bookcase));
        } else {
            bookcaseText.setText(getResources().getString(StringIds.add_bookcase));
        }
    }

    /**
     * Hides the main layout and shows the error view and a title bar with the product name.
     * isQrcode true swaps the error image.
     */
    private void showLoadError(boolean isQrcode) {
        findViewById(ResourceIds.load_err).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.mian_rel).setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(epaperInfo.getProductName());
        if (isQrcode) {
            ((ImageView) findViewById(ResourceIds.error_image)).setImageResource(DrawableIds2.no_erweima);
        }
    }

    /**
     * Request code passed to PermissionUtils along with the write-storage request.
     */
    private final int permissionRequestCode = 8800;

    /**
     * With permission already held, goes straight to the request path. Without it, an explanatory
     * dialog is shown first, and only its positive button continues. The dialog is built once and
     * reused; it continues with the latest tap's catalogue and holder. The method always returns true.
     */
    private boolean ensureStoragePermission(final CatalogueInfo catalogue, final IconHolder holder) {
        // When the permission is already held, the tap still goes through
        // requestStoragePermission, which then starts the chapter task.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission(catalogue, holder);
        } else {
            if (permissionDialog == null) {
                permissionDialog = new CustomDialog(this);
                permissionDialog.setTitle(StringIds.get_permiss_title);
                permissionDialog.setTitleColor(Color.BLACK);
                permissionDialog.setMessageStyledGravity(getString(StringIds.get_sdcard_permiss_content), 16, Color.BLACK, Gravity.LEFT);
                permissionDialog.setPositiveButtonRes(StringIds.get_permiss_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the fields, not the parameters: this listener is created
                                // together with the dialog on the first tap, so the parameters
                                // would tie it to that first tap.
                                permissionDialog.dismiss();
                                requestStoragePermission(permissionCatalogue, permissionHolder);
                            }
                        });
                permissionDialog.setNegativeButtonRes(StringIds.get_permiss_no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionDialog.dismiss();
                            }
                        });
            }
            permissionCatalogue = catalogue;
            permissionHolder = holder;
            permissionDialog.show();
        }

        return true;
    }

    /**
     * Acts only when no CatelogBean has ever been loaded, so a cached catalogue stays on screen
     * after a network failure.
     */
    private void showErrorIfNoCatalogue() {
        if (catelogBean == null) {
            DialogHelper.handleNetworkError(this, errorInfo);
            showLoadError(false);
        }
    }

    /**
     * Posts to the UI thread because it is called both from the cache loader's pool thread and
     * from network callbacks. It fills the header from the package data, rebuilds nodes, recreates
     * the pager page and loads the cover.
     */
    private void refreshUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideCricleProgress();

                if (catelogBean.getPackages() != null) {
                    if (catelogBean.getPackages().getWatchs() != null && !catelogBean.getPackages().getWatchs().equals("")) {
                        watchesText.setText(catelogBean.getPackages().getWatchs());
                    }

                    video = catelogBean.getPackages().getVideo();
                    if (video != null && !TextUtils.isEmpty(video.getVideo_unique())) {
                        videoIntroLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoIntroLayout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(catelogBean.getPackages().getGradeId())) {
                        // gradeId is parsed to an int key into AppConfig.gradeNames. A null or
                        // empty name writes the fallback label instead.
                        String gradeName = AppConfig.gradeNames.get(Integer.parseInt(catelogBean.getPackages().getGradeId()));
                        if (!TextUtils.isEmpty(gradeName)) {
                            gradeText.setText("适用于:  " + gradeName);
                        } else {
                            gradeText.setText("适用于:  无 ");
                        }
                    }
                }

                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                kaoshiImage.setVisibility(epaperInfo.getRequired() == 1 ? View.VISIBLE : View.INVISIBLE);
                freeImage.setVisibility(epaperInfo.getIsFree() == 1 ? View.VISIBLE : View.INVISIBLE);


                if (null != catelogBean) {
                    nodes.clear();
                    // Package info entries become root nodes with ids 1 to n, in list order.
                    for (int i = 0; i < catelogBean.getPackages().getPackageinfo().size(); i++) {
                        nodes.add(new Node(i + 1, 0, null, catelogBean.getPackages().getPackageinfo().get(i)));
                    }
                    // Action type 3 lists every server from the intent, joined by commas with no
                    // trailing comma: names A, B and C give "A,B,C". Other types add the single
                    // server from epaperInfo when it exists. In both cases the service node has id
                    // -1.
                    if (actionType == 3) {
                        if (servers != null) {
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < servers.size(); i++) {
                                if (i == servers.size() - 1) {
                                    sb.append(servers.get(i).getName());
                                } else {
                                    sb.append(servers.get(i).getName() + ",");
                                }
                            }
                            nodes.add(new Node(-1, 0, null, new PackageInfo(0, 0, "所属服务", sb.toString())));
                        }
                    } else {
                        if (epaperInfo != null) {
                            if (epaperInfo.getServer() != null) {
                                nodes.add(new Node(-1, 0, null, new PackageInfo(0, 0, "所属服务", epaperInfo.getServer().getName())));
                            }
                        }

                    }
                }
                setupPager();
                try {
                    // If making the cover visible throws, the runnable returns before the image
                    // load starts.
                    coverImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    if (!CatalogNewActivity.this.isFinishing() && null != CatalogNewActivity.this) {
                        // Glide crops the cover to the view's centre and then rounds its corners
                        // with radius 6. The load is skipped while the activity is finishing.
                        com.bumptech.glide.Glide.with(CatalogNewActivity.this)
                                .load(epaperInfo.getCover()).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(CatalogNewActivity.this, 6))
                                .into(coverImage);
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * The runtime request applies only when both the device and the app's target SDK are at API 23
     * or later; otherwise the chapter task starts at once. A result id of 0 starts the task, and
     * any other id shows the error dialog instead.
     */
    private void requestStoragePermission(final CatalogueInfo catalogue, final IconHolder holder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            Map<String, String> rationales = new HashMap<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            rationales.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(StringIds.read_and_write_local_storage_permissions));
            PermissionUtils.requestPermissions(this, permissions, rationales, permissionRequestCode,
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(int resultId) {
                            if (resultId == 0) {
                                startChapterTask(catalogue, holder);
                            } else {
                                showErrorDialog(CatalogNewActivity.this, "未获取到读写本地存储权限，无法正常做作业。");
                            }
                        }
                    });
        } else {
            startChapterTask(catalogue, holder);
        }
    }


    /**
     * Events whose row has no registered holder are ignored; those are chapters not tapped in this
     * activity. For status 2 the dialog's progress moves only when the event's row matches
     * clickedInfo, so another chapter's download cannot drive it. Statuses 5, 25 and 26 close the
     * dialog with their own retry toasts, 24 removes the cancel button and the bar, and other
     * statuses do nothing.
     */
    private void handleDownloadStatus(DownLoadInfo downLoadInfo, IconHolder holder) {

        if (holder == null) {
            return;
        }
        int status = downLoadInfo.getStatus();
        switch (status) {
            case 2:
                if(DownloadInfoUtil.isSameDownload(downLoadInfo,clickedInfo)) {
                    updateDownloadProgress(downLoadInfo.getProgress());
                }
                break;
            case 3:
                hideDownloadProgress();
                // currentDownLoad was set to this event's row just before this call. If the
                // chapter directory exists and the row is the pending catalogue's chapter, the
                // click is re-entered with doClick false. Content
                // then opens only if this row matches clickedInfo, and a hash mismatch saves the
                // reset row and shows a retry toast instead of downloading again.
                String catalogDir = StoragePaths.getCatalogueDir(currentDownLoad.getBookId(), currentDownLoad.getChapterId());
                File file = new File(catalogDir);
                if (file.exists()) {
                    if (pendingCatalogue != null && pendingHolder != null
                            && currentDownLoad.getChapterId().equals(pendingCatalogue.getId())) {
                        handleChapterClick(pendingCatalogue, currentDownLoad, pendingHolder, false);
                    }
                } else {
                    ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_and_retry);
                }
                break;
            case 5:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_and_retry);
                break;
            case 25:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_sdfull_and_retry);
                break;
            case 26:
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_unzip_and_retry);
                break;
            case 24:
                hideCancelButtonOfDownloadProgress();
                hideDownloadHorizontalProgressBar();
                break;
        }

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onPageSelected(int index) {

    }

    /**
     * Reads the intent before the views exist. When packageId is empty, productId is used and
     * written back, so later reads of epaperInfo.getPackageId agree: packageId "" with productId
     * "p1" gives "p1". bookcaseState becomes 1 when any cached EpaperInfo has this serviceId and a
     * productId equal to packageId.
     */
    @Override
    protected void preCreate() {
        epaperInfo = (EpaperInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        actionType = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
        if (epaperInfo != null) {
            if (!TextUtils.isEmpty(epaperInfo.getPackageId())) {
                packageId = epaperInfo.getPackageId();
                epaperInfo.setPackageId(packageId);
            } else {
                packageId = epaperInfo.getProductId();
                epaperInfo.setPackageId(packageId);
            }
        }

        serviceId = getIntent().getIntExtra("INTENT_FLAG_SERVICE_ID", -1);

        // May be null; hasRequiredServer and refreshUi both check for that.
        servers = (List<EpaperInfo.Server>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        List<EpaperInfo> epaperInfos = EApplication.getInstance2().getEpaperInfos();
        if (epaperInfos != null && epaperInfos.size() > 0) {
            for (int i = 0; i < epaperInfos.size(); i++) {
                EpaperInfo epaper = epaperInfos.get(i);
                if (epaper != null) {
                    if (serviceId == epaperInfos.get(i).getServerId() && !TextUtils.isEmpty(epaper.productId) && epaper.productId.equals(packageId)) {
                        bookcaseState = 1;
                    }
                }
            }
        }
    }


    @Override
    protected int setView() {
        return LayoutRes.catalog_new;
    }

    private List<String> tabTitles;
    private TextView bookcaseText;

    /**
     * Binds every view that later methods use. updateBookcaseButton runs last because it needs
     * bookcaseText. A NullPointerException at any step is logged and ends the remaining lookups.
     */
    @Override
    protected void findViews() {
        try {
            addBookcaseButton = (Button) findViewById(ResourceIds.tv_add_book_to_bookcase);
            bookcaseText = (TextView) findViewById(ResourceIds.tv_add_to_bookdesk);
            titleBar = (TitleBar) findViewById(ResourceIds.activity_base_titlebar);
            titleBar.setTitle("书籍详情");
            scrollView = (ScrollViewExtend) findViewById(ResourceIds.scro_mian);
            titleText = (TextView) findViewById(ResourceIds.book_title);
            coverImage = (ImageView) findViewById(ResourceIds.book_cov);
            gradeText = (TextView) findViewById(ResourceIds.tv_grade);
            watchesText = (TextView) findViewById(ResourceIds.tv_watches);
            kaoshiImage = (ImageView) findViewById(ResourceIds.img_kaoshi);
            freeImage = (ImageView) findViewById(ResourceIds.img_free);
            videoIntroImage = (ImageView) findViewById(ResourceIds.iv_video_intro);
            videoIntroLayout = (RelativeLayout) findViewById(ResourceIds.rl_video_intro);
            catalogPager = (ViewPager) findViewById(ResourceIds.viewpager_catalog);
            updateBookcaseButton();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void logDebug(String msg) {
        Log.d(getClass().getName(), msg);
    }

    /**
     * Builds the pager's rows from the catalogue. Each flattened type-0 entry either reuses the
     * row in downLoadInfos with the same chapter id and type 0, or becomes a new status-0 row with
     * the book's fields. A reused row gets a fresh name, url, path, size and flags but keeps its
     * status, hash and progress. Entries of other types are dropped, and every row is saved
     * through the DAO. Example: stored c1 at status 3 plus catalogue c1 and c2 gives the kept c1
     * and a new c2.
     */
    private List<DownLoadInfo> buildDownLoadInfos(List<CatalogueInfo> catalogues) {
        List<DownLoadInfo> pagerDownloadInfos = new ArrayList<>();
        List<DownLoadInfo> result = new ArrayList<>();

        collectDownLoadInfos(pagerDownloadInfos, catalogues);
        boolean bIsEixst;
        for (DownLoadInfo catalogDownloadInfo : pagerDownloadInfos) {
            if (catalogDownloadInfo == null) continue;
            bIsEixst = false;
            // A stored row that is missing from the catalogue is left out of the result but stays
            // in the DAO.
            for (DownLoadInfo savedDownloadInfo : downLoadInfos) {
                if (savedDownloadInfo == null) {
                    continue;
                }
                if (savedDownloadInfo.getChapterId() == null) {
                    continue;
                }

                if (savedDownloadInfo.getChapterId().equals(catalogDownloadInfo.getChapterId()) && savedDownloadInfo.getType() == 0) {
                    bIsEixst = true;
                    savedDownloadInfo.setChapterName(catalogDownloadInfo.getChapterName());
                    savedDownloadInfo.setUrl(catalogDownloadInfo.getUrl());
                    savedDownloadInfo.setSavePath(catalogDownloadInfo.getSavePath());
                    savedDownloadInfo.setSize(catalogDownloadInfo.getSize());
                    savedDownloadInfo.setIsFree(epaperInfo.getIsFree());
                    savedDownloadInfo.setIsKaoShi(epaperInfo.getRequired());
                    result.add(savedDownloadInfo);
                    DownLoadDao.saveOrUpdate(savedDownloadInfo);
                    break;
                }
            }
            if (!bIsEixst && catalogDownloadInfo.getType() == 0) {
                DownLoadInfo newDownloadInfo = new DownLoadInfo();

                newDownloadInfo.setBookId(packageId);
                newDownloadInfo.setBookName(epaperInfo.getProductName());
                newDownloadInfo.setIconUrl(epaperInfo.getCover());
                newDownloadInfo.setChapterId(catalogDownloadInfo.getChapterId());
                newDownloadInfo.setChapterName(catalogDownloadInfo.getChapterName());
                newDownloadInfo.setUrl(catalogDownloadInfo.getUrl());
                newDownloadInfo.setSavePath(catalogDownloadInfo.getSavePath());
                newDownloadInfo.setStatus(0);
                newDownloadInfo.setSize(catalogDownloadInfo.getSize());
                newDownloadInfo.setIsFree(epaperInfo.getIsFree());
                newDownloadInfo.setIsKaoShi(epaperInfo.getRequired());
                newDownloadInfo.setResourceName(catalogDownloadInfo.getResourceName());
                newDownloadInfo.setResourceType(catalogDownloadInfo.getResourceType());
                result.add(newDownloadInfo);
                DownLoadDao.saveOrUpdate(newDownloadInfo);
            }
        }
        return result;
    }

    /**
     * Scans the keys one by one and returns the holder of the first key that shares chapter id and
     * chapter name with the event row, or null. Comparing fields instead of calling get lets an
     * event's separate DownLoadInfo instance find the holder.
     */
    private IconHolder findHolderFor(DownLoadInfo downLoadInfo) {
        Set<DownLoadInfo> downLoadInfoSet = holderMap.keySet();
        for (DownLoadInfo key : downLoadInfoSet) {
            if (key.getChapterId().equals(downLoadInfo.getChapterId()) &&
                    key.getChapterName().equals(downLoadInfo.getChapterName())) {
                logDebug("----------keykey-------------" + key.getChapterId() + "-----固定的info------" + downLoadInfo.getChapterId()
                        + "---------name--" + key.getChapterName() + "----" + downLoadInfo.getChapterName());
                return holderMap.get(key);
            }
        }
        return null;
    }

    /**
     * Fetches the list for serviceId and packageId. A non-null result that differs from
     * kaoshiChapters replaces it, rebinds the current LayersView if a page exists and rewrites the
     * cache under SHARE_KEY_BOOK_KAOSHI plus packageId. An equal list changes nothing. Failures
     * only run the inherited handling.
     */
    private void loadKaoshiFromNet() {
        EpaperApi.getInstance().fetchByIntsAndKey(EApplication.clientId, serviceId, packageId,
                new RequestCallback(this, EApplication.getInstance2().getUserInfo().getUserId() + "") {
                    @Override
                    public void failed(int commandTag, Object error) {
                        super.failed(commandTag, error);
                    }

                    @Override
                    public void success(Object result) {
                        if (result != null) {
                            if (isKaoshiChanged(result)) {
                                kaoshiChapters.clear();
                                kaoshiChapters = (ArrayList<String>) result;

                                if (layersView != null) {
                                    layersView.setBookchapters(kaoshiChapters);
                                    layersView.bindLinearLayout();
                                }
                                UserCacheManager.getInstance().putSerializable(
                                        "SHARE_KEY_BOOK_KAOSHI" + packageId, kaoshiChapters);
                            }
                        }
                    }

                    @Override
                    public void failed(Object errorInfo) {
                        super.failed(errorInfo);
                    }
                });
    }


    /**
     * Cache first, network second. On a pool thread it asks UserCacheManager for the bean under
     * SHARE_KEY_BOOK_CATALOGUE plus packageId, and a miss or failure shows the loading view and
     * goes to the network. A hit adopts the bean, loads the stored rows, renders, and still
     * fetches from the network, whose result replaces the page.
     */
    private void loadCatalogueFromCache() {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                UserCacheManager.getInstance().getSerializable("SHARE_KEY_BOOK_CATALOGUE" + packageId, new com.caldario.mobilelib.i.RequestCallback() {
                    @Override
                    public void failed(int tag, Object errorInfo) {
                        showLoadingView();
                        loadCatalogueFromNet();
                    }


                    @Override
                    public void success(Object data) {
                        try {
                            if (data != null && (data instanceof CatelogBean)) {
                                catelogBean = (CatelogBean) data;
                                if (catelogBean != null) {
                                    if (null != catelogBean) {
                                        catalogues.clear();
                                        catalogues = catelogBean.getCatalogues();
                                    }
                                    // Stored rows are used as they are when any exist; the merge
                                    // against the catalogue happens only when none are stored, and
                                    // otherwise waits for the network load.
                                    downLoadInfos = DownLoadDao.queryByBookAndTypeOnly(packageId, 0);
                                    if (downLoadInfos.size() == 0 || downLoadInfos == null) {
                                        Log.d("DownLoadInfos", "####mDownLoadInfos.size() == 0 || mDownLoadInfos == null#########");
                                        downLoadInfos = buildDownLoadInfos(catalogues);
                                    } else {
                                        Log.d("DownLoadInfos", "####mDownLoadInfos.size()#########" + downLoadInfos.size());
                                    }
                                    refreshUi();
                                }

                            }
                            // Runs after a hit, and also when the cached data is not a
                            // CatelogBean.
                            loadCatalogueFromNet();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object errorInfo) {
                        showLoadingView();
                        loadCatalogueFromNet();
                    }
                });
            }
        }, 10);
    }

    /**
     * Same pattern for kaoshiChapters. A hit swaps the list on the UI thread, where layersView is
     * touched, and then refreshes from the network. A miss or failure goes straight to the
     * network, and a null hit does neither.
     */
    private void loadKaoshiFromCache() {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                UserCacheManager.getInstance().getSerializable("SHARE_KEY_BOOK_KAOSHI" + packageId, new com.caldario.mobilelib.i.RequestCallback() {
                    @Override
                    public void failed(int tag, Object errorInfo) {
                        loadKaoshiFromNet();
                    }


                    @Override
                    public void success(Object data) {
                        if (data != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    kaoshiChapters.clear();
                                    kaoshiChapters = (ArrayList<String>) data;
                                    if (null != layersView) {
                                        layersView.setBookchapters(kaoshiChapters);
                                        layersView.bindLinearLayout();
                                    }
                                    loadKaoshiFromNet();
                                }
                            });
                        }
                    }

                    @Override
                    public void failed(Object errorInfo) {
                        loadKaoshiFromNet();
                    }
                });
            }
        }, 10);
    }

    /**
     * Fetches the catalogue for packageId. Success adopts the bean, stores it in the cache, merges
     * the rows and renders. An exception shows the error view only when no adapter was ever set,
     * so a page already drawn from the cache stays. Failures record the error and show it only
     * when no catalogue exists.
     */
    private void loadCatalogueFromNet() {
        EpaperApi.getInstance().postData(packageId, "", "", null,
                new RequestCallback(this, EApplication.getInstance2().getUserInfo().getUserId() + "") {
                    @Override
                    public void failed(int commandTag, Object error) {
                        hidenLoadingView();
                        hideMiddleProgressBar();
                        super.failed(commandTag, error);
                        errorInfo = error;
                        showErrorIfNoCatalogue();
                    }

                    @Override
                    public void success(Object result) {
                        hidenLoadingView();
                        try {
                            catelogBean = (CatelogBean) result;
                            if (catelogBean != null) {
                                catalogues.clear();
                                catalogues = catelogBean.getCatalogues();
                                subjectId = catelogBean.getPackages().getSubjectId();
                            }
                            UserCacheManager.getInstance().putSerializable(
                                    "SHARE_KEY_BOOK_CATALOGUE" + packageId, catelogBean);
                            // The DAO result goes into downLoadInfos first because
                            // buildDownLoadInfos merges against that field.
                            downLoadInfos = DownLoadDao.queryByBookAndTypeOnly(packageId, 0);
                            downLoadInfos = buildDownLoadInfos(catalogues);
                            refreshUi();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (catalogPager.getAdapter() == null) {
                                showLoadError(false);
                            }
                        }
                    }

                    @Override
                    public void failed(Object errorInfo) {
                        hidenLoadingView();
                        hideMiddleProgressBar();
                        super.failed(errorInfo);
                        CatalogNewActivity.this.errorInfo = errorInfo;
                        showErrorIfNoCatalogue();
                    }
                });
    }

    private ImageView freeImage;

    /**
     * Needs epaperInfo from preCreate and the views from findViews. addBookcaseButton ends up GONE
     * in both branches. bookcaseText is the visible toggle and is shown only for action types 1, 4
     * and 5. A required server brings up the isQrcode error view.
     */
    @Override
    protected void init() {
        inflater = LayoutInflater.from(this);

        titleText.setText(epaperInfo.getProductName());


        if (epaperInfo.isBookCase == 1 || actionType == 5 || actionType == 7) {
            addBookcaseButton.setVisibility(View.GONE);
        } else {
            addBookcaseButton.setBackgroundResource(DrawableIds.button_light_green_selector);
            addBookcaseButton.setText("添加到书桌");
            addBookcaseButton.setVisibility(View.GONE);
        }
        if (actionType == 5 || actionType == 4 || actionType == 1) {
            bookcaseText.setVisibility(View.VISIBLE);
        } else {
            bookcaseText.setVisibility(View.GONE);
        }

        if (hasRequiredServer()) {
            showLoadError(true);
        }
    }

    /**
     * Closing the progress dialog pauses the last reported download when its status is 1 or 2.
     * currentDownLoad starts as an empty row, so before any event the check reads that row's
     * status.
     */
    @Override
    protected void initEvent() {
        setDownloadProgressOnDismissListener(new DownloadProgressDialog.DismissListener() {
            @Override
            public void onDialogDismissed(DownloadProgressDialog downloadProgressDialog) {
                int status = currentDownLoad.getStatus();
                if (status == 1 || status == 2)
                    DownLoadManager.getInstance().pauseTask(currentDownLoad);
            }
        });
        videoIntroImage.setOnClickListener(this);
        bookcaseText.setOnClickListener(this);
    }

    /**
     * kaoshiChapters load only when epaperInfo's required flag is 1, while the catalogue load runs
     * every time.
     */
    @Override
    protected void loadData() {
        Log.e(TAG, "loadData: catalognewactivity");
        loadCatalogueFromCache();
        if (epaperInfo.getRequired() == 1) {
            loadKaoshiFromCache();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.back_img) {
            finish();
        } else if (id == ResourceIds.iv_video_intro) {
            playVideo(video);
        } else if (id == ResourceIds.tv_add_to_bookdesk) {
            // Taps that ClickThrottle rejects do nothing.
            if (!ClickThrottle.allowLongClick()) {
//                点击太快了
            } else {
                showCricleProgress();
                UserInfoBase userInfo = EApplication.getInstance2().getUserInfo();
                // The request carries the current bookcaseState. Success flips it between 0 and 1,
                // broadcasts BROADCAST_SETBOOKS_HEAD and relabels the toggle. Failure keeps the
                // state and picks its message from it.
                EpaperApi.getInstance().getByKeyAndPage(packageId, serviceId,
                        (int) userInfo.getUserId(), bookcaseState, new RequestCallback(this) {

                            @Override
                            public void failed(Object errorInfo) {
                                hideCricleProgress();
                                super.failed(errorInfo);
                                if (bookcaseState == 1) {
                                    ToastUtil.INSTANCE.toastCenterError("移除失败，请稍后重试");
                                } else {
                                    ToastUtil.INSTANCE.toastCenterError("添加失败，请稍后重试");
                                }
                            }

                            @Override
                            public void success(Object result) {
                                hideCricleProgress();
                                sendBroadcast(new Intent("BROADCAST_SETBOOKS_HEAD"));
                                if (bookcaseState == 1) {
                                    ToastUtil.INSTANCE.toastCenterSuccess("已从书桌移除");
                                    bookcaseState = 0;
                                } else {
                                    ToastUtil.INSTANCE.toastCenterSuccess("已添加到书桌");
                                    bookcaseState = 1;
                                }
                                updateBookcaseButton();
                            }

                            @Override
                            public void failed(int commandTag, Object error) {
                                hideCricleProgress();
                                super.failed(commandTag, error);
                                if (bookcaseState == 1) {
                                    ToastUtil.INSTANCE.toastCenterErrorWithErrorCode("移除失败，请稍后重试", commandTag);
                                } else {
                                    ToastUtil.INSTANCE.toastCenterErrorWithErrorCode("添加失败，请稍后重试", commandTag);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onStop() {
        // Unregisters and hides the progress dialog only when isTopActivity is false; onResume
        // registers again.
        if (bus.EventCenter.getDefault().isRegistered(this) && !isTopActivity()) {
            bus.EventCenter.getDefault().unregister(this);
            hideDownloadProgress();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {

        // The guard means register is called only while the activity is not already registered, so
        // repeated resumes do not register it again.
        if (!bus.EventCenter.getDefault().isRegistered(this)) {
            bus.EventCenter.getDefault().register(CatalogNewActivity.this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (bus.EventCenter.getDefault().isRegistered(this)) {
            bus.EventCenter.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    /**
     * Row from the latest DownLoadEvent. It starts empty so the dismiss listener can read a status
     * before any event arrives.
     */
    private DownLoadInfo currentDownLoad = new DownLoadInfo();
    /**
     * pendingCatalogue is set by prepareDownload, and a status 3 event reopens it only when the
     * event's chapter id matches. pendingHolder is also overwritten by every event with that row's
     * holder, which may be null.
     */
    private CatalogueInfo pendingCatalogue;
    private IconHolder pendingHolder;

    /**
     * Remembers the catalogue and holder for the status 3 re-entry, then shows the progress dialog
     * with a cancel button.
     */
    public void prepareDownload(DownLoadInfo downLoadInfo, CatalogueInfo catalogue, IconHolder holder) {
        pendingCatalogue = catalogue;
        pendingHolder = holder;
        showDownloadProgress();
        showCancelButtonOfDownloadProgress();
    }

    /**
     * currentDownLoad and pendingHolder are set before handleDownloadStatus because its status 3
     * branch reads those fields rather than its parameters.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DownLoadEvent downLoadEvent) {
        DownLoadInfo downLoadInfo = downLoadEvent.getDownLoadInfo();
        IconHolder holder = findHolderFor(downLoadInfo);
        currentDownLoad = downLoadInfo;
        pendingHolder = holder;
        handleDownloadStatus(downLoadInfo, holder);
    }

    /**
     * Offline shows a no-network toast. On Wi-Fi the progress dialog opens and the task is queued.
     * On other networks DialogHelper.showCatalogueWifiDialog receives the same arguments.
     */
    private void beginDownload(CatalogueInfo catalogue, DownLoadInfo downLoadInfo, IconHolder holder) {
        if (NetworkUtils.isOnline()) {
            if (NetworkUtils.isWifiOnline()) {
                prepareDownload(downLoadInfo, catalogue, holder);
                DownLoadManager.getInstance().addTask(downLoadInfo);
            } else {
                DialogHelper.showCatalogueWifiDialog(this, downLoadInfo, catalogue, holder);
            }
        } else {
            ToastUtil.INSTANCE.toastCenterNoNetError();
        }
    }

    /**
     * doClick is true for a tap and false for re-entry from a status 3 event. Only action types 0,
     * 1, 3, 4, 5 and 6 act. A type 1 catalogue opens at once through startNewContent2. Otherwise
     * the row must exist and have a url, its holder is registered for events, and the row's status
     * decides the step.
     */
    public void handleChapterClick(CatalogueInfo catalogue, DownLoadInfo downLoadInfo, IconHolder holder, boolean doClick) {
        if (actionType == 0
                || actionType == 1
                || actionType == 3
                || actionType == 4
                || actionType == 5
                || actionType == 6) {
            if (catalogue.getType() == 1) {
                ActivityNavigator.startNewContent2(StringIds.go_back, this, catalogue, serviceId,
                        epaperInfo, servers);
            } else {
                if (downLoadInfo == null) return;
                if (TextUtils.isEmpty(downLoadInfo.getUrl())) {
                    showToastError(StringIds.package_no_publish);
                    return;
                }
                holderMap.put(downLoadInfo, holder);
                int status = downLoadInfo.getStatus();
                switch (status) {
                    case 0:
                        // Statuses 0, 5, 25 and 26 share this path. Insufficient storage shows the
                        // full-storage dialog; otherwise the row takes the catalogue's hash and
                        // the download starts.
                        if (DialogHelper.isStorageInsufficient(downLoadInfo)) {
                            DialogHelper.showSdFullDialog(this, downLoadInfo.getSize());
                            break;
                        }
                        downLoadInfo.setHash(catalogue.getHash());
                        beginDownload(catalogue, downLoadInfo, holder);
                        break;
                    // Statuses 1 and 2 both pause the task.
                    case 2:
                        DownLoadManager.getInstance().pauseTask(downLoadInfo);
                        break;
                    case 1:
                        DownLoadManager.getInstance().pauseTask(downLoadInfo);
                        break;
                    case 3:
                        // A missing or different hash, for example stored h1 against catalogue h2,
                        // discards the files and restarts through resetAndDownload.
                        if (downLoadInfo.getHash() == null || "".equals(downLoadInfo.getHash()) || !downLoadInfo.getHash().equals(catalogue.getHash())) {
                            resetAndDownload(catalogue, downLoadInfo, holder, doClick);
                        } else {
                            String mainJsonPath = StoragePaths.getMainJsonPath(downLoadInfo.getBookId(), downLoadInfo.getChapterId());
                            String catalogueJsonPath = StoragePaths.getCatalogueJsonPath(downLoadInfo.getBookId(), downLoadInfo.getChapterId());
                            String resourceJsonPath = StoragePaths.getResourceDir(downLoadInfo.getBookId(), downLoadInfo.getChapterId());
                            File mainFile = new File(mainJsonPath);
                            File catalogFile = new File(catalogueJsonPath);
                            File resourceFile = new File(resourceJsonPath);
                            // Content needs the main json, the catalogue json and a non-empty
                            // resource directory; if any of them is missing, the chapter is reset
                            // as well.
                            if (!mainFile.exists() || !catalogFile.exists() || !resourceFile.exists() || resourceFile.list().length <= 0) {
                                resetAndDownload(catalogue, downLoadInfo, holder, doClick);
                            } else {
                                // A tap always opens the content. An event opens it only for the
                                // row the user last tapped, so a download that finishes in the
                                // background does not open its chapter.
                                if(doClick || DownloadInfoUtil.isSameDownload(downLoadInfo,clickedInfo)) {
                                    ActivityNavigator.startNewContent(StringIds.go_back, this, downLoadInfo, serviceId, epaperInfo, servers);
                                }
                            }
                        }
                        break;
                    case 5:
                        if (DialogHelper.isStorageInsufficient(downLoadInfo)) {
                            DialogHelper.showSdFullDialog(this, downLoadInfo.getSize());
                            break;
                        }
                        downLoadInfo.setHash(catalogue.getHash());
                        beginDownload(catalogue, downLoadInfo, holder);
                        break;
                    case 4:
                        // Status 4 resumes the task under the same network rules as beginDownload.
                        if (NetworkUtils.isOnline()) {
                            if (NetworkUtils.isWifiOnline()) {
                                prepareDownload(downLoadInfo, catalogue, holder);
                                DownLoadManager.getInstance().resumeTask(downLoadInfo);
                            } else {

                                DialogHelper.showCatalogueWifiDialog(this, downLoadInfo, catalogue, holder);
                            }
                        } else {
                            ToastUtil.INSTANCE.toastCenterNoNetError();
                        }
                        break;
                    case 25:
                        if (DialogHelper.isStorageInsufficient(downLoadInfo)) {
                            DialogHelper.showSdFullDialog(this, downLoadInfo.getSize());
                            break;
                        }
                        downLoadInfo.setHash(catalogue.getHash());
                        beginDownload(catalogue, downLoadInfo, holder);
                        break;
                    case 26:
                        if (DialogHelper.isStorageInsufficient(downLoadInfo)) {
                            DialogHelper.showSdFullDialog(this, downLoadInfo.getSize());
                            break;
                        }
                        downLoadInfo.setHash(catalogue.getHash());
                        beginDownload(catalogue, downLoadInfo, holder);
                        break;
                }

            }

        }
    }

    /**
     * Moves the DAO lookup in findDownLoadInfo off the main thread by running ChapterClickTask on
     * the pool.
     */
    public void startChapterTask(CatalogueInfo catalogue, IconHolder holder) {
        ThreadPoolManager.getInstance().executeSmall(new ChapterClickTask(this, catalogue, holder), 10);
    }

}
