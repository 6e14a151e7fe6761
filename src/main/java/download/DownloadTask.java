/*
 * Wraps one download of a URL to a path, with a retry count and a resume switch, over the shared
 * engine's TransferTask. Each start() builds a fresh TransferTask with an adapter listener that
 * turns the engine's callbacks into this package's DownloadListener calls, adding onStart after
 * onPending and onResume after a ranged connect. On an engine error the adapter either counts a
 * retry and calls start() again or passes the error on. cancel() sets a flag that stops further
 * retries and pauses the current transfer by its id.
 */
package download;

import downloader.DownloadEngine;
import downloader.TransferTask;

import java.io.File;

/**
 * A file download made by {@link FileDownloader#setUrl(String)}; it runs on the app's
 * {@link DownloadEngine} and is tried again up to the retry count when it fails. A download that
 * allows resume (the default) continues the part of the file that an earlier attempt wrote.
 */
public class DownloadTask {

    private final DownloadEngine engine;
    private final String url;
    private String path;
    private int retryCount;
    /**
     * Retries used so far; compared with retryCount in the error callback and put back to 0 when
     * the error is finally passed to the listener.
     */
    private int retried;
    private boolean allowResume = true;
    /**
     * Set by cancel() and cleared by start(); while set, an error is passed on instead of retried.
     */
    private boolean cancelled;
    private Object tag;
    private DownloadListener listener;
    /**
     * The engine task of the most recent start(); null until the first start, so isRunning() and
     * cancel() do nothing before it.
     */
    private TransferTask transfer;

    DownloadTask(DownloadEngine engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadTask setAllowResume(boolean allowResume) {
        this.allowResume = allowResume;
        return this;
    }

    public DownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetFilePath() {
        return path;
    }

    public boolean isRunning() {
        return transfer != null && transfer.isRunning();
    }

    /**
     * Stops the transfer (its listener gets onPause) and tries it no more.
     */
    public void cancel() {
        cancelled = true;
        if (transfer != null) {
            engine.pause(transfer.getId());
        }
    }

    public void start() {
        cancelled = false;
        if (!allowResume) {
            // Same temp name TransferTask writes to; with it gone the transfer finds no bytes to
            // continue and sends no Range request.
            new File(path + ".temp").delete();
        }
        // A new TransferTask on every start, retries included; since its id comes from url and
        // path it matches the earlier one, and the engine warns instead of queueing if that one is
        // still running and not paused.
        transfer = engine.create(url).setPath(path).setTag(tag).setListener(new downloader.DownloadListener() {
            @Override
            protected void pending(TransferTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onPending(DownloadTask.this, soFarBytes, totalBytes);
                    listener.onStart(DownloadTask.this);
                }
            }

            @Override
            protected void connected(TransferTask task, String etag, boolean isRanged, int connectedCount, int fileSize) {
                if (listener != null) {
                    listener.onConnected(DownloadTask.this, etag, isRanged, task.getSoFarBytes(), fileSize);
                    if (isRanged) {
                        listener.onResume(DownloadTask.this, task.getSoFarBytes(), fileSize);
                    }
                }
            }

            @Override
            protected void progress(TransferTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onProgress(DownloadTask.this, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void completed(TransferTask task) {
                if (listener != null) {
                    listener.onCompleted(DownloadTask.this);
                }
            }

            @Override
            protected void paused(TransferTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onPause(DownloadTask.this, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void error(TransferTask task, Throwable e) {
                // With retryCount 2: the first error makes retried 1 and restarts, the second
                // makes it 2 and restarts, and the third finds 2 < 2 false and reports onError, so
                // there are at most three attempts.
                if (!cancelled && retried < retryCount) {
                    retried++;
                    if (listener != null) {
                        listener.onRetry(DownloadTask.this, 0, 0);
                    }
                    start();
                } else {
                    retried = 0;
                    if (listener != null) {
                        listener.onError(DownloadTask.this, e);
                    }
                }
            }

            @Override
            protected void warn(TransferTask task) {
                if (listener != null) {
                    listener.onWarn(DownloadTask.this);
                }
            }
        });
        transfer.start();
    }
}
