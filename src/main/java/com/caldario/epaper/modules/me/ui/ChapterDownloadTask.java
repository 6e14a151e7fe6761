/*
 * Runnable that ChapterLoadTask posts to the activity's uiHandler. It opens the tapped catalogue
 * entry using the record that was looked up, with goon set to true.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.util.download.DownLoadInfo;

class ChapterDownloadTask implements Runnable {
    final ChapterLoadTask loadTask;
    final DownLoadInfo downloadInfo;

    ChapterDownloadTask(ChapterLoadTask chapterLoadTask, DownLoadInfo info) {
        this.loadTask = chapterLoadTask;
        this.downloadInfo = info;
    }

    @Override
    public void run() {
        loadTask.activity.openCatalogue(loadTask.catalogueInfo, downloadInfo, loadTask.holder, true);
    }
}
