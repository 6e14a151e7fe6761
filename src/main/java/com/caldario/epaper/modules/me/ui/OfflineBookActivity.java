/*
 * Lists books that have finished chapter downloads on disk, one row per book with total size and
 * chapter count, and opens a book's chapter list or the in-progress download page. On each
 * onResume, and on each download event with status 3, the download store is re-queried on a worker
 * thread and the rows are rebuilt with buildEpaperList. The UI thread then refills epaperInfos and
 * updates the badge of unfinished downloads. epaperInfos is the list handed to the adapter in
 * init, so it is cleared and refilled in place rather than reassigned.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.OfflineDirectoryAdapter;
import res.DrawableIds;
import res.LayoutIds;
import res.ResourceIds;
import res.StringIds;
import app.util.PageNavigator;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.BitmapMerger;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.widget.IndicateText;

import eventbus.EventBusProvider;
import event.DownLoadEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineBookActivity extends BaseActivity{
    private IndicateText indicateText;
    private LinearLayout emptyLayout;
    private ListView listView;
    /**
     * Service id from the launching intent, -1 when absent; it is passed on to the catalog page.
     */
    private int serviceId;

    private OfflineDirectoryAdapter adapter;
    private List<EpaperInfo> epaperInfos;
    /**
     * Finished chapter downloads from the last refresh; item clicks filter it by book id to find a
     * book's chapters.
     */
    private List<DownLoadInfo> downloadInfos;

    /**
     * 下载完成的书集合转换成EpaperInfo的集合
     */
    private List<EpaperInfo> buildEpaperList() {
        // This local list shadows the field, so the worker thread never changes the list the
        // adapter shows; the UI thread copies it in afterwards.
        List<EpaperInfo> epaperInfos = new ArrayList<>();
        for(DownLoadInfo di : downloadInfos){
            try {
                String catalogueDir = StorageUtils.getCatalogueDir(di.getBookId(), di.getChapterId());
                File dstDirFile = new File(catalogueDir);
                // A chapter whose folder is gone is skipped, so a store record without files adds
                // no row and no count.
                if (!dstDirFile.exists()) {
                    continue;
                }
                EpaperInfo ep = new EpaperInfo();
                ep.setPackageId(""+di.getBookId());
                ep.setProductName(di.getBookName());
                ep.setCover(di.getIconUrl());
                ep.setIsFree(di.getIsFree());
                ep.setRequired(di.getIsKaoShi());
                long chapterLength = BitmapMerger.getFileSize(dstDirFile);
                // Rows are merged through contains and indexOf, so grouping depends on
                // EpaperInfo's equals matching rows built for the same book. For example, two
                // chapters of book 7 of 3 MB and 2 MB give one row of length 5 MB and size 2.
                if(epaperInfos.contains(ep)){
                    EpaperInfo item = epaperInfos.get(epaperInfos.indexOf(ep));
                    item.setLength(item.getLength() + chapterLength);
                    item.setSize(item.getSize() + 1);
                }else{
                    ep.setLength(chapterLength);
                    ep.setSize(1);
                    epaperInfos.add(ep);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return epaperInfos;
    }

    public void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_offline_directory;
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(ResourceIds.offline_directory_lv);
        emptyLayout = (LinearLayout) findViewById(ResourceIds.ll_empty);
        indicateText = (IndicateText) findViewById(ResourceIds.right_indicate_text);
    }

    @Override
    protected void init() {
        setTitleText(StringIds.offline_flies);
        // Registered here and unregistered in onDestroy, so download events reach this page for
        // its whole life.
        EventBusProvider.getInstance().register(this);

        epaperInfos = new ArrayList<>();
        downloadInfos = new ArrayList<>();
        adapter = new OfflineDirectoryAdapter(this, epaperInfos);
        listView.setAdapter(adapter);
        serviceId = getIntent().getIntExtra("INTENT_FLAG_SERVICE_ID",-1);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes epaperInfos, the same list the adapter was given, so it matches
                // the tapped row.
                String packageId = epaperInfos.get(position).getPackageId();
                ArrayList<DownLoadInfo> singleDownloadInfos = new ArrayList<>();
                for (DownLoadInfo info : downloadInfos){
                    // packageId was built from getBookId as a string, so this collects every
                    // finished chapter of the tapped book.
                    if(info.getBookId().equals(packageId)){
                        singleDownloadInfos.add(info);
                    }
                }
                PageNavigator.jumpToOfflineCatalog(OfflineBookActivity.this, singleDownloadInfos,
                        epaperInfos.get(position).getProductName(), StringIds.go_back, serviceId);
            }

        });

        setRightBtnListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // This button is shown only while unfinished downloads exist; see the refresh in
                // onResume.
                PageNavigator.jumpToDownloading(OfflineBookActivity.this, StringIds.go_back);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusProvider.getInstance().unregister(this);
    }

    /**
     * 下载完成订阅消息
     */
    public void onEventMainThread(DownLoadEvent event) {
        DownLoadInfo info = event.getInfo();
        // Any event whose info has status 3 reruns the full refresh through onResume; events with
        // null info are ignored.
        if (info != null && info.getStatus() == 3) {
            onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                final int unfinished = DownLoadDao.queryUnfinished().size();
                // downloadInfos is reassigned here, off the UI thread, and must be set before
                // buildEpaperList reads it.
                downloadInfos = DownLoadDao.queryFinished();
                final List<EpaperInfo> epapers = buildEpaperList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no unfinished downloads the right button and badge are hidden.
                        // Otherwise the badge shows the count, for example "2" for two pending.
                        if (unfinished == 0) {
                            hideRightBtn();
                            indicateText.setVisibility(View.GONE);
                        } else {
                            setRightBtnBG(DrawableIds.selector_icon_downing);
                            indicateText.setVisibility(View.VISIBLE);
                            indicateText.setText("" + unfinished);
                        }
                        // The shown list is changed only here on the UI thread, with
                        // notifyDataSetChanged right after.
                        epaperInfos.clear();
                        epaperInfos.addAll(epapers);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        }, 10);

    }
}
