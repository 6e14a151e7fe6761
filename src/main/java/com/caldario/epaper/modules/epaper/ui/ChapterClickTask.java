/*
 * Pool-thread half of a chapter tap, submitted by startChapterTask. It finds the stored download
 * row for the catalogue, records it as the activity's clickedInfo and logs its name when found. It
 * then posts ChapterClickPostTask to mainHandler with the row, which may be null.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.utils.CWLog;

class ChapterClickTask implements Runnable {
    final CatalogNewActivity activity;
    final CatalogueInfo catalogue;
    final CatalogNewActivity.IconHolder holder;

    ChapterClickTask(CatalogNewActivity activity, CatalogueInfo catalogue, CatalogNewActivity.IconHolder holder) {
        this.activity = activity;
        this.catalogue = catalogue;
        this.holder = holder;
    }

    @Override
    public void run() {
        DownLoadInfo info = activity.findDownLoadInfo(catalogue);
        activity.clickedInfo = info;
        if (null != info) {
            CWLog.e(this.activity.TAG, "run: doClickListener" + info.getChapterName());
        }
        activity.mainHandler.post(new ChapterClickPostTask(this, info));

    }
}
