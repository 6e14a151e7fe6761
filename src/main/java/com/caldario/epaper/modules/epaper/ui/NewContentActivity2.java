/*
 * Shows one chapter's resources as a clickable list and downloads or opens the resource the user
 * taps. Chapter modules are read from the user cache on a pool thread and then fetched from the
 * server. Each fetch flattens them into `contents` with a 1-based position-to-module map, and
 * outside form mode merges them with stored download records. A tap passes a storage-permission
 * check, then `downloadOrOpen` acts on the record's status. `DownLoadEvent`s from the download bus
 * drive the progress dialog and, when a download finishes, open the content through
 * `ModuleDownloadHelper`.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.HideDownloadDialogBean;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.util.DownloadInfoUtil;
import com.caldario.epaper.modules.epaper.util.ServiceSelectDialog;
import com.caldario.epaper.modules.me.bean.CheckValidBean;
import com.caldario.epaper.util.ClickThrottle;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.ModuleDownloadHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ContainerType;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;
import com.caldario.mobilelib.widget.DownloadProgressDialog;
import com.caldario.mobilelib.widget.TitleBar;

import epaper.adapter.ModuleProgressAdapter;
import app.api.EpaperApi;
import eventbus.EventHub;
import event.DownLoadEvent;
import app.util.PageNavigator;
import state.GlobalState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Form mode (`INTENT_FLAG_FORM`) takes the book id, chapter id and title straight from extras and
 * leaves `epaperInfo` and `catalogueInfo` null. The steps that read those objects (title setup in
 * `init` and building stored download records) therefore run only outside form mode.
 */
public class NewContentActivity2 extends BaseActivity {
    private boolean isFormMode = false;
    private String bookId;
    private String chapterId;
    private CatalogueInfo catalogueInfo;
    private ListView listView;
    /**
     * Keys are 1-based list positions: `buildContentList` stores each module under
     * `contents.size()` after adding. Every lookup for a 0-based list position therefore uses
     * `position + 1`.
     */
    private Map<Integer, Module> moduleByPosition = new HashMap<>();
    private ArrayList<Module> modules = new ArrayList<>();
    /**
     * Outside form mode this first holds the rows read from `DownLoadDao`, then is replaced by the
     * merged list from `buildDownloadInfos`. That merged list has one record per visible content;
     * items are looked up here by module id and version id.
     */
    private List<DownLoadInfo> downloadInfos = new ArrayList<>();
    private LinearLayout noDataLayout;
    private Button retryButton;
    /**
     * Filled by `downloadOrOpen` just before it acts on a record. `findViewHolder` searches it by
     * module id and version id rather than by map lookup, because event records need not be the
     * same objects as the keys.
     */
    private Map<DownLoadInfo, ItemHolder> viewHolders = new HashMap<>();
    private long initialRxBytes = TrafficStats.getTotalRxBytes();
    private EpaperInfo epaperInfo;
    private Module module;
    private int serviceId;
    private List<EpaperInfo.Server> serverList;
    private LinearLayout noNetLayout;
    private String title;
    private final int permissionRequestCode = 8800;
    private CustomDialog permissionDialog;
    /**
     * Arguments of the last tap that hit a missing storage permission. The explanation dialog is
     * built once, so its positive button reads these fields instead of capturing arguments, and
     * always resumes the most recent tap.
     */
    private ModuleContent pendingContent;
    private DownLoadInfo pendingDownloadInfo;
    private ItemHolder pendingHolder;
    private int pendingPosition;

    /**
     * Record of the last tapped item, set on every click. Status events are compared with it to
     * decide whether progress updates and post-download opening belong to what the user is waiting
     * for.
     */
    private DownLoadInfo currentDownloadInfo;
    /**
     * Most recent record delivered by a download event. If the progress dialog is dismissed while
     * this record is at status 1 or 2, its task is paused.
     */
    private DownLoadInfo lastEventInfo;
    /**
     * These three are set only by `showDownloadState`, when a download starts or resumes with the
     * dialog shown. When a status-3 event arrives, `handleDownloadStatus` opens `currentContent`
     * only if both it and the holder are set.
     */
    private ModuleContent currentContent;
    private ItemHolder currentHolder;
    private int currentPosition;

    private ModuleProgressAdapter adapter;


    /**
     * Flattened, non-deleted resources of all modules in server order. The same list instance is
     * handed to the adapter, so it is cleared and refilled in place, not reassigned.
     */
    private List<ModuleContent> contents = new ArrayList<>();

    /**
     * Wraps the icon view of a tapped row, so a download record can be paired with its row through
     * `viewHolders`.
     */
    public static class ItemHolder {
        public ImageView icon;
    }

    @Override
    protected int setView() {
        return R.layout.activity_new_content;
    }

    /**
     * Handles a row tap. Form mode builds or loads a record from the database for the content.
     * Otherwise it takes the matching record from the merged `downloadInfos`, which is null if
     * none matches. Either way the record becomes `currentDownloadInfo` before the permission
     * check runs.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {


        // 支持Android6.0的SD卡权限
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Taps rejected by `ClickThrottle` are ignored completely, so rapid repeated taps
            // cannot start the flow twice.
            if (ClickThrottle.allowLongClick()) {
                final ModuleContent content = contents.get(position);
                // Worked example: module A has two visible resources and module B has one, giving
                // keys 1 and 2 for A and 3 for B. A tap on list position 2 reads key 3 and yields
                // B.
                module = moduleByPosition.get(position + 1);
                DownLoadInfo downLoadInfo;
                if (isFormMode) {
                    downLoadInfo = createDownloadInfo(content, module);
                } else {
                    downLoadInfo = findExistingDownloadInfo(content, module);
                }
                currentDownloadInfo = downLoadInfo;
                final ItemHolder holder = new ItemHolder();
                holder.icon = (ImageView) view.findViewById(R.id.item_iocn);
                checkPermissionThenDownload(content, downLoadInfo, holder, position, true);
            }

        }


    };

    /**
     * On Android 6.0 and later, when the app also targets 6.0 or later, asks `PermissionUtils` for
     * write-storage access with a reason text. It continues to `downloadOrOpen` only when the
     * callback reports status 0. On older setups it continues directly. The return value is always
     * false.
     */
    private boolean checkStoragePermission(ModuleContent content, DownLoadInfo downLoadInfo, final ItemHolder holder, final int position,
                                           boolean isDownload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // Copied into final locals so the anonymous callback can read them after this method
            // returns.
            final DownLoadInfo info = downLoadInfo;
            final ModuleContent fcontent = content;
            List<String> perms = new ArrayList<>();
            Map<String, String> permsNotes = new HashMap<>();
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permsNotes.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.read_and_write_local_storage_permissions));

            PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(int status) {
                    if (status == 0) {
                        downloadOrOpen(fcontent, info, holder, position, true);
                    }

                }
            };
            PermissionUtils.requestPermissions(this, perms, permsNotes, permissionRequestCode, callback);

        } else {
            downloadOrOpen(content, downLoadInfo, holder, position, true);
        }
        return false;
    }

    /**
     * Handle download status updates.
     */
    private void handleDownloadStatus(DownLoadInfo downLoadInfo, ItemHolder holder) {
        // Reacts to a download event by status. Status 2 updates the progress bar only for the
        // record the user last tapped. Status 3 checks for the resource JSON file on disk.
        // Statuses 5, 25 and 26 hide the dialog and show their own failure toast. Status 24
        // removes only the horizontal bar and the cancel button, leaving the dialog open.
        switch (downLoadInfo.getStatus()) {
            case 2: {// 下载中
                if (DownloadInfoUtil.isSameDownload(downLoadInfo, currentDownloadInfo)) {
                    updateDownloadProgress(downLoadInfo.getProgress());
                }
            }
            break;
            case 3: //资源下载完成
            {
                // A status-3 record is trusted only when the resource JSON path built from it
                // exists. Otherwise the record is treated as not downloaded.
                String savePath = StoragePaths.getResourceJsonPath(downLoadInfo);

                if (new File(savePath).exists()) {

                    // Without a content recorded by `showDownloadState`, nothing can be opened, so
                    // the dialog is just closed.
                    if (currentContent != null && currentHolder != null) {
                        // `showProgress` is false here, so `checkAndOpenContent` opens the content
                        // only while the progress dialog is still on screen.
                        checkAndOpenContent(currentContent, downLoadInfo, currentPosition, false);
                    } else {
                        hideDownloadProgress();
                    }

                } else {
                    // Resets the record to status 0 with zero progress and saves it on a pool
                    // thread. The next tap then takes the not-started branch of `downloadOrOpen`
                    // and downloads again.
                    downLoadInfo.setStatus(0);
                    downLoadInfo.setProgress(0);
                    final DownLoadInfo info = downLoadInfo;
                    ThreadPoolManager.getInstance().executeSmall(new Runnable() {
                        @Override
                        public void run() {
                            DownLoadDao.saveOrUpdate(info);
                        }
                    }, 10);

                    hideDownloadProgress();
                    ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_and_retry);
                }

            }
            break;
            case 5: {// 下载异常
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_and_retry);
                break;
            }
            case 24:
                hideDownloadHorizontalProgressBar();
                hideCancelButtonOfDownloadProgress();
                break;
            case 25: // 下载异常，SD卡空间不足
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_sdfull_and_retry);
                break;
            case 26: // 解压异常
                hideDownloadProgress();
                ToastUtil.INSTANCE.toastCenterError(R.string.load_failed_unzip_and_retry);
                break;
            default:
                break;
        }
    }

    /**
     * Opens one downloaded resource through `ModuleDownloadHelper.loadModuleContent`. It first
     * resolves the module for the row and the content's index inside that module's resource list.
     * With `showProgress` true it opens the progress dialog itself. With false (the
     * download-finished path) it proceeds only if the dialog is still showing and the finished
     * record matches the one last tapped. Failures close the dialog.
     */
    private void checkAndOpenContent(final ModuleContent content, final DownLoadInfo downLoadInfo, int position, final
    boolean showProgress) {
        // Overwrites the shared `module` field, which other steps also read, with the module for
        // this row.
        module = moduleByPosition.get(position + 1);

        List<ModuleContent> moduleContents = module.getResourceList();

        // The index is found by matching both version id and parent version id. If nothing matches
        // it stays 0, so the first resource of the module is passed on.
        int moduleContentIndex = 0;
        for (int i = 0; i < moduleContents.size(); i++) {

            if (content.getVersionId().equals(moduleContents.get(i).getVersionId())
                    && content.getParentVersionId().equals(moduleContents.get(i).getParentVersionId())) {
                moduleContentIndex = i;
                break;
            }
        }


        int moduleId = 0;
        if (null != downLoadInfo && downLoadInfo.getType() == 1) {
            String moduleIdStr = downLoadInfo.getModuleId();
            moduleId = Integer.parseInt(moduleIdStr);
        } else {
            moduleId = module.getModuleInfo().getModuleId();
        }
        // Both early returns below leave the content unopened. If the dialog was already
        // dismissed, nothing else happens. If a different download finished, the dialog is hidden
        // only while `GlobalState` is enabled.
        if (!showProgress) {
            boolean isNeedShowProgress = !(DownloadInfoUtil.isSameDownload(downLoadInfo, currentDownloadInfo)) ? false : true;
            if (!isDownloadProessBarShowing()) {
                return;
            }
            if (!isNeedShowProgress) {
                if (GlobalState.getInstance().isEnabled()) {
                    hideDownloadProgress();
                }

                return;
            }
        }

        // Explicit opens (taps on a finished item) show the dialog without a cancel button,
        // because the open that follows cannot be cancelled from it.
        if (showProgress) {
            showDownloadProgress();
            hideCancelButtonOfDownloadProgress();
        }
        ModuleDownloadHelper.loadModuleContent(this, downLoadInfo, module, epaperInfo, content, serviceId, serverList, moduleContentIndex,
                false, isFormMode, new com.caldario.mobilelib.i.RequestCallback() {

                    @Override
                    public void failed(int errorCode, Object error) {
                        hideDownloadProgress();
                    }

                    @Override
                    public void success(Object data) {
                        final CheckValidBean result = (CheckValidBean) data;
                        // Only when no service was passed in (`serviceId` of -1) and the helper
                        // reports `isValid == 0` does the user get routed to a service. With
                        // exactly one service its detail page opens directly. With several, a
                        // selection dialog titled with the server message lets the user pick one.
                        if (serviceId == -1 && result != null && result.isValid == 0) {
                            ServiceSelectDialog.OnServiceSelectListener serviceSelectListener = new ServiceSelectDialog.OnServiceSelectListener() {

                                @Override
                                public void onServiceSelected(int serviceId) {
                                    // The listener's `serviceId` parameter shadows the field and
                                    // is used here as an index into `result.services`.
                                    PageNavigator.openServiceDetail(NewContentActivity2.this,
                                            R.string.go_back, result.services.get(serviceId).id, -1,
                                            22, result.msg);
                                }
                            };
                            ServiceSelectDialog dialog = new ServiceSelectDialog(NewContentActivity2.this, result.services, serviceSelectListener);
                            try {
                                if (result.services.size() == 1) {
                                    PageNavigator.openServiceDetail(NewContentActivity2.this, R.string.go_back, result.services.get(0).id, -1,
                                            22, result.msg);
                                } else {
                                    dialog.show();
                                    dialog.setTitleText(result.msg);
                                }
                            } catch (Exception xe) {
                            }


                        }

                    }

                    @Override
                    public void failed(Object error) {
                        hideDownloadProgress();
                    }
                });
    }


    /**
     * Returns the row holder registered for a record with the same module id and version id, or
     * null when none was registered. Map iteration order decides which entry is used if several
     * match.
     */
    private ItemHolder findViewHolder(DownLoadInfo downLoadInfo) {
        for (Iterator<DownLoadInfo> it = viewHolders.keySet().iterator(); it.hasNext(); ) {
            DownLoadInfo downInfo = it.next();
            if (downInfo.getModuleId().equals(downLoadInfo.getModuleId()) && downInfo.getVersionId().equals(downLoadInfo.getVersionId())) {
                return viewHolders.get(downInfo);
            }
        }
        return null;
    }

    /***
     * 查找改内容在下载队列里面是否有
     */
    private DownLoadInfo findExistingDownloadInfo(ModuleContent content, Module module) {
        // Looks up the merged record for a content by module id, compared as a string, and version
        // id. The first match wins. It returns null when the list is empty or nothing matches.
        DownLoadInfo downLoadInfo = null;
        if (null != downloadInfos && downloadInfos.size() > 0) {

            for (int i = 0; i < downloadInfos.size(); i++) {
                if (downloadInfos.get(i).getModuleId().equals(String.valueOf(module.getModuleInfo().getModuleId()))
                        && downloadInfos.get(i).getVersionId().equals(content.getVersionId())) {
                    downLoadInfo = downloadInfos.get(i);
                    Log.d("xixin", "--------getLastViewgetDownLoadInfo-----" + downLoadInfo.getStatus());
                    break;
                }
            }
        }
        return downLoadInfo;
    }

    /**
     * Used in form mode, where there is no merged list. It loads the stored record by book id,
     * chapter id, module id and version id. If none exists, it builds an unsaved type-1 record
     * from the module and content. A failed query is only logged, then the fallback record is
     * built.
     */
    private DownLoadInfo createDownloadInfo(ModuleContent content, Module module) {
        DownLoadInfo downLoadInfo = null;
        try {
            downLoadInfo = DownLoadDao.queryByVersionAndChapter(module.getModuleInfo().getPackageId(), module.getModuleInfo().getcId(),
                    module.getModuleInfo().getModuleId() + "", content.getVersionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downLoadInfo == null) {
            try {
                downLoadInfo = new DownLoadInfo();
                downLoadInfo.setBookId(module.getModuleInfo().getPackageId());
                downLoadInfo.setChapterId(module.getModuleInfo().getcId());
                downLoadInfo.setModuleId(module.getModuleInfo().getModuleId() + "");
                downLoadInfo.setVersionId(content.getVersionId());
                downLoadInfo.setChapterName(title);
                downLoadInfo.setResourceName(content.getResourceName());
                downLoadInfo.setUrl(content.getResourceUrl());
                downLoadInfo.setSize(content.getFileSize());
                downLoadInfo.setResourceType(content.getResourceType());
                downLoadInfo.setModuleName(module.getModuleInfo().getModuleName());
                // Type 1 is the same value the merged list and the DAO queries use for content
                // records, so later lookups that check the type find this record.
                downLoadInfo.setType(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return downLoadInfo;
    }


    /**
     * Fills the list from the cache entry keyed by book id plus chapter id, if there is one. It
     * then always calls `requestChapterList` to refresh from the server, on success, on failure
     * and when the cache is empty. Cached data can therefore appear before the network reply
     * arrives.
     */
    private void loadChapterData() {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                UserCacheManager.getInstance().getSerializable("SHARE_KEY_BOOK_CHAPTER" + bookId + chapterId, new com.caldario.mobilelib.i.RequestCallback() {
                    @Override
                    public void success(Object data) {
                        try {
                            if (data != null) {
                                modules = (ArrayList<Module>) data;
                                if (null != modules) {
                                    buildContentList();
                                    if (!isFormMode) {
                                        // The order matters: `buildDownloadInfos` matches against
                                        // the stored rows loaded into `downloadInfos` on this
                                        // line. Only afterwards does its result replace that list.
                                        downloadInfos = DownLoadDao.queryByBookAndType(bookId, chapterId, 1);
                                        downloadInfos = buildDownloadInfos(contents);
                                    }
                                    refreshAdapter();
                                }
                            }
                            requestChapterList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(int errorCode, Object error) {
                        requestChapterList();
                    }

                    @Override
                    public void failed(Object error) {
                        requestChapterList();
                    }
                });
            }
        }, 10);

    }

    /**
     * Starts a download only on Wi-Fi. It first records the current item and shows the dialog with
     * a cancel button, then queues the task. On another connection it hands the decision to
     * `DialogHelper`'s Wi-Fi dialog. When offline it only shows a toast.
     */
    private void startDownload(ModuleContent content, DownLoadInfo downLoadInfo, ItemHolder holder, int position) {
        if (NetworkUtils.isOnline()) {
            if (NetworkUtils.isWifiOnline()) {// wifi状态
                showDownloadState(downLoadInfo, content, holder, position);
                DownLoadManager.getInstance().addTask(downLoadInfo);
            } else {
                // 显示wifi提示框
                DialogHelper.showContentWifiDialog(this, downLoadInfo, content, holder, position);
            }
        } else {// 无网络, 提示用户打开网络
            ToastUtil.INSTANCE.toastCenterNoNetError();
        }
    }

    /**
     * Fetches the chapter's modules from the server through `EpaperApi`. On success it stores them
     * under the same cache key that `loadChapterData` reads, then rebuilds the list. Failures
     * switch to an error view only when nothing is loaded yet, so cached content stays visible
     * after a failed refresh.
     */
    private void requestChapterList() {
        EpaperApi.getInstance().postObject(bookId, chapterId, null, isFormMode, new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {
            @Override
            public void failed(int errorCode, Object error) {
                super.failed(errorCode, error);
                if (null == modules || modules.size() == 0) {
                    if (NetworkUtils.isOnline() == false || error instanceof TimeoutError) {
                        showContainer(ContainerType.TYPE_NO_NET_FAILED);
                    } else {
                        // Error codes 17 and 27 get no server-error toast. The base
                        // `RequestCallback.failed` already ran first.
                        if (errorCode != 17 && errorCode != 27) {
                            ToastUtil.INSTANCE.toastCenterError(R.string.server_error);
                        }

                    }
                }
            }

            @Override
            public void success(Object data) {
                try {
                    modules = (ArrayList<Module>) data;
                    // An empty or null reply shows the no-data view, but leaves `contents` and the
                    // adapter as they were.
                    if (null == modules || modules.size() == 0) {
                        showContainer(ContainerType.TYPE_NO_DATA);
                    } else {
                        showContainer(ContainerType.TYPE_HAVE_DATA);
                        UserCacheManager.getInstance().putSerializable("SHARE_KEY_BOOK_CHAPTER" + bookId + chapterId, modules);
                        buildContentList();
                        if (!isFormMode) {
                            downloadInfos = DownLoadDao.queryByBookAndType(bookId, chapterId, 1);
                            downloadInfos = buildDownloadInfos(contents);
                        }
                        refreshAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object error) {
                super.failed(error);
                if ((null == modules || modules.size() == 0) && (NetworkUtils.isOnline() == false || error instanceof TimeoutError)) {
                    showContainer(ContainerType.TYPE_NO_NET_FAILED);
                }
            }
        });

    }

    /**
     * Passes the current list, position map and merged records to the adapter. In form mode
     * `downloadInfos` is never rebuilt, so the adapter gets its last value.
     */
    private void refreshAdapter() {
        adapter.updateData(contents, moduleByPosition, downloadInfos);
    }

    /**
     * Rebuilds `contents` and `moduleByPosition` together from `modules`, so position keys always
     * line up with list indexes. Modules with a null or empty resource list add nothing.
     */
    private void buildContentList() {
        moduleByPosition.clear();
        contents.clear();
        for (Module module : modules) {
            List<ModuleContent> moduleContents = module.getResourceList();
            if (moduleContents != null && moduleContents.size() > 0) {
                for (int i = 0; i < moduleContents.size(); i++) {
                    ModuleContent currentDbContent = moduleContents.get(i);
                    // 对于已经被删除的资源我们不做显示
                    if (TextUtils.isEmpty(currentDbContent.isDeleted) || !currentDbContent.isDeleted.equals("1")) {
                        contents.add(moduleContents.get(i));
                        // The key is the new list size, which is the content's 1-based position.
                        // Deleted items (`isDeleted` equal to "1") are skipped and do not take a
                        // position.
                        moduleByPosition.put(contents.size(), module);
                    }
                }
            }
        }
    }

    /**
     * Merges records built from the visible contents with the stored rows in the `downloadInfos`
     * field. A stored type-1 row with the same module id and version id is refreshed with the
     * current URL, path, size, chapter name and free/required flags. Otherwise a new row with
     * status 0 is created. Every resulting row is saved, and only rows for current contents are
     * returned, so stored rows for removed contents drop out of the list.
     */
    private List<DownLoadInfo> buildDownloadInfos(List<ModuleContent> contents) {

        List<DownLoadInfo> infos = new ArrayList<>();
        List<DownLoadInfo> currentInfos = new ArrayList<>();
        collectDownloadInfos(infos, contents);
        for (DownLoadInfo info : infos) {
            boolean isExist = false;
            if (info != null) {
                // This reads the field, not the parameter, so the field must hold the DAO query
                // result when this runs.
                for (DownLoadInfo existInfo : downloadInfos) {
                    if (existInfo != null
                            && existInfo.getModuleId().equals(info.getModuleId())
                            && existInfo.getVersionId().equals(info.getVersionId()) && existInfo.getType() == 1) {
                        existInfo.setChapterName(info.getChapterName());
                        existInfo.setUrl(info.getUrl());
                        existInfo.setSavePath(info.getSavePath());
                        existInfo.setSize(info.getSize());
                        existInfo.setIsFree(epaperInfo.getIsFree());
                        existInfo.setIsKaoShi(epaperInfo.getRequired());
                        isExist = true;
                        currentInfos.add(existInfo);
                        Log.d("DownLoadInfos", "#####for  insertDetail############");
                        // A row left at status 2 is stored as status 4. In `downloadOrOpen`,
                        // status 4 resumes only after rechecking the network, rather than the
                        // pause that status 2 triggers.
                        if (existInfo.getStatus() == 2) {
                            existInfo.setStatus(4);
                        }
                        DownLoadDao.saveOrUpdate(existInfo);
                        break;
                    }
                }
                if (!isExist) {
                    if (info.getType() == 1) {
                        DownLoadInfo contentDowload = new DownLoadInfo();
                        contentDowload.setBookId(bookId);
                        contentDowload.setChapterId(chapterId);
                        contentDowload.setBookName(epaperInfo.getProductName());
                        contentDowload.setIconUrl(epaperInfo.getCover());
                        contentDowload.setIsFree(epaperInfo.getIsFree());
                        contentDowload.setIsKaoShi(epaperInfo.getRequired());
                        contentDowload.setVersionId(info.getVersionId());
                        contentDowload.setType(1);
                        contentDowload.setModuleId(info.getModuleId());
                        contentDowload.setChapterName(info.getChapterName());
                        contentDowload.setUrl(info.getUrl());
                        contentDowload.setSavePath(info.getSavePath());
                        contentDowload.setStatus(0);
                        contentDowload.setSize(info.getSize());
                        contentDowload.setResourceName(info.getResourceName());
                        contentDowload.setResourceType(info.getResourceType());
                        // The new row copies the built record's values and adds book name, cover,
                        // free flag and required flag from `epaperInfo`, which is why this path
                        // needs the non-form-mode objects.
                        currentInfos.add(contentDowload);
                        DownLoadDao.saveOrUpdate(contentDowload);
                        Log.d("DownLoadInfos", "#####getType  insertDetail############");

                    }

                }
            }
        }
        return currentInfos;

    }

    /**
     * Builds an unsaved type-1 record for each non-null content. It sets the URL, save path,
     * chapter data from `catalogueInfo`, and the module id from the 1-based position map. Records
     * are appended to the given list in content order.
     */
    private void collectDownloadInfos(List<DownLoadInfo> downloadInfos, List<ModuleContent> contents) {
        for (int i = 0; i < contents.size(); i++) {
            ModuleContent content = contents.get(i);
            if (content != null) {
                // `i + 1` converts the list index to the 1-based key. If no module is found, the
                // module id stays unset on the record.
                Module module = moduleByPosition.get(i + 1);
                String savePath = content.getResourceUrl();
                DownLoadInfo info = new DownLoadInfo();
                info.setUrl(savePath);
                info.setChapterId(catalogueInfo.getId());
                info.setChapterName(catalogueInfo.getName());
                info.setHash(catalogueInfo.getHash());
                info.setIsFree(epaperInfo.getIsFree());
                info.setSavePath(FileUtils2.resolveDownloadPath(savePath));
                info.setType(1);
                info.setResourceName(content.getResourceName());
                info.setResourceType(content.getResourceType());
                if (module != null) {
                    info.setModuleId(module.getModuleInfo().getModuleId() + "");
                }
                info.setVersionId(content.getVersionId());
                // The size is kept only when the text has a space, taking the part before the
                // first one: "3.2 MB" becomes "3.2". A size without a space leaves the record's
                // size unset.
                if (!TextUtils.isEmpty(content.getFileSize()) && (content.getFileSize().contains(" "))) {
                    String fileSize = content.getFileSize().split(" ")[0];
                    info.setSize(fileSize);
                }
                downloadInfos.add(info);
            }
        }
    }

    /**
     * Shows exactly one of the no-network view, the no-data view or the list. Any type other than
     * the two error types shows the list.
     */
    private void showContainer(ContainerType containerType) {
        if (containerType == ContainerType.TYPE_NO_NET_FAILED) {
            noNetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else if (containerType == ContainerType.TYPE_NO_DATA) {
            noDataLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point from a tap. With write-storage permission already granted it goes straight to
     * `checkStoragePermission`. Without it, it stores the tap's arguments and shows an explanation
     * dialog whose confirm button resumes the stored tap. The return value is always true.
     */
    private boolean checkPermissionThenDownload(ModuleContent content, DownLoadInfo downLoadInfo, final ItemHolder holder, final int position,
                                                boolean isDownload) {
        if (PermissionUtils.hasPermission(NewContentActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkStoragePermission(content, downLoadInfo, holder, position, true);

        } else {
            // 弹出dialog告诉用户需要存储权限
            pendingContent = content;
            // The stored values are overwritten on each tap without permission, so only the last
            // tap is resumed.
            pendingDownloadInfo = downLoadInfo;
            pendingHolder = holder;
            pendingPosition = position;
            // The dialog is created once and then shown again on later taps; cancelling only
            // dismisses it.
            if (null == permissionDialog) {
                permissionDialog = new CustomDialog(this);
                permissionDialog.setTitle(R.string.get_permiss_title);//设置对话框标题
                permissionDialog.setTitleColor(Color.BLACK);
                permissionDialog.setMessageStyledGravity(getString(R.string.get_sdcard_permiss_content), 16, Color.BLACK,
                        Gravity.LEFT);
                permissionDialog.setPositiveButtonRes(R.string.get_permiss_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.dismiss();
                        checkStoragePermission(pendingContent, pendingDownloadInfo, pendingHolder, pendingPosition, true);
                    }
                });
                permissionDialog.setNegativeButtonRes(R.string.get_permiss_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.dismiss();
                    }
                });
            }
            permissionDialog.show();
        }
        return true;
    }

    /**
     * Called on the main thread for download bus events. It records the event's record as
     * `lastEventInfo` before handling it, so a dismiss during handling pauses the right task.
     */
    public void onEventMainThread(DownLoadEvent downLoadEvent) {
        DownLoadInfo downLoadInfo = downLoadEvent.getDownLoadInfo();
        if (null != downLoadInfo) {
            ItemHolder holder = findViewHolder(downLoadInfo);
            lastEventInfo = downLoadInfo;

            handleDownloadStatus(downLoadInfo, holder);
        }
    }

    /**
     * Decides what a tap does with a record. Module id 7 always opens straight away. An empty URL
     * shows a not-published error. Otherwise it registers the row holder and acts on the status:
     * 0/22 start, 1 resumes, 2 pauses, 4 resumes after a network check, 5/25/26 retry, and 3 opens
     * if the file exists or downloads again if not. Statuses 0, 22, 5, 25 and 26 first check free
     * storage and show a storage-full dialog instead of downloading.
     */
    public void downloadOrOpen(ModuleContent content, DownLoadInfo downLoadInfo, final ItemHolder holder, int position, boolean isDownload) {
        // `Integer.valueOf` needs a numeric module id. This branch skips the URL check and status
        // handling entirely.
        if (7 == Integer.valueOf(downLoadInfo.getModuleId())) {
            checkAndOpenContent(content, downLoadInfo, position, isDownload);
        } else if (TextUtils.isEmpty(downLoadInfo.getUrl())) {
            showToastError(R.string.package_no_publish2);
        } else {
            // Registered before any status branch, so status events for this record can find its
            // row.
            viewHolders.put(downLoadInfo, holder);
            switch (downLoadInfo.getStatus()) {
                case 0:
                case 22: {// 未开始状态
                    if (DialogHelper.isStorageInsufficient(downLoadInfo)) {// SD卡空间不足
                        DialogHelper.showSdFullDialog(this, downLoadInfo.getSize());
                    } else {// SD卡空间足够

                        startDownload(content, downLoadInfo, holder, position);
                    }

                }
                break;
                case 1: {// 恢复下载
                    DownLoadManager.getInstance().resumeTask(downLoadInfo);
                }
                break;
                case 2: {// 正在下载，暂停下载
                    DownLoadManager.getInstance().pauseTask(downLoadInfo);
                    }
                    break;
                // Unlike status 1, this path repeats `startDownload`'s online and Wi-Fi checks. It
                // shows the dialog before resuming, or asks through the Wi-Fi dialog.
                case 4: // 检查网络后恢复下载
                    if (NetworkUtils.isOnline()) {
                        if (NetworkUtils.isWifiOnline()) {
                            showDownloadState(downLoadInfo, content, holder, position);
                            DownLoadManager.getInstance().resumeTask(downLoadInfo);
                        } else {
                            DialogHelper.showContentWifiDialog(this, downLoadInfo, content, holder, position);
                        }
                    } else {
                        ToastUtil.INSTANCE.toastCenterNoNetError();
                    }
                    break;
                case 5:// 下载异常
                case 25: // 下载异常，SD卡空间不足
                case 26: // 解压异常
                    if (DialogHelper.isStorageInsufficient(downLoadInfo)) {// SD卡空间不足
                        DialogHelper.showSdFullDialog(this, downLoadInfo.getSize());
                    } else {// SD卡空间足够
                        startDownload(content, downLoadInfo, holder, position);
                    }
                    break;
                // The path here is built from the record's ids with the tapped content's version
                // id, while `handleDownloadStatus` derives it from the record alone.
                case 3:// 表示已下载
                    String savePath = StoragePaths.getResourceJsonPathById(downLoadInfo.getBookId(), downLoadInfo.getChapterId(), downLoadInfo
                            .getModuleId(), content.getVersionId());

                    if (new File(savePath).exists()) {

                        checkAndOpenContent(content, downLoadInfo, position, isDownload);

                    } else {
                        // A missing file resets status and progress in memory only; the record is
                        // saved again only by later download updates.
                        downLoadInfo.setStatus(0);
                        downLoadInfo.setProgress(0);
                        startDownload(content, downLoadInfo, holder, position);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Unregisters from both buses if still registered, since `onStop` may already have removed the
     * download bus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventHub.getDownloadBus().isRegistered(this)) {
            EventHub.getDownloadBus().unregister(this);
        }
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this);
        }
    }

    /**
     * Stops listening for download events and closes the progress dialog only when this activity
     * is no longer on top. The registration is kept otherwise.
     */
    @Override
    protected void onStop() {
        if (EventHub.getDownloadBus().isRegistered(this) && !isTopActivity()) {
            EventHub.getDownloadBus().unregister(this);
            hideDownloadProgress();

        }
        super.onStop();
    }

    /**
     * Registers for download events on each resume, so a subscription dropped in `onStop` is
     * restored before the activity is visible again.
     */
    @Override
    protected void onResume() {
        if (!EventHub.getDownloadBus().isRegistered(this)) {
            EventHub.getDownloadBus().register(this);
        }
        super.onResume();
    }

    @Override
    protected void findViews() {
        titleBar = (TitleBar) findViewById(R.id.activity_base_titlebar);
        listView = (ListView) findViewById(R.id.list_view);
        noDataLayout = (LinearLayout) findViewById(R.id.list_nodata);
        retryButton = (Button) findViewById(R.id.btn_retry);
        noNetLayout = (LinearLayout) findViewById(R.id.ll_no_net);
        listView.setOnItemClickListener(onItemClickListener);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChapterList();
            }
        });

    }

    /**
     * Form mode titles the page with the extra's title. Otherwise the catalogue name is used. The
     * adapter shares the `contents` list and position map, which later rebuilds fill in place.
     */
    @Override
    protected void init() {
        if (isFormMode) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(catalogueInfo.getName());
        }
        adapter = new ModuleProgressAdapter(this, contents, moduleByPosition);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadChapterData();
    }
    @Override
    protected void initEvent() {

        // Closing the progress dialog pauses the task of the last event record when its status is
        // 1 or 2. Other statuses are left alone.
        setDownloadProgressOnDismissListener(new DownloadProgressDialog.DismissListener() {
            @Override
            public void onDialogDismissed(DownloadProgressDialog mDialog) {
                if (lastEventInfo != null) {
                    int status = lastEventInfo.getStatus();
                    if (status == 1 || status == 2) {
                        DownLoadManager.getInstance().pauseTask(lastEventInfo);

                    }
                }
            }
        });
        // The default bus delivers `HideDownloadDialogBean`, whose handler closes the progress
        // dialog. It stays registered until `onDestroy`.
        EventHub.getDefault().register(this);
    }

    /**
     * Reads the launch extras before the views are built. Outside form mode, a missing
     * `EpaperInfo` or `CatalogueInfo` leaves the book id or chapter id null.
     */
    @Override
    protected void preCreate() {
        isFormMode = getIntent().getBooleanExtra("INTENT_FLAG_FORM", false);
        if (isFormMode) {
            bookId = getIntent().getStringExtra("INTENT_FLAG_BOOKID");
            chapterId = getIntent().getStringExtra("INTENT_FLAG_CID");
            title = getIntent().getStringExtra("INTENT_FLAG_TITLE");
        } else {
            epaperInfo = (EpaperInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
            catalogueInfo = (CatalogueInfo) getIntent().getSerializableExtra("INTENT_FLAG_CATALOGUE_INFO");
            if (epaperInfo != null) {
                bookId = epaperInfo.getPackageId();
            }
            if (catalogueInfo != null) {
                chapterId = catalogueInfo.getId();
            }
            // -1 is the default meaning no service was passed in. `checkAndOpenContent` checks for
            // this value before routing the user to a service.
            serviceId = getIntent().getIntExtra("INTENT_FLAG_SERVICE_ID", -1);
            serverList = (List<EpaperInfo.Server>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Records the content, position and holder of a download that is starting. It then shows the
     * progress dialog with a cancel button, so the user can stop it, and the dismiss listener
     * pauses the task.
     */
    public void showDownloadState(DownLoadInfo downLoadInfo, ModuleContent content, ItemHolder holder, int position) {
        currentContent = content;
        currentPosition = position;
        currentHolder = holder;
        showDownloadProgress();
        showCancelButtonOfDownloadProgress();
    }

    /**
     * Closes the progress dialog whenever a `HideDownloadDialogBean` event is received.
     */
    public void onEventMainThread(HideDownloadDialogBean downLoadEvent) {
        hideDownloadProgress();
    }
}
