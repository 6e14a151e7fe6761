/*
 * Main-thread half of a chapter tap: passes ChapterClickTask's catalogue and holder, with the row
 * it found, to handleChapterClick with doClick true.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.util.download.DownLoadInfo;

class ChapterClickPostTask implements Runnable {
    final ChapterClickTask task;
    final DownLoadInfo downLoadInfo;

    ChapterClickPostTask(ChapterClickTask task, DownLoadInfo downLoadInfo) {
        this.task = task;
        this.downLoadInfo = downLoadInfo;
    }

    @Override
    public void run() {
        this.task.activity.handleChapterClick(task.catalogue, downLoadInfo, task.holder, true);
    }
}
