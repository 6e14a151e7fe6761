/*
 * Looks up the stored download record for a tapped catalogue entry on a pool thread and stores it
 * as the activity's pendingDownload. It then posts a ChapterDownloadTask to uiHandler, so
 * openCatalogue runs on the thread that created the activity.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.util.download.DownLoadInfo;

class ChapterLoadTask implements Runnable {
    final BuyServiceActivity activity;
    final CatalogueInfo catalogueInfo;
    final BuyServiceActivity.CatalogItemHolder holder;

    ChapterLoadTask(BuyServiceActivity activity, CatalogueInfo catalogueInfo, BuyServiceActivity.CatalogItemHolder holder) {
        this.activity = activity;
        this.catalogueInfo = catalogueInfo;
        this.holder = holder;
    }

    @Override
    public void run() {
        DownLoadInfo downloadInfo = activity.findDownloadInfo(catalogueInfo);
        activity.pendingDownload = downloadInfo;
        activity.uiHandler.post(new ChapterDownloadTask(this, downloadInfo));
    }
}
