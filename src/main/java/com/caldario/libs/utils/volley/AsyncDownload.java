/*
 * Downloads files over HTTP in the background with a capped number of concurrent slots, and
 * resumes partial transfers from a per-task cache file. Callers add tasks keyed by a tag. addTask
 * puts each task into a priority-ordered wait list and starts a scheduler thread if none is
 * running. Every 500 ms the scheduler moves tasks into the downloading list, starts one worker per
 * task, wakes resumed tasks and watches for stalled progress. Each worker runs run(), which
 * requests the remaining byte range, appends it to the cache file and on success copies it to the
 * save path; the shared map and lists are guarded by the async lock, and results reach listeners
 * as messages through mHandler.
 */
package com.caldario.libs.utils.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;

/**
 * 异步下载类，tag 由用户自定义，用于操作下载任务
 */
public class AsyncDownload
{
    private static final String TAG = "download";

    // 下载过程中无响应时间限制
    private static int DOWNLOADING_TIME_OUT = 60;

    /**
     * Guards downloadThreads, downloadThreadList and downloading, which the caller's thread, the
     * scheduler thread and every worker thread all change; the scheduler also clears mainThread
     * under it.
     */
    private Object async = new Object();

    /**
     * Guards the per-thread pause flag and the waitThreads list shared by puase(), resume() and
     * the worker loop in run().
     */
    private Object puaseAsync = new Object();

    // 下载状态
    private static final int DOWNLOAD_ERROR = -1;

    /**
     * The private codes are the Handler message what values sent by workers and the scheduler;
     * DOWNLOAD_STOP and DOWNLOAD_START are also stored in DownloadThread.status, where their
     * numbers 4 and 5 equal DOWNLOAD_STATUS_RESUME and DOWNLOAD_STATUS_WAIT.
     */
    private static final int DOWNLOAD_DOWNLOADING = 0;

    /**
     * Sent when no transfer took place: the save file already exists or the server answered 416;
     * mHandler calls completed() for it.
     */
    private static final int DOWNLOAD_COMPLETED = 1;

    /**
     * Sent after a full transfer has been copied from the cache file to the save path; mHandler
     * calls both complete() overloads for it.
     */
    private static final int DOWNLOAD_COMPLETE = 2;

    /**
     * Posted when a worker blocks on pause; mHandler's switch has no case for this code, so no
     * listener is called.
     */
    private static final int DOWNLOAD_PUASE = 3;

    private static final int DOWNLOAD_STOP = 4;

    /**
     * Sent once the response has arrived and totalSize is known, before the first byte is written.
     */
    private static final int DOWNLOAD_START = 5;

    /**
     * Public codes returned by addTask and resume and stored in DownloadThread.status;
     * DOWNLOAD_STATUS_DOWNLOADING and DOWNLOAD_STATUS_RESUME share the value 4.
     */
    public static final int DOWNLOAD_STATUS_START = 0;

    public static final int DOWNLOAD_STATUS_PAUSE = 1;

    public static final int DOWNLOAD_STATUS_STOP = 2;

    public static final int DOWNLOAD_STATUS_CANCEL = 3;

    public static final int DOWNLOAD_STATUS_RESUME = 4;

    public static final int DOWNLOAD_STATUS_WAIT = 5;

    public static final int DOWNLOAD_STATUS_DOWNLOADING = 4;

    public static final int DOWNLOAD_STATUS_ALL_COMPLETE = 6;

    public static final int DOWNLOAD_STATUS_WAIT_COMPLETE = 7;

    public static final int DOWNLOAD_STATUS_ERROR = 8;

    public static final int DOWNLOAD_STATUS_TASK_EXISTS = 9;

    /**
     * Number of slots the scheduler fills on each tick; setMaxDownloadCount caps it at 5.
     */
    public static int MAX_DOWNLOAD_COUNT = 2;

    // 单件
    private static AsyncDownload mDownload;

    /**
     * Every task that has not finished, stopped or run out of retries, keyed by the caller's tag.
     * The scheduler exits once this map is empty, and a tag already present makes addTask merge
     * into the existing task.
     */
    private Map<Object, DownloadThread> downloadThreads;

    /**
     * Tasks waiting for a slot: high priority first, middle after the last high or middle entry,
     * low at the end; the scheduler takes entries from index 0.
     */
    private List<DownloadThread> downloadThreadList;

    /**
     * Tasks that hold or wait for a slot; each tick the scheduler visits only the first
     * MAX_DOWNLOAD_COUNT entries, so extra entries appended by resume() wait until earlier ones
     * leave.
     */
    private List<DownloadThread> downloading;

    /**
     * Paused tasks; puase() adds to it and resume() takes from it.
     */
    private List<DownloadThread> waitThreads;

    /**
     * Extra request headers given to every connection built in run(), so a change applies from the
     * next connection onward.
     */
    private Map<String, String> headers;

    /**
     * Global listeners that receive the events of every task, after the task's own
     * OnProgressUpdate list; created by the first addListener call.
     */
    private List<Callback> mCallbacks;

    /**
     * Handler() binds to the Looper of the thread that first calls getInstance(), so all listener
     * calls run on that thread, and that thread must have a Looper.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Every message this class sends carries its DownloadTask in obj.
            DownloadTask task = (DownloadTask) msg.obj;
            List<OnProgressUpdate> temp = task.getOnProgressUpdate();
            // Sizes go to listeners in KiB by integer division, so 5,000,000 bytes is reported as
            // 4882.
            long totalSize = task.getTotalSize() / 1024;
            long downSize = task.getDownSize() / 1024;
            switch (msg.what)
            {
                // 正在下载
                case DOWNLOAD_DOWNLOADING:
                    if (temp != null)
                    {
                        for (OnProgressUpdate current : temp)
                        {
                            if (current != null)
                                current.progressUpdate(totalSize, downSize, task.getTag());
                        }
                    }
                    if (mCallbacks != null)
                    {
                        for (AsyncDownload.Callback current : mCallbacks)
                        {
                            if (current != null)
                                current.progressUpdate(totalSize, downSize,
                                        task.getTag());
                        }
                    }
                    break;
                // 下载完成
                case DOWNLOAD_COMPLETED:
                    CWLog.d("debug",
                            "tag:" + task.getTag() + "     已经下载完");
                    if (temp != null)
                    {
                        for (OnProgressUpdate current : temp)
                        {
                            if (current != null)
                                current.completed(task);
                        }
                    }
                    if (mCallbacks != null)
                    {
                        for (AsyncDownload.Callback current : mCallbacks)
                        {
                            if (current != null)
                                current.completed(task);
                        }
                    }
                    break;
                // 下载出错
                case DOWNLOAD_ERROR:

                    if (temp != null)
                    {
                        for (OnProgressUpdate current : temp)
                        {
                            if (current != null)
                                current.error(msg.arg1, task);
                        }
                    }
                    if (mCallbacks != null)
                    {
                        for (AsyncDownload.Callback current : mCallbacks)
                        {
                            if (current != null)
                                current.error(msg.arg1, task);
                        }
                    }

                    break;
                case DOWNLOAD_COMPLETE:
                    if (temp != null)
                    {
                        for (OnProgressUpdate current : temp)
                        {
                            if (current != null)
                            {
                                current.complete(task);
                                current.complete(totalSize, task.getTag());
                            }
                        }
                    }
                    if (mCallbacks != null)
                    {
                        for (AsyncDownload.Callback current : mCallbacks)
                        {
                            if (current != null)
                            {
                                current.complete(task);
                                current.complete(totalSize, task.getTag());
                            }
                        }
                    }
                    break;
                case DOWNLOAD_START:
                    if (temp != null)
                    {
                        for (OnProgressUpdate current : temp)
                        {
                            if (current != null)
                                current.start(task, downSize, totalSize);
                        }
                    }
                    if (mCallbacks != null)
                    {
                        for (AsyncDownload.Callback current : mCallbacks)
                        {
                            if (current != null)
                                current.start(task, downSize, totalSize);
                        }
                    }
                    break;
            }
            if (msg.what == DOWNLOAD_COMPLETE)
                Log.e(TAG, "下载完成");
        }
    };

    /**
     * When true, the scheduler stops every task it visits and deletes its save file instead of
     * starting it.
     */
    private boolean isStop;

    /**
     * 默认构造方法，初始化下载队列
     */
    private AsyncDownload()
    {

        // downloadThreads and downloadThreadList are created by the first addTask; until then
        // puase, resume and stop return early because the map is null.
        downloading = new ArrayList<AsyncDownload.DownloadThread>();
        waitThreads = new ArrayList<AsyncDownload.DownloadThread>();
    }

    /**
     * Does nothing; the context is not stored.
     */
    public static void setContext(Context context)
    {
    }

    /**
     * 添加任务
     * 
     * @param task
     */
    private void add(DownloadThread task)
    {
        // Registers the thread under its tag and appends it to the end of the queue without regard
        // to priority, unlike addTask, which places it through setPriority.
        synchronized (async)
        {
            downloadThreads.put(task.getThreadTag(), task);
            downloadThreadList.add(task);
        }
    }

    /**
     * 创建不含储存路径的下载任务
     * 
     * @param downloadUrl
     *            目的URL
     * @param onProgressUpdate
     *            下载状态回调方法
     * @param tag
     *            下载编号
     * @return DownloadTask
     */
    private DownloadTask addTask(String downloadUrl,
            Map<String, String> params,
            OnProgressUpdate onProgressUpdate, Object tag)
    {

        // The listener list is created on demand by getOnProgressUpdate, so a null
        // onProgressUpdate leaves the list empty instead of holding null.
        DownloadTask task = new DownloadTask();
        task.setDownloadUrl(downloadUrl);
        task.setParams(params);
        task.setTag(tag);
        if (onProgressUpdate != null)
            task.getOnProgressUpdate().add(onProgressUpdate);
        return task;
    }

    /**
     * Returns the number of bytes already in the cache file, which becomes the Range start; a
     * missing file or a directory gives 0, so the request starts at the beginning.
     */
    private long getCurrDownloadSize(String path)
    {
        File file = new File(path);
        if (file.exists() && !file.isDirectory())
            return file.length();
        else
            return 0;
    }

    /**
     * Lazy singleton created without locking; the first call also decides which thread's Looper
     * mHandler uses.
     */
    public static AsyncDownload getInstance()
    {
        if (mDownload == null)
            mDownload = new AsyncDownload();
        return mDownload;
    }

    /**
     * 获取中优先级任务的插入位置
     */
    private int getMiddleIndex()
    {
        int index = 0;
        synchronized (async)
        {
            // Finds the slot after the last middle or high priority entry, scanning from the end.
            // With [H, M, L] this returns 2. With no such entry, or an empty queue, it returns 0.
            for (int i = downloadThreadList.size() - 1; i >= 0; i--)
            {
                int temp = downloadThreadList.get(i).getPriority();
                if (temp == PRIORITY_MIDDLE || temp == PRIORITY_HIGHT)
                {
                    index = i + 1;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 是否需要重试
     */
    private boolean isReRequest(DownloadThread thread, DownloadTask task, int type)
    {
        // On refusal, the error type goes to listeners in arg1 of a DOWNLOAD_ERROR message, the
        // thread is stopped, which aborts its request, and the task leaves the map.
        boolean flag = isReRequest(thread);

        if (!flag)
        {
            Message msg = mHandler.obtainMessage(DOWNLOAD_ERROR);
            msg.obj = task;
            msg.arg1 = type;
            msg.sendToTarget();
            thread.stop();
            remove(thread);
        }
        return flag;
    }

    /**
     * 删除下载信息
     */
    private void remove(DownloadThread task)
    {
        // Only the map entry is removed; the downloading list is cleared by removeDownloading, so
        // callers call both when a task ends.
        synchronized (async)
        {
            downloadThreads.remove(task.getThreadTag());
            CWLog.d(TAG, "remove:" + task);
        }
    }

    /**
     * 删除下载中信息
     */
    private void removeDownloading(DownloadThread thread)
    {
        synchronized (async)
        {
            downloading.remove(thread);
        }
    }

    /**
     * 下载核心部分
     */
    private void run(DownloadThread thread)
    {
        // downloadCode becomes the message code sent after a transfer; rq records whether this
        // attempt was granted a retry, and is tested after every branch.
        int downloadCode = DOWNLOAD_DOWNLOADING;
        RandomAccessFile saveFile = null;
        HttpMethodBase getConnection = null;
        boolean rq = false;

        DownloadTask task = thread.getTask();
        if (task != null)
        {

            // An existing save file counts as done: no request is made, listeners get
            // DOWNLOAD_COMPLETED, and the task leaves both the map and the downloading list.
            if (new File(task.getSavePath()).exists())
            {
                Message msg = mHandler.obtainMessage(DOWNLOAD_COMPLETED);
                msg.obj = task;
                msg.sendToTarget();
                remove(thread);
                removeDownloading(thread);
                return;
            }
            /** 判断network是否连接 **/
            if (!NetworkUtils.isOnline())
            {
                CWLog.e(TAG, "下载出错:无网络连接");
                // With no network the retry counter still advances. The 10 s sleep runs whether or
                // not a retry was granted, so three offline attempts take about 30 s before
                // ERROR_TYPE_NET_DISABLE is reported.
                rq = isReRequest(thread, task, ERROR_TYPE_NET_DISABLE);
                try
                {
                    Thread.sleep(10000);
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }
            else
            {
                boolean stop = false;
                synchronized (async)
                {
                    // A task whose own stop() was called skips the request and falls through to
                    // the end without retrying.
                    stop = task.isStop();
                }
                if (!stop)
                {
                    try
                    {
                        // If this throws, the failure is reported as ERROR_TYPE_URL through the
                        // retry path, and getConnection stays null so no request is sent.
                        getConnection = HttpHelper.getGetConnection(null,
                                task.getDownloadUrl(), headers);
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        rq = isReRequest(thread, task, ERROR_TYPE_URL);
                    }
                    /** 获取到请求对象后开始连接 **/
                    if (getConnection != null)
                    {
                        // Stored so that stop() and the scheduler's stall check can abort this
                        // request from another thread.
                        thread.setRequest(getConnection);
                        HttpClient httpClient = new HttpClient();
                        // The resume point is read from the cache file rather than from the task's
                        // downSize, so bytes saved by an earlier run are reused.
                        long downedSize = getCurrDownloadSize(task.getCachePath());

                        // 设置http Request的 Head 值
                        getConnection.addRequestHeader("Range", "bytes="
                                + downedSize + "-");
                        // 6000 ms to establish the connection; a stall after that is caught by the
                        // scheduler's DOWNLOADING_TIME_OUT check instead.
                        httpClient.setConnectionTimeout(6000);
                        try
                        {
                            httpClient.executeMethod(getConnection);
                            task.setRunning();
                            int httpCode = getConnection.getStatusCode();
                            // 206 means the server honoured the Range header; 200 means it sent
                            // the whole file, so writing restarts at offset 0.
                            if (httpCode == HttpStatus.SC_PARTIAL_CONTENT
                                    || httpCode == HttpStatus.SC_OK)
                            {
                                if (httpCode == HttpStatus.SC_OK)
                                    downedSize = 0;
                                // getResponseContentLength gives -1 when the length is unknown.
                                // For example, a 206 carrying 3,000 bytes after 7,000 cached bytes
                                // gives a fileSize of 10,000.
                                long api = getConnection
                                        .getResponseContentLength();
                                long fileSize = api + downedSize;
                                InputStream in = getConnection
                                        .getResponseBodyAsStream();
                                // 建立缓存文件
                                if (task.getCachePath() != null)
                                {
                                    int curr = 0;
                                    // rwd mode writes each chunk's content to the device
                                    // synchronously, so the cache length stays usable as a resume
                                    // point.
                                    saveFile = new RandomAccessFile(new File(
                                            task.getCachePath()), "rwd");

                                    // totalSize is set before DOWNLOAD_START so that the start
                                    // callback can report it.
                                    task.setTotalSize(fileSize);
                                    Message msg = mHandler
                                            .obtainMessage(DOWNLOAD_START);
                                    msg.obj = task;
                                    msg.sendToTarget();

                                    saveFile.seek(downedSize); // 从已下载的位置继续写
                                    byte buffer[] = new byte[2048]; // 声明缓存数组
                                    // 读取结束时未暂停或停止，视为下载完成；未收满长度则在下面抛出异常重试
                                    downloadCode = DOWNLOAD_COMPLETE;
                                    // Each chunk of up to 2048 bytes updates downSize, which the
                                    // scheduler compares every 500 ms to detect stalls.
                                    while ((curr = in.read(buffer)) > 0)
                                    {
                                        saveFile.write(buffer, 0, curr); // 写入缓存文件
                                        downedSize = downedSize + curr;

                                        task.setDownSize(downedSize);

                                        boolean isPause = false;

                                        // The pause flag is checked only between chunks, so a
                                        // pause takes effect after the current read returns.
                                        synchronized (puaseAsync)
                                        {
                                            isPause = thread.isPause();
                                        }

                                        if (isPause)
                                        {
                                            task.pause();
                                            downloadCode = DOWNLOAD_PUASE;
                                            // Waits on the DownloadThread monitor until the
                                            // scheduler notifies it after resume(), or until
                                            // stop() does. The stop check right after the wait
                                            // ends the loop if the wake came from a stop.
                                            synchronized (thread)
                                            {
                                                Message message = mHandler
                                                        .obtainMessage(DOWNLOAD_PUASE);
                                                message.obj = task;
                                                message.sendToTarget();
                                                thread.wait();
                                            }
                                        }

                                        if (thread.isStop())
                                        {
                                            downloadCode = DOWNLOAD_STOP;
                                            task.stop();
                                            break;
                                        }
                                    }
                                    // 下载完成
                                    if (fileSize == downedSize)
                                        downloadCode = DOWNLOAD_COMPLETE;
                                    else if (api >= 0 && downloadCode == DOWNLOAD_COMPLETE)
                                        throw new IOException("body ended at " + downedSize + " of " + fileSize);
                                    // Only a finished transfer is copied to the save path; the
                                    // cache file is then deleted, and a later task with the same
                                    // save path finds the save file and reports completion at
                                    // once.
                                    if (downloadCode == DOWNLOAD_COMPLETE)
                                    {
                                        FileUtils.copyFile(task.getCachePath(),
                                                task.getSavePath());
                                        new File(task.getCachePath()).delete();
                                        in.close();
                                    }
                                    else
                                    {
                                        // A stopped or paused transfer aborts the connection
                                        // instead of reading the rest, and the cache file keeps
                                        // its bytes for a later Range request.
                                        getConnection.abort(); // 关闭连接
                                    }

                                    // The message carries the code the loop ended with; of
                                    // DOWNLOAD_COMPLETE, DOWNLOAD_PUASE and DOWNLOAD_STOP,
                                    // mHandler handles only DOWNLOAD_COMPLETE.
                                    Message message = mHandler
                                            .obtainMessage(downloadCode);
                                    message.obj = task;
                                    message.sendToTarget();
                                }
                                else
                                {
                                    // With no cache path nothing is written, yet the task is
                                    // treated as complete and removed, with no message sent.
                                    downloadCode = DOWNLOAD_COMPLETE;
                                }
                                // Any other ending code leaves the task in the map and in the
                                // downloading list.
                                if (downloadCode == DOWNLOAD_STOP
                                        || downloadCode == DOWNLOAD_COMPLETE)
                                {
                                    remove(thread);
                                    removeDownloading(thread);
                                }
                            }
                            else if (httpCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE)
                            {
                                // 416 means the Range start is at or past the end of the file, so
                                // the cached bytes are taken as the whole file: both sizes are set
                                // to the cache length and DOWNLOAD_COMPLETED is reported.
                                Message msg = mHandler.obtainMessage(DOWNLOAD_COMPLETED);
                                task.setTotalSize(downedSize);
                                task.setDownSize(downedSize);
                                msg.obj = task;
                                msg.sendToTarget();
                                remove(thread);
                                removeDownloading(thread);
                            }
                            else
                            {
                                CWLog.e(TAG,
                                        "tag:" + task.getTag() + "     下载出错        "
                                                + "请求地址:"
                                                + task.getDownloadUrl()
                                                + "    请求返回码:" + httpCode);
                                // Any other status code counts as a failed attempt and goes
                                // through the retry path with ERROR_TYPE_FAILURE.
                                rq = isReRequest(thread, task,
                                        ERROR_TYPE_FAILURE);
                            }
                        }
                        catch (Exception e1)
                        {
                            CWLog.e(TAG, "tag:" + task.getTag()
                                    + "     下载捕获异常 :" + e1.getMessage()
                                    + "     url:"
                                    + thread.getTask().getDownloadUrl());
                            // A stop aborts the request, which shows up here as an exception;
                            // checking isStop keeps that from being counted as a failure to retry.
                            if (!thread.isStop())
                                rq = isReRequest(thread, task, ERROR_TYPE_FAILURE);
                            // Deletes the save path, not the cache file, so the bytes already
                            // received stay available to the next Range request.
                            FileUtils.delete(task.getSavePath());
                            e1.printStackTrace();
                        }
                        finally
                        {
                            // Runs for every outcome once a request object exists, releasing the
                            // connection and closing the cache file handle.
                            getConnection.releaseConnection();
                            if (saveFile != null)
                            {
                                try
                                {
                                    saveFile.close();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        CWLog.e(TAG, "tag:" + task.getTag() + 
                "      count:" + thread.getRequestCount() + "     任务结束:"
                + rq + ";thread" + thread.isStop);
        // A retry recurses on the same worker thread. The depth is bounded because isReRequest
        // refuses once requestCount reaches MAX_REQUEST_COUNT: failures at counts 0 and 1 retry,
        // and the failure at 2 reports an error, so there are at most three attempts.
        if (rq)
        {
            run(thread);
            thread.resetSecond();
        }
        // Clearing mThread makes isAlive() false, so a task still in downloading gets a new worker
        // on the scheduler's next tick.
        synchronized (async)
        {
            thread.relaseThread();
        }
    }

    public static void setDownloadTimeOut(int downloadingTimeOut)
    {
        // The value is compared with half the number of 500 ms ticks without progress, so it is
        // measured in seconds.
        DOWNLOADING_TIME_OUT = downloadingTimeOut;
    }

    public static void setMaxDownloadCount(int count)
    {
        // Values above 5 become 5. Zero or a negative value is kept, which gives the scheduler's
        // slot loop no iterations, so no task starts.
        count = count > 5 ? 5 : count;
        MAX_DOWNLOAD_COUNT = count;
    }

    /**
     * 按优先级插入等待队列
     */
    private void setPriority(DownloadTask task, DownloadThread downloadThread)
    {
        // High-priority tasks go to the front, so the newest high task is taken before older ones.
        if (task.getPriority() == PRIORITY_HIGHT)
            downloadThreadList.add(0, downloadThread);
        else if (task.getPriority() == PRIORITY_MIDDLE)
        {
            // The new middle task goes in after that entry, so [H, M, L] becomes [H, M, new M,
            // L].
            int index = getMiddleIndex();
            downloadThreadList.add(index, downloadThread);
        }
        else
            downloadThreadList.add(downloadThread);
    }

    /**
     * 设置监听器
     * 
     * @param callback
     */
    public void addListener(Callback callback)
    {
        // Duplicates are not checked, so a callback added twice is called twice for each event.
        if (mCallbacks == null)
            mCallbacks = new ArrayList<Callback>();
        if (callback != null)
            mCallbacks.add(callback);
    }

    /**
     * 取消下载并删除文件
     * 
     * @param keys task tag
     */
    public void cancel(Object keys)
    {
        remove(keys, true);
    }

    /**
     * 暂停下载
     * 
     * @param keys task tag
     */
    public void puase(Object keys)
    {
        // The slot is freed at once by removing the task from downloading, while the worker keeps
        // its thread and blocks after its next chunk.
        if (downloadThreads == null)
            return;
        DownloadThread downloadThread = downloadThreads.get(keys);
        if (downloadThread != null)
        {
            synchronized (puaseAsync)
            {
                downloadThread.pause();
                downloadThread.status = DOWNLOAD_STATUS_PAUSE;
                waitThreads.add(downloadThread);
            }
            synchronized (async)
            {
                removeDownloading(downloadThread);
            }
        }
    }

    /**
     * 移除监听器
     * 
     * @param callback
     */
    public void removeListener(Callback callback)
    {
        if (callback != null && mCallbacks != null)
            mCallbacks.remove(callback);
    }

    /**
     * 恢复下载
     * 
     * @param keys task tag
     */
    public int resume(Object keys)
    {
        // If no task was ever added, the map is null and the result is
        // DOWNLOAD_STATUS_ALL_COMPLETE.
        if (downloadThreads == null)
            return DOWNLOAD_STATUS_ALL_COMPLETE;
        DownloadThread downloadThread = downloadThreads.get(keys);
        if (downloadThread != null)
        {
            // Clearing the flag does not wake the worker; it stays in wait() until the scheduler
            // sees isWaited and calls notify.
            downloadThread.resumse();
            if (waitThreads == null || waitThreads.isEmpty())
            {
                return DOWNLOAD_STATUS_WAIT_COMPLETE;
            }

            int size = waitThreads.size();

            for (DownloadThread current : waitThreads)
            {
                if (current == downloadThread)
                {
                    synchronized (puaseAsync)
                    {
                        // The removal during the for-each is followed by a return, so iteration
                        // never continues over the changed list.
                        waitThreads.remove(current);
                        current.isWaited = true;
                    }

                    synchronized (async)
                    {
                        downloading.add(current);

                        size = downloading.size();
                    }

                    // Example: with MAX_DOWNLOAD_COUNT 2, appending a third entry gives a size of
                    // 3 and DOWNLOAD_STATUS_WAIT, and the scheduler reaches that entry only after
                    // an earlier one leaves downloading.
                    if (size <= MAX_DOWNLOAD_COUNT)
                        return DOWNLOAD_STATUS_RESUME;
                    else
                        return DOWNLOAD_STATUS_WAIT;
                }
            }
            // -1 means the tag is unknown or the task is not in waitThreads.
            return -1;
        }
        else
            return -1;
    }

    /**
     * 设置http请求的头部， 必须是在addTask之前设置
     * 
     * @param headers
     */
    public void setHeaders(Map<String, String> headers)
    {
        this.headers = headers;
    }

    public DownloadThread stop(Object keys)
    {
        if (downloadThreads == null)
            return null;
        DownloadThread mTask = downloadThreads.get(keys);
        if (mTask == null)
            return null;
        synchronized (async)
        {
            // stop() sets isStop and aborts the live request, so a worker blocked in a read ends
            // with an exception that run() does not retry.
            mTask.stop();
            downloading.remove(mTask);
            downloadThreads.remove(keys);
            downloadThreadList.remove(mTask);
        }
        synchronized (mTask)
        {
            // Wakes a worker blocked in wait() during a pause, so it sees isStop and leaves its
            // loop.
            mTask.notify();
        }
        return mTask;
    }

    public void cancel(Object keys, boolean delete)
    {
        remove(keys, delete);
    }

    /**
     * 停止下载
     * 
     * @param keys
     *            作为任务的用户自定义编号
     * @param delete
     *            是否删除已保存的文件
     */
    public void remove(Object keys, boolean delete)
    {
        // 停止下载
        DownloadThread mTask = stop(keys);
        // Only the save file is deleted; any partial cache file is left in place.
        if (downloadThreads != null && mTask != null)
        {
            if (delete)
            {
                String savePath = null;
                File file = null;
                savePath = mTask.getTask().getSavePath();
                if (savePath != null)
                    file = new File(savePath);

                if (file != null && file.exists())
                    file.delete();
            }
        }
    }

    /**
     * Global listener registered with addListener. The three abstract methods must be implemented
     * and the three others are optional no-ops; events for all tasks arrive on mHandler's thread.
     */
    public abstract static class Callback
    {
        public void complete(long totalSize, Object tag)
        {
        };

        public void start(DownloadTask task, long downSize, long totalSize)
        {
        };

        public void complete(DownloadTask task)
        {
        };

        public abstract void progressUpdate(long totalSize, long downSize,
                Object tag);

        public abstract void completed(DownloadTask task);

        public abstract void error(int errorCode, DownloadTask task);

    }

    /**
     * Describes one download and its progress; the worker thread writes downSize and totalSize,
     * and the scheduler and mHandler's thread read them.
     */
    public static class DownloadTask implements Serializable
    {
        /** serialVersionUID **/
        private static final long serialVersionUID = 1L;

        /** 下载地址 **/
        private String downloadUrl;

        /** 保存路径 **/
        private String savePath;

        /** 当前下载的大小 **/
        private long downSize;

        /** 上一次的下载大小 **/
        private long lastSize;

        /** 总大小 **/
        private long totalSize;

        /** 用户自定义编码 **/
        private Object tag;

        /** 更新监听器 **/
        private List<OnProgressUpdate> mOnProgressUpdates;

        /** 请求参数 **/
        private Map<String, String> params;

        /** 是否暂停 **/
        private boolean isPause;

        /** 是否停止 **/
        private boolean isStop;

        /** 是否运行中 **/
        private boolean isRunning;

        /** 优先级 **/
        private int priority;

        /**
         * lastSize holds the downSize seen at the previous scheduler tick; equal values mean no
         * progress during those 500 ms.
         */
        private long getLastSize()
        {
            return lastSize;
        }

        private void setLastSize(long lastSize)
        {
            this.lastSize = lastSize;
        }

        public String getCachePath()
        {
            // The cache file is named by StringUtils.md5 of the save path inside the app cache
            // directory, so a given save path always maps to the same cache file and partial data
            // carries over between tasks.
            if (getSavePath() != null)
                return CWSys.getAppCacheFile() + File.separator + StringUtils.md5(getSavePath());
            return null;
        }

        public long getDownSize()
        {
            return downSize;
        }

        public String getDownloadUrl()
        {
            return downloadUrl;
        }

        public List<OnProgressUpdate> getOnProgressUpdate()
        {
            // Callers change the returned list directly; addTask merges listeners for a repeated
            // tag into it.
            if (mOnProgressUpdates == null)
                mOnProgressUpdates = new ArrayList<OnProgressUpdate>();

            return mOnProgressUpdates;
        }

        public Map<String, String> getParams()
        {
            return params;
        }

        public int getPriority()
        {
            return priority;
        }

        public String getSavePath()
        {
            return savePath;
        }

        public Object getTag()
        {
            return tag;
        }

        public long getTotalSize()
        {
            return totalSize;
        }

        public boolean isPause()
        {
            return isPause;
        }

        public boolean isRunning()
        {
            return isRunning;
        }

        public boolean isStop()
        {
            return isStop;
        }

        public void pause()
        {
            isPause = true;
        }

        public void setDownSize(long downSize)
        {
            this.downSize = downSize;
        }

        public void setDownloadUrl(String downloadUrl)
        {
            this.downloadUrl = downloadUrl;
        }

        public void setOnProgressUpdate(List<OnProgressUpdate> onProgressUpdates)
        {
            this.mOnProgressUpdates = onProgressUpdates;
        }

        public void setParams(Map<String, String> params)
        {
            this.params = params;
        }

        public void setPriority(int priority)
        {
            this.priority = priority;
        }

        public void setRunning()
        {
            isRunning = true;
        }

        public void setSavePath(String savePath)
        {
            this.savePath = savePath;
        }

        public void setTag(Object tag)
        {
            this.tag = tag;
        }

        public void setTotalSize(long totalSize)
        {
            this.totalSize = totalSize;
        }

        public void stop()
        {
            isStop = true;
        }
    }

    /**
     * Per-task listener kept in the task's own list; for each event mHandler calls it before any
     * global Callback.
     */
    public static abstract class OnProgressUpdate
    {
        public void complete(long totalSize, Object tag)
        {
        };

        public void start(DownloadTask task, long downSize, long totalSize)
        {
        };

        public void complete(DownloadTask task)
        {
        };

        public abstract void progressUpdate(long totalSize, long downSize,
                Object tag);

        public abstract void completed(DownloadTask task);

        public abstract void error(int errorCode, DownloadTask task);
    }

    /**
     * Worker state for one task: the Java thread that executes run(), the live HTTP request, and
     * the flags shared by the caller, the scheduler and the worker.
     */
    public class DownloadThread
    {
        // 线程
        private Thread mThread;

        // 任务
        private DownloadTask mTask;

        private Object threadTag;

        /**
         * Holds DOWNLOAD_STOP (4), DOWNLOAD_START (5) or DOWNLOAD_STATUS_PAUSE; addTask returns it
         * for a repeated tag.
         */
        private int status;

        /**
         * The request in progress, kept so another thread can abort it.
         */
        private HttpMethod request;

        private boolean pause;

        /**
         * Set by resume() to ask the scheduler to notify the worker blocked in wait(); cleared
         * after that notify and by pause().
         */
        private boolean isWaited;

        /**
         * Number of consecutive 500 ms scheduler ticks with no change in downSize.
         */
        private int seconds;

        private int priority;

        private boolean isStop;

        /**
         * Attempts used so far; advanced by each retry that isReRequest grants and by the
         * scheduler's stall timeout, and compared with MAX_REQUEST_COUNT.
         */
        private int requestCount;

        public static final int MAX_REQUEST_COUNT = 2;

        public Thread getThread()
        {
            // Created on demand and cleared by relaseThread when run() ends, so a finished Thread
            // is never started again and the next call builds a new one.
            if (mThread == null)
            {
                mThread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        // Android nice values: -19 for high, 0 for middle and 10 for low; lower
                        // values are scheduled more favourably.
                        if (DownloadThread.this.priority == PRIORITY_HIGHT)
                            android.os.Process.setThreadPriority(-19);
                        else if (DownloadThread.this.priority == PRIORITY_MIDDLE)
                        {
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                        }
                        else
                            android.os.Process.setThreadPriority(10);
                        AsyncDownload.this.run(DownloadThread.this);
                    }

                };
            }

            return mThread;
        }

        public Object getThreadTag()
        {
            return threadTag;
        }

        public void setThreadTag(Object threadTag)
        {
            this.threadTag = threadTag;
        }

        public DownloadTask getTask()
        {
            return mTask;
        }

        public void setTask(DownloadTask task)
        {
            this.mTask = task;
        }

        public void relaseThread()
        {
            mThread = null;
        }

        public boolean isAlive()
        {
            return mThread == null ? false : mThread.isAlive();
        }

        public void setPriority(int priority)
        {
            this.priority = priority;
        }

        public int getPriority()
        {
            return priority;
        }

        public void pause()
        {
            isWaited = false;
            pause = true;
        }

        public boolean isPause()
        {
            return pause;
        }

        public void resumse()
        {
            pause = false;
        }

        public void addSecond(int second)
        {
            this.seconds += second;
        }

        public int getSeconds()
        {
            return seconds;
        }

        public void resetSecond()
        {
            this.seconds = 0;
        }

        public void setRequest(HttpMethod request)
        {
            this.request = request;
        }

        public void stop()
        {
            CWLog.e(TAG, "tag:" + threadTag + "      request:" + request);
            isStop = true;
            if (request != null)
            {
                // Aborting from another thread makes the worker's pending execute or read throw,
                // which ends its transfer.
                request.abort(); // 关闭连接
                request.releaseConnection();
            }
        }

        public boolean isStop()
        {
            return isStop;
        }

        public void addRequestCount()
        {
            this.requestCount++;
        }

        public int getRequestCount()
        {
            return requestCount;
        }

        public boolean isWaited()
        {
            return isWaited;
        }

    }

    // 任务优先级
    public static final int PRIORITY_LOW = -1;

    public static final int PRIORITY_MIDDLE = 0;

    public static final int PRIORITY_HIGHT = 1;

    private Thread mainThread;

    public static final int ERROR_TYPE_NET_DISABLE = 0;

    public static final int ERROR_TYPE_URL = 1;

    public static final int ERROR_TYPE_FAILURE = 2;

    /**
     * 
     * @param downloadUrl
     *            URL
     * @param params
     *            请求参数
     * @param path
     *            储存路径
     * @param onProgressUpdate
     *            进度更新监听器
     * @param tag
     *            用户自定义编码
     * @return 任务状态
     */
    public int addTask(String downloadUrl, Map<String, String> params,
            String path, OnProgressUpdate onProgressUpdate, Object tag)
    {
        // Uses PRIORITY_MIDDLE as the priority.
        return addTask(downloadUrl, params, path, onProgressUpdate, tag, PRIORITY_MIDDLE);
    }

    /**
     * @param downloadUrl
     *            URL
     * @param params
     *            请求参数
     * @param path
     *            储存路径
     * @param onProgressUpdate
     *            进度更新监听器
     * @param tag
     *            用户自定义编码
     * @param priority
     *            优先级
     * @return 任务状态
     */
    public int addTask(String downloadUrl, Map<String, String> params,
            String path, OnProgressUpdate onProgressUpdate, Object tag,
            int priority)
    {
        // Save path and priority are set before registering, since addTask(DownloadTask) reads the
        // priority to place the task in the queue.
        DownloadTask downloadTask = addTask(downloadUrl, params,
                onProgressUpdate, tag);
        downloadTask.setSavePath(path);
        downloadTask.setPriority(priority);
        return addTask(downloadTask);
    }

    /**
     * 是否需要重试
     */
    private boolean isReRequest(DownloadThread thread)
    {
        CWLog.e(TAG, "requestCount:" + thread.getRequestCount() + "   stop:" + thread.isStop);
        // A retry is granted only while fewer than MAX_REQUEST_COUNT attempts have been used and
        // the thread is not stopped, and each granted retry uses one. At counts 0 and 1 it grants;
        // at 2 it refuses and removes the task from downloading and the map. A stopped thread
        // under the limit is refused but not removed here.
        boolean count = thread.getRequestCount() < DownloadThread.MAX_REQUEST_COUNT;
        boolean flag = count ? (!thread.isStop) : count;

        if (flag)
            thread.addRequestCount();
        if (!count)
        {
            removeDownloading(thread);
            remove(thread);
        }
        return flag;
    }

    public int addTask(DownloadTask downloadTask)
    {
        // A repeated tag does not start a second download. The new task's listeners are added to
        // the existing task, and its priority is applied only while the existing task still waits
        // in downloadThreadList; the new URL and save path are ignored.
        if (downloadThreads != null
                && downloadThreads.containsKey(downloadTask.getTag()))
        {
            DownloadThread thread = downloadThreads.get(downloadTask.getTag());

            if (downloadTask.getOnProgressUpdate() != null)
                thread.getTask().getOnProgressUpdate().addAll(downloadTask.getOnProgressUpdate());
            synchronized (async)
            {
                if (downloadTask.getPriority() != thread.getPriority()
                        && downloadThreadList.contains(thread))
                {
                    thread.setPriority(downloadTask.getPriority());
                    downloadThreadList.remove(thread);
                    setPriority(downloadTask, thread);
                }
            }
            return thread.status;
        }

        DownloadThread task = new DownloadThread();
        task.setTask(downloadTask);
        task.setPriority(downloadTask.getPriority());
        // The map and list are created by the first call; later calls reuse them.
        if (downloadThreads == null)
        {
            downloadThreads = new HashMap<Object, DownloadThread>();
        }

        if (downloadThreadList == null)
            downloadThreadList = new ArrayList<AsyncDownload.DownloadThread>();
        task.setThreadTag(downloadTask.getTag());

        synchronized (async)
        {
            setPriority(downloadTask, task);
            CWLog.d(TAG, "添加新任务");
            downloadThreads.put(task.getThreadTag(), task);
        }

        // 调度线程，所有任务结束后退出
        if (mainThread == null)
        {
            // Scheduler loop: one pass every 500 ms fills the slots, starts or wakes workers and
            // sends progress; it ends and clears mainThread when the map becomes empty.
            mainThread = new Thread()
            {
                @Override
                public void run()
                {

                    while (true)
                    {
                        boolean flag;
                        synchronized (async)
                        {
                            // The emptiness check and the clearing of mainThread happen under the
                            // lock that addTask holds when it adds to the map.
                            flag = downloadThreads == null
                                    || downloadThreads.isEmpty();
                            if (flag)
                                mainThread = null;
                        }
                        if (flag)
                            break;

                        // Slot i takes the i-th downloading entry, or if there are fewer, the head
                        // of the wait queue; with a limit of 2 and one active task, the next
                        // waiting task moves in on this tick.
                        for (int i = 0; i < MAX_DOWNLOAD_COUNT; i++)
                        {
                            DownloadThread thread = null;
                            synchronized (async)
                            {
                                if (downloading.size() > i)
                                {
                                    thread = downloading.get(i);
                                }
                                else
                                {
                                    if (downloadThreadList != null
                                            && !downloadThreadList.isEmpty())
                                        thread = downloadThreadList.remove(0);

                                    if (thread != null)
                                        downloading.add(thread);
                                }
                            }
                            if (thread != null)
                            {
                                CWLog.e(TAG, "tag:" + thread.getTask().getTag());
                                DownloadTask task = thread.getTask();
                                // When isStop is set, each visited task is stopped and its save
                                // file deleted instead of being started.
                                if (isStop)
                                {
                                    thread.stop();
                                    thread.status = DOWNLOAD_STATUS_STOP;
                                    File downloadFile = new File(task.getSavePath());
        
                                    downloadFile.delete();
                                }
                                else if (!thread.isAlive())
                                {
                                    // A task with no live worker gets one, whether it is new or
                                    // its earlier run() returned.
                                    thread.getThread().start();
                                }
                                else
                                {
                                    // Marks a live worker with DOWNLOAD_STOP, whose value 4 equals
                                    // DOWNLOAD_STATUS_RESUME.
                                    thread.status = DOWNLOAD_STOP;

                                    // A task returned by resume() has isWaited set, and its worker
                                    // is blocked in wait(), so the scheduler wakes it here.
                                    if (thread.isWaited())
                                    {
                                        synchronized (thread)
                                        {
                                            thread.notify();
                                        }
                                        thread.isWaited = false;
                                        CWLog.i(TAG, "notify");
                                    }

                                    CWLog.d(
                                            TAG,
                                            "seconds:" + thread.getSeconds()
                                                    + "    cur:"
                                                    + task.getDownSize() / 1024
                                                    + "    last:"
                                                    + task.getLastSize() / 1024
                                                    + "    total:"
                                                    + task.getTotalSize() / 1024);
                                    // An unchanged downSize since the last tick adds one tick to
                                    // the stall count; any progress resets it.
                                    if (task.getDownSize() == task.getLastSize())
                                        thread.addSecond(1);
                                    else
                                        thread.resetSecond();
                                    task.setLastSize(task.getDownSize());

                                    // 根据 DOWNLOADING_TIME_OUT 判断是否无响应
                                    int msgId = DOWNLOAD_DOWNLOADING;
                                    // With the default of 60, the check trips when seconds reaches
                                    // 122, about 61 s without a new byte.
                                    if (thread.getSeconds() / 2 > DOWNLOADING_TIME_OUT)
                                    {
                                        // The live request is aborted so run() can retry. The task
                                        // is stopped, dropped and reported as ERROR_TYPE_FAILURE
                                        // only once requestCount has reached MAX_REQUEST_COUNT.
                                        // Otherwise listeners still get a progress message on this
                                        // tick.
                                        thread.resetSecond();
                                        thread.addRequestCount();
                                        if (thread.getRequestCount() >= DownloadThread.MAX_REQUEST_COUNT)
                                        {
                                            thread.stop();
                                            msgId = DOWNLOAD_ERROR;
                                            removeDownloading(thread);
                                            remove(thread);
                                        }
                                        else if (thread.request != null)
                                            thread.request.abort();
                                    }

                                    // A live task gets a message on every tick, so listeners
                                    // receive progress about twice a second even when no bytes
                                    // arrive.
                                    Message msg = mHandler.obtainMessage(msgId);
                                    msg.obj = task;
                                    if (msgId == DOWNLOAD_ERROR)
                                        msg.arg1 = ERROR_TYPE_FAILURE;
                                    msg.sendToTarget();
                                }
                            }
                        }
                        try
                        {
                            // The 500 ms pause sets the tick length used by the stall count and
                            // the progress rate.
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            };
            mainThread.start();
        }
        int size;
        int listSize;
        synchronized (async)
        {
            size = downloading.size();
            listSize = downloadThreadList.size();
        }

        // Counts active and waiting tasks together, including the one just added. With a limit of
        // 2, one active task and the new one give 2 and DOWNLOAD_STATUS_RESUME; a third gives 3
        // and DOWNLOAD_STATUS_WAIT.
        if (size + listSize <= MAX_DOWNLOAD_COUNT)
        {
            task.status = DOWNLOAD_STOP;
            return DOWNLOAD_STATUS_RESUME;
        }
        else
        {
            task.status = DOWNLOAD_START;
            return DOWNLOAD_STATUS_WAIT;
        }
    }
}
