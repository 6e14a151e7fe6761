/*
 * Coordinates downloading, unzipping and record-keeping for DownLoadInfo entries through a lazily
 * created singleton. taskList holds the entries in memory, and taskMap maps the version id of type
 * 1 entries, or the chapter id of other types, to the engine task running them. Public calls and
 * engine callbacks set a numeric status on an entry, save it on a thread pool through DownLoadDao
 * and post a DownLoadEvent. A finished download is checked for storage and then unzipped into
 * zipDir, ending in status 3 on success or 26 on failure. The constructor reloads unfinished
 * records and resumes them.
 */
package com.caldario.epaper.util.download;

import android.text.TextUtils;
import android.util.Log;

import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ZipHelper;

import java.io.File;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bus.EventCenter;
import event.DownLoadEvent;
import downloader.DownloadEngine;
import downloader.DownloadListener;
import downloader.TransferTask;

public class DownLoadManager {
    private static DownLoadManager instance;
    public final static String cacheDir = AppConfig.getCacheDir();
    /**
     * Read once when the class loads; every unzip extracts into this directory.
     */
    public final static String zipDir = AppConfig.getZipDir();
    /**
     * Entries this instance works on; lookups go through indexOf, so they use DownLoadInfo.equals.
     */
    private List<DownLoadInfo> taskList;
    /**
     * One engine task per key: a new download under the same key replaces the earlier value, and
     * the completed and paused callbacks remove it.
     */
    private Map<String, TransferTask> taskMap = new HashMap<>();

    /**
     * Building the singleton reads the database and may start downloads and unzips before
     * getInstance returns.
     */
    private DownLoadManager() {
        loadTasks();
    }

    public static DownLoadManager getInstance() {
        // This check runs without a lock; createInstance repeats it under the class lock, so only
        // one instance is built.
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * The stored download records of a book with the given type.
     */
    public static List<DownLoadInfo> getDownLoadInfos(String bookId, int type) {
        return DownLoadDao.queryByBookAndTypeOnly(bookId, type);
    }

    public static void saveOrUpdate(DownLoadInfo info) {
        DownLoadDao.saveOrUpdate(info);
    }

    /**
     * Saves on the pool, with 10 passed as executeSmall's second argument; callers go on at once,
     * so the row may be written after the event is posted.
     */
    private void saveInfoAsync(final DownLoadInfo info) {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                DownLoadDao.saveOrUpdate(info);
            }
        }, 10);
    }

    /**
     * The key is derived from the book and chapter ids by FileUtils2.cryptoTransform and set on
     * the entry; it reaches the database with the entry's next save.
     */
    private void updateKey(final DownLoadInfo task) {
        CWLog.i("se7en", "completed");
        task.setKey(FileUtils2.cryptoTransform(task.getBookId(), task.getChapterId()));
    }

    /**
     * load package info from database
     */
    private void loadTasks() {

        // Only statuses 1, 2, 4, 5 and 22 are loaded, so entries stopped with status 0 or finished
        // with status 3 are not resumed.
        taskList = DownLoadDao.queryUnfinished();

        if (taskList.size() > 0) {
            resumeUnfinished();
        }
    }

    /**
     * Each call sets the engine to one thread and creates a fresh engine task tagged with the
     * entry, so listener callbacks can recover it through getTag. The task goes into taskMap
     * before it starts, so pauseTask and stopTask can find it.
     */
    private void startDownload(DownLoadInfo tempBean) {
        TransferTask task = null;
        DownloadEngine instance = DownloadEngine.getInstance();
        instance.setMaxThreads(1);
        task = instance.create(tempBean.getUrl())
                .setPath(tempBean.getSavePath())
                .setProgressCallbackTimes(15)
                .setTag(tempBean)
                .setListener(downLoadListener);
        if (tempBean.getType() == 1) {
            taskMap.put(tempBean.getVersionId(), task);
        } else {
            taskMap.put(tempBean.getChapterId(), task);
        }
        task.start();
    }

    /**
     * start to unzip package
     */
    private void startUnzip(DownLoadInfo task) {
        CWLog.i("se7en", "STATU_UPZIPING");
        DownLoadInfo tempBean = findTask(task);
        if (tempBean == null) {
            tempBean = task;
        }
        if (tempBean == null) {
            return;
        }
        final DownLoadInfo tempTask = tempBean;

        Log.d("xixin", "-------------点击18---解压了");
        // Status 22 is saved before unzipping, so if the app stops midway, queryUnfinished returns
        // the entry and resumeUnfinished restarts the unzip.
        tempTask.setStatus(22);
        saveInfoAsync(tempTask);
        EventCenter.getDefault().post(new DownLoadEvent(tempTask, null));

        Log.d("upzip", "##########DownLoad startUpZip##########");

        // Extracts the downloaded file at savePath into zipDir; one of the callbacks below runs
        // when it ends.
        ZipHelper.getInstance().unzipAsync(tempTask.getSavePath(), zipDir,
                new RequestCallback() {

                    @Override
                    public void success(Object arg0) {
                        CWLog.e("DownLoad", "##########upzip success##########");
                        // The key is set before the save below so it is stored together with
                        // status 3; removing the entry from taskList ends in-memory tracking.
                        updateKey(tempTask);
                        tempTask.setStatus(3);
                        if (tempTask != null) {
                            Log.e("MyWorkFragment", "success: 解压成功" + tempTask.getModuleId());
                        }
                        taskList.remove(tempTask);
                        saveInfoAsync(tempTask);
                        CWLog.e("xixin", "-------------点击19---成功了" + tempTask.getStatus());
                        EventCenter.getDefault().post(new DownLoadEvent(tempTask, null));
                    }

                    @Override
                    public void failed(int arg0, Object arg1) {
                        // Both failure forms share one handler.
                        failed(arg1);
                    }

                    @Override
                    public void failed(Object arg0) {
                        Log.d("upzip", "##########DownLoad failed##########");
                        // Deletes the chapter's catalogue directory before marking status 26,
                        // which resumeUnfinished answers with a fresh download.
                        String cataloguePath = StorageUtils.getCatalogueDir(tempTask.getBookId(), tempTask.getChapterId());
                        FileUtils.delete(cataloguePath);
                        tempTask.setStatus(26);
                        saveInfoAsync(tempTask);
                        Log.e("xixin", "-------------点击20---解压失败了" + tempTask.getStatus());
                        EventCenter.getDefault().post(new DownLoadEvent(tempTask, null));

                    }
                });
    }

    private static synchronized void createInstance() {
        if (null == instance) {
            instance = new DownLoadManager();
        }
    }

    /**
     * Reuses the listed instance when an equal entry exists, so status changes land on the object
     * other callers hold. Returns silently when no URL is set; otherwise it fills in a save path
     * derived from the URL, starts the engine task, saves and posts. Any exception is printed and
     * swallowed.
     */
    public void addTask(DownLoadInfo task) {
        try {
            DownLoadInfo tempBean = findTask(task);
            if (tempBean == null) {
                tempBean = task;
            }
            if (tempBean == null || TextUtils.isEmpty(tempBean.getUrl())) {
                return;
            }
            if (TextUtils.isEmpty(tempBean.getSavePath())) {
                tempBean.setSavePath(FileUtils2.resolveDownloadPath(tempBean.getUrl()));
            }
            // An entry is appended only when it is not already listed.
            if (!taskList.contains(tempBean)) {
                taskList.add(tempBean);
            }
            startDownload(tempBean);
            saveInfoAsync(tempBean);
            EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));
            Log.e("MyWorkFragment", "addTask:tempBean.getStatus()== " + tempBean.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The per-item try keeps one failure from aborting the rest. stopTask drops the entry even
     * when no engine task exists, and the catalogue directory is then deleted.
     */
    public void deleteTasks(List<DownLoadInfo> packageIds) {
        Log.d("xixin", "-------------点击23---deletePackages");
        if (packageIds == null || packageIds.size() == 0) {
            return;
        }
        for (DownLoadInfo dev : packageIds) {
            try {
                stopTask(dev);
                String cataloguePath = StorageUtils.getCatalogueDir(dev.getBookId(), dev.getChapterId());
                FileUtils.delete(cataloguePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called when a download finishes but storage is short: the catalogue directory is deleted and
     * status 25 saved, which resumeUnfinished answers by downloading again.
     */
    public void onDeleted(DownLoadInfo task) {
        String cataloguePath = StorageUtils.getCatalogueDir(task.getBookId(), task.getChapterId());
        FileUtils.delete(cataloguePath);
        task.setStatus(25);
        saveInfoAsync(task);
        EventCenter.getDefault().post(new DownLoadEvent(task, null));
    }

    /**
     * Returns the instance in taskList that equals the argument, or null; it may be a different
     * object from the argument.
     */
    public DownLoadInfo findTask(DownLoadInfo task) {
        DownLoadInfo tempBean = null;
        int index = taskList.indexOf(task);
        if (index != -1) {
            tempBean = taskList.get(index);
        }
        return tempBean;
    }

    /**
     * Adds an entry that is not listed, then saves status 4 even when no engine task is
     * registered; in that case it returns before posting an event. The map key is chosen by the
     * argument's type, while the id comes from the listed entry.
     */
    public void pauseTask(DownLoadInfo task) {
        DownLoadInfo tempBean = findTask(task);
        if (tempBean == null) {
            taskList.add(task);
            tempBean = task;
        }
        tempBean.setStatus(4);
        saveInfoAsync(tempBean);
        Log.i("lqi", "----------------------pauseTask-----------ChapterId: ----------" + tempBean.getChapterId());
        TransferTask downloadTask = null;
        if (task.getType() == 1) {
            downloadTask = taskMap.get(tempBean.getVersionId());
        } else {
            downloadTask = taskMap.get(tempBean.getChapterId());

        }
        if (downloadTask == null) {
            return;
        }
        // The engine's paused callback later saves status 4 again and removes the map entry.
        DownloadEngine.getInstance().pause(downloadTask.getId());
        EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));
        Log.e("MyWorkFragment", "pauseTask:tempBean.getStatus()== " + tempBean.getStatus());
    }

    /**
     * Saves status 2 and starts a new engine task for the entry, first adding it to taskList when
     * it is not listed.
     */
    public void resumeTask(DownLoadInfo info) {
        CWLog.i("se7en", "resumeTask");
        Log.d("xixin", "-----------暂停状态--------");
        DownLoadInfo task = findTask(info);
        if (task == null) {
            taskList.add(info);
            task = info;
        }
        task.setStatus(2);
        Log.d("xixin", "-----------暂停状态改变状态--------" + task.getStatus());
        saveInfoAsync(task);
        startDownload(task);
        Log.e("MyWorkFragment", "resumeTask:tempBean.getStatus()== " + task.getStatus());
        EventCenter.getDefault().post(new DownLoadEvent(task, null));
    }

    /**
     * resume unfinished task
     */
    public void resumeUnfinished() {
        try {
            // addTask appends only entries that are not yet listed, so this loop does not grow
            // taskList. The catch ends the loop if the list is changed elsewhere.
            for (DownLoadInfo task : taskList) {
                // Statuses 0, 1, 2 and 4 restart the download; 5, 25 and 26 go through addTask,
                // which also fills in a missing save path; 22 restarts the unzip. Any other status
                // is skipped.
                switch (task.getStatus()) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        resumeTask(task);
                        break;

                    case 25:
                    case 5:
                    case 26:

                        addTask(task);
                        break;
                    case 22:
                        startUnzip(task);
                        break;
                }
            }
        } catch (ConcurrentModificationException e) {
        }

    }

    /**
     * Pauses the engine task if one is registered for the key, then drops the entry from taskList
     * and saves status 0.
     */
    public void stopTask(DownLoadInfo task) {
        CWLog.i("se7en", "stopTask");
        DownLoadInfo tempBean = findTask(task);
        if (tempBean == null) {
            tempBean = task;
        }

        // Picks the key by the same rule as startDownload: version id for type 1, chapter id
        // otherwise.
        TransferTask downloadTask = null;
        if (task.getType() == 1) {
            downloadTask = taskMap.get(tempBean.getVersionId());
        } else {
            downloadTask = taskMap.get(tempBean.getChapterId());
        }
        if (downloadTask != null) {
            DownloadEngine.getInstance().pause(downloadTask.getId());
        }
        if (taskList.contains(tempBean)) {
            taskList.remove(tempBean);
        }
        Log.d("xixin", "-------------点击21---下载状态变成0");
        tempBean.setStatus(0);
        saveInfoAsync(tempBean);
        EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));
    }

    public void stopTaskList() {
        // Walks backwards because stopTask removes the current entry; only entries with status 1
        // or 2 are stopped.
        for (int i = taskList.size() - 1; i >= 0; i--) {
            DownLoadInfo taskBean = taskList.get(i);
            if (taskBean.getStatus() == 1 || taskBean.getStatus() == 2) {
                Log.d("xixin", "-------------点击24---stopTaskList");
                stopTask(taskBean);
            }
        }
    }


    /**
     * Shared by every engine task; each callback reads its entry back from the tag set in
     * startDownload.
     */
    DownloadListener downLoadListener = new DownloadListener() {
        @Override
        protected void completed(TransferTask task) {
            Log.i("lqi", "---completed: ");
            DownLoadInfo tempBean = (DownLoadInfo) task.getTag();
            // Status 24 is posted but not saved; the next saved status comes from onDeleted or
            // startUnzip.
            tempBean.setStatus(24);
            EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));
            if (DialogHelper.isStorageInsufficient(tempBean)) {
                onDeleted(tempBean);
            } else {
                startUnzip(tempBean);
            }
            task.toString();
            task.getUrl();
            // The map entry is removed after the unzip has been scheduled; the unzip itself runs
            // asynchronously.
            if (tempBean.getType() == 1) {
                taskMap.remove(tempBean.getVersionId());
            } else {
                taskMap.remove(tempBean.getChapterId());
            }
            CWLog.e("DownLoad", "completed:下载成功 ");
        }

        @Override
        protected void connected(TransferTask task, String etag, boolean isRanged, int connectedCount, int fileSize) {
            Log.i("lqi", "-connected--total: " + fileSize);
            DownLoadInfo tempBean = (DownLoadInfo) task.getTag();
            if (tempBean == null) {
                return;
            }
            // Records the total size the engine reports and saves it; the int is widened for the
            // long LENGTH field.
            tempBean.setLength(fileSize);
            saveInfoAsync(tempBean);
        }

        @Override
        protected void error(TransferTask task, Throwable e) {

            Log.i("lqi", "---error: ");
            String errorCode = " ";
            if (task != null) {
                errorCode = "errorCode" + task + "##############" + task.getUrl();
            }
            FeedbackLogUtil.getInstance().reportErrorLog
                    (103, errorCode, "[下载失败]");
            DownLoadInfo tempBean = (DownLoadInfo) task.getTag();
            // The partial file is deleted so the next attempt starts from nothing; status 5 then
            // makes resumeUnfinished call addTask.
            File file = new File(tempBean.getSavePath());
            if (file.exists()) {
                file.delete();
            }
            tempBean.setStatus(5);
            CWLog.e("DownLoad", "下载失败: " + errorCode + "   " + e.getMessage());
            saveInfoAsync(tempBean);
            EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));

        }

        @Override
        protected void paused(TransferTask task, int soFarBytes, int totalBytes) {
            Log.i("lqi", "---paused: ");
            DownLoadInfo tempBean = (DownLoadInfo) task.getTag();
            tempBean.setStatus(4);
            saveInfoAsync(tempBean);
            // With the map entry gone, a later pauseTask or stopTask finds no engine task for this
            // key until resumeTask starts a new one.
            if (tempBean.getType() == 1) {
                taskMap.remove(tempBean.getVersionId());
            } else {
                taskMap.remove(tempBean.getChapterId());
            }
            EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));

        }

        @Override
        protected void pending(TransferTask task, int soFarBytes, int totalBytes) {
            DownLoadInfo tempBean = (DownLoadInfo) task.getTag();
            // Status 1 is set while the engine has not started transferring; it is saved and
            // posted.
            tempBean.setStatus(1);
            Log.i("lqi", "---pending: ");
            saveInfoAsync(tempBean);
            EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));
        }

        @Override
        protected void progress(TransferTask task, int soFarBytes, int totalBytes) {
            // A zero byte count is ignored, so this callback never posts 0 percent.
            if (soFarBytes == 0) {
                return;
            }
            DownLoadInfo tempBean = (DownLoadInfo) task.getTag();

            // For 512 of 2048 bytes v is 0.25 and progress becomes 25; the cast truncates, so 2047
            // of 2048 shows 99. A totalBytes of 0 gives Infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            float v = (1f * soFarBytes) / totalBytes;
            tempBean.setProgress((int) (100 * v));
            tempBean.setStatus(2);
            System.out.println("lqi -progress: " + v);
            // Progress and status 2 are only posted here, not saved; they reach the database with
            // the entry's next save.
            EventCenter.getDefault().post(new DownLoadEvent(tempBean, null));
        }

        @Override
        protected void warn(TransferTask task) {
            Log.i("lqi", "---warn: ");
        }
    };
}
