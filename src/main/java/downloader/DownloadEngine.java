package downloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs {@link TransferTask}s on a small pool of threads. Tasks are known by id while they are
 * queued or running, so they can be paused by id.
 */
public class DownloadEngine {

    private static volatile DownloadEngine instance;

    private final ThreadPoolExecutor executor;
    private final Map<Integer, TransferTask> running = new HashMap<Integer, TransferTask>();

    private DownloadEngine() {
        executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static DownloadEngine getInstance() {
        if (instance == null) {
            synchronized (DownloadEngine.class) {
                if (instance == null) {
                    instance = new DownloadEngine();
                }
            }
        }
        return instance;
    }

    /**
     * How many transfers run at the same time; the others wait in the queue.
     */
    public void setMaxThreads(int count) {
        if (count < 1) {
            count = 1;
        }
        if (count > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(count);
            executor.setCorePoolSize(count);
        } else {
            executor.setCorePoolSize(count);
            executor.setMaximumPoolSize(count);
        }
    }

    public TransferTask create(String url) {
        return new TransferTask(this, url);
    }

    /**
     * Pauses the queued or running task with this id; its listener gets paused.
     */
    public void pause(int id) {
        TransferTask task;
        synchronized (running) {
            task = running.get(id);
        }
        if (task != null) {
            task.pause();
        }
    }

    void enqueue(TransferTask task) {
        synchronized (running) {
            TransferTask existing = running.get(task.getId());
            if (existing != null && existing != task && existing.isRunning() && !existing.isPaused()) {
                task.onWarn();
                return;
            }
            running.put(task.getId(), task);
        }
        task.onPending();
        executor.execute(task);
    }

    void finished(TransferTask task) {
        synchronized (running) {
            if (running.get(task.getId()) == task) {
                running.remove(task.getId());
            }
        }
    }
}
