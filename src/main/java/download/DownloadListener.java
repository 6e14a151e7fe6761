package download;

/**
 * Callbacks of a {@link DownloadTask}, delivered on the main thread.
 */
public abstract class DownloadListener {

    protected abstract void onStart(DownloadTask task);

    protected abstract void onProgress(DownloadTask task, long sofar, long total);

    protected abstract void onPause(DownloadTask task, long sofar, long total);

    /**
     * A failed attempt that is tried again, as long as the task's retry count allows.
     */
    protected abstract void onRetry(DownloadTask task, long sofar, long total);

    protected abstract void onCompleted(DownloadTask task);

    protected abstract void onError(DownloadTask task, Throwable e);
}
