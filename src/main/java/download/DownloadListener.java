package download;

/**
 * Callbacks of a {@link DownloadTask}, delivered on the main thread: pending, start, connected
 * (and resume, when the transfer continues a file begun before), progress (several times), then
 * completed, pause or error; retry when a failed attempt is tried again; warn when the same
 * transfer is already running. A listener overrides the ones it needs.
 */
public abstract class DownloadListener {

    protected void onPending(DownloadTask task, int sofar, int total) {
    }

    protected void onStart(DownloadTask task) {
    }

    protected void onConnected(DownloadTask task, String etag, boolean isContinue, int sofar, int total) {
    }

    protected void onResume(DownloadTask task, int sofar, int total) {
    }

    protected void onProgress(DownloadTask task, long sofar, long total) {
    }

    protected void onPause(DownloadTask task, long sofar, long total) {
    }

    /**
     * A failed attempt that is tried again, as long as the task's retry count allows.
     */
    protected void onRetry(DownloadTask task, long sofar, long total) {
    }

    protected void onCompleted(DownloadTask task) {
    }

    protected void onError(DownloadTask task, Throwable e) {
    }

    protected void onWarn(DownloadTask task) {
    }
}
