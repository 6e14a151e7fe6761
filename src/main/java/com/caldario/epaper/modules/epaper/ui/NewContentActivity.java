/*
 * Shows the content items of one downloaded chapter and starts loading whichever item is tapped.
 * init reads the download info, paper info, service id and server list from the intent. loadData
 * reads the chapter's main JSON, and its catalogue path feeds getCatalogueFile, which flattens
 * every module's resource list into one list and records each row's module. A tap finds that
 * module, shows a progress dialog and passes the item to ModuleDownloadHelper, and a result
 * without a valid service leads to a service page or a selection dialog. The dialog closes when a
 * HideDownloadDialogBean arrives through EventCenter, so registration in initEvent must come
 * before taps.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.HideDownloadDialogBean;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.util.ServiceSelectDialog;
import com.caldario.epaper.modules.me.bean.CheckValidBean;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.ClickThrottle;
import com.caldario.epaper.util.ModuleDownloadHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.widget.ItemNoMoreBottom;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.TitleBar;
import com.google.gson.reflect.TypeToken;

import app.api.EpaperApi;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import event.EventCenter;

import epaper.adapter.ModuleListAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节内容列表页面
 */
public class NewContentActivity extends BaseActivity {
    private ListView listView;
    private TitleBar titleBar;
    private ModuleListAdapter adapter;
    private EpaperInfo epaperInfo;
    /**
     * Kept (non-deleted) items from all modules in catalogue order; an item's index here is its
     * ListView position, because no header is ever added.
     */
    private List<ModuleContent> contents = new ArrayList<>();
    /**
     * Maps an index in contents to the module that owns the item at that index; it is filled
     * together with contents, so the two stay aligned.
     */
    private Map<Integer, Module> moduleByPosition = new HashMap<>();
    private List<Module> modules = new ArrayList<>();
    private DownLoadInfo downloadInfo;
    /**
     * Module of the most recently tapped row, replaced on every tap.
     */
    private Module module;
    private ServiceDetail serviceDetail;
    private EApplication app;
    /**
     * -1 when the intent carries no service id, and only then does the tap handler act on an
     * invalid-service result.
     */
    private int serviceId;
    private String jsonVersion;
    private List<EpaperInfo.Server> servers;

    @Override
    protected int setView() {
        return LayoutRes.activity_new_content;
    }

    @Override
    protected void findViews() {
        titleBar = (TitleBar) findViewById(ResourceIds.activity_base_titlebar);
        listView = (ListView) findViewById(ResourceIds.list_view);
    }

    @Override
    protected void init() {
        // The download info extra is required, because the title below and both JSON reads call
        // methods on it.
        downloadInfo = (DownLoadInfo) getIntent().getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
        epaperInfo = (EpaperInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        serviceId = getIntent().getIntExtra("INTENT_FLAG_SERVICE_ID", -1);
        servers = (List<EpaperInfo.Server>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        titleBar.setTitle(downloadInfo.getChapterName());
        app = EApplication.getInstance2();

    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(itemClickListener);
        EventCenter.getInstance().register(this);
    }

    @Override
    protected void loadData() {
        // Reads the chapter's main JSON, located by book and chapter id, on a background path; the
        // catalogue is read only after this succeeds.
        EpaperApi.getInstance().readJsonFileAsync(StorageUtils.getMainJsonPath(downloadInfo.getBookId(), downloadInfo.getChapterId()), Main.class, new RequestCallback(this, EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void failed(int errorCode, Object errorMessage) {
                super.failed(errorCode, errorMessage);
            }

            @Override
            public void failed(Object errorMessage) {
                // The failure payload is cast to int and used as the toast text, so it must be an
                // Integer.
                CWToast.makeText(NewContentActivity.this, (int) errorMessage, Toast.LENGTH_LONG,true).setToastType(0).show();
            }

            @Override
            public void success(Object result) {
                Main main = (Main) result;
                getCatalogueFile(main.getCatalogueFile(), main.getJsonVersion());
                jsonVersion = main.getJsonVersion();
            }
        });
        // This runs right after the read starts, without waiting for it, and only warns; the local
        // file reads proceed regardless.
        if (!NetworkUtils.isOnline()) {
            ToastUtil.INSTANCE.toastCenterNoNetError();
        }
    }

    private void getCatalogueFile(String fileUrl, String version) {
        Type type = new TypeToken<List<Module>>() {
        }.getType();
        // The catalogue path in the main JSON is relative to the app's base directory.
        String url = AppConfig.getBaseDir() + File.separator + fileUrl;
        EpaperApi.getInstance().readJsonFileAsync(url, type, new RequestCallback(this, EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void failed(Object errorMessage) {
                CWToast.makeText(NewContentActivity.this, (int) errorMessage, Toast.LENGTH_LONG,true).setToastType(0).show();
            }

            @Override
            public void success(Object result) {
                modules = (List<Module>) result;
                if (modules == null) {
                    return;
                }
                // Example: module A holds a1, a2 (deleted), a3 and module B holds b1. a1 maps key
                // 0 to A and is added at 0; a2 maps key 1 to A and is skipped; a3 maps key 1 to A
                // again and is added at 1; b1 maps key 2 to B. The result is 0→A, 1→A, 2→B,
                // matching contents.
                for (Module module : modules) {
                    List<ModuleContent> mcs = module.getResourceList();
                    if (mcs != null && mcs.size() > 0) {
                        for (int i = 0; i < mcs.size(); i++) {
                            // The key is the index the item would take, written before the deleted
                            // check so that a skipped item's key is later overwritten by the next
                            // kept item.
                            moduleByPosition.put(contents.size(), module);
                            ModuleContent mc = mcs.get(i);
                            // Only the exact string "1" marks an item deleted; a null or empty
                            // flag keeps it.
                            if (!TextUtils.isEmpty(mc.isDeleted) && mc.isDeleted.equals("1")) {
                                continue;
                            }
                            contents.add(mcs.get(i));
                        }
                    }
                }
                adapter = new ModuleListAdapter(NewContentActivity.this, contents, moduleByPosition);
                listView.setAdapter(adapter);
                // The footer is added only for an empty list, so it never shifts the position of a
                // real item.
                if (contents == null || contents.size() == 0) {
                    ItemNoMoreBottom item = new ItemNoMoreBottom(NewContentActivity.this);
                    listView.addFooterView(item);
                }
            }

            @Override
            public void failed(int errorCode, Object errorMessage) {
                super.failed(errorCode, errorMessage);
            }
        });
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Taps arriving too soon after a previous one are dropped, which prevents starting two
            // loads at once.
            if (!ClickThrottle.allowLongClick()) {
                return;
            }
            // Positions at or past contents.size() are the empty-list footer and are ignored.
            if (position < contents.size()) {
                final ModuleContent mc = contents.get(position);
                module = moduleByPosition.get(position);
                serviceDetail = null;
                final List<ModuleContent> mcs = module.getResourceList();
                // 查找当前内容在所属模块资源列表中的位置
                int curModuleContentPos = 0;
                // The search runs over the module's full resource list, deleted entries included,
                // so the index can differ from the list position; when no entry matches both
                // version ids it stays 0.
                for (int i = 0; i < mcs.size(); i++) {
                    ModuleContent content = mcs.get(i);
                    if (mc.getVersionId().equals(content.getVersionId()) && mc.getParentVersionId().equals(content.getParentVersionId())) {
                        curModuleContentPos = i;
                        break;
                    }
                }
                int moduleId = ((downloadInfo != null) && (downloadInfo.getType() == 1)) ? Integer.parseInt(downloadInfo.getModuleId()) :
                        module.getModuleInfo().getModuleId();
                // Shown before the helper runs; it is hidden only by the HideDownloadDialogBean
                // event, not by the callbacks below.
                showDownloadProgress();
                ModuleDownloadHelper.loadModuleContent(NewContentActivity.this, downloadInfo, module, epaperInfo, mc, serviceId,servers, curModuleContentPos, false, false, new com.caldario.mobilelib.i.RequestCallback() {
                    @Override
                    public void success(Object result) {
                        final CheckValidBean validBean = (CheckValidBean) result;
                        // An isValid of 0 means the user needs a service; this applies only when
                        // the page was opened without a service id.
                        if (serviceId == -1 && validBean != null && validBean.isValid == 0) {
                            ServiceSelectDialog.OnServiceSelectListener listener = new ServiceSelectDialog.OnServiceSelectListener() {
                                @Override
                                public void onServiceSelected(int index) {
                                    PageNavigator.openServiceDetail(NewContentActivity.this, StringIds.go_back, validBean.services.get(index).id, -1, 22, validBean.msg);
                                }
                            };
                            final ServiceSelectDialog dialog = new ServiceSelectDialog(NewContentActivity.this, validBean.services, listener);
                            try {
                                // With one service the detail page opens directly; with several,
                                // the dialog lists them, takes validBean.msg as its title, and
                                // opens the chosen one through the listener. Any exception here is
                                // swallowed.
                                if (validBean.services.size() == 1) {
                                    PageNavigator.openServiceDetail(NewContentActivity.this, StringIds.go_back, validBean.services.get(0).id, -1, 22, validBean.msg);
                                } else {
                                    dialog.show();
                                    dialog.setTitleText(validBean.msg);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Failures are not handled here; the progress dialog still depends on the
                    // event to close.
                    @Override
                    public void failed(Object errorMessage) {

                    }

                    @Override
                    public void failed(int errorCode, Object errorMessage) {

                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so a destroy before initEvent ran does not call
        // unregister.
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    /**
     * Receives the event posted through EventCenter that ends the progress shown when a row was
     * tapped.
     */
    public void onEventMainThread(HideDownloadDialogBean event) {
        hideDownloadProgress();
    }
}
