package downloader;

/**
 * Callbacks of a {@link TransferTask}, delivered on the main thread in this order: pending,
 * connected, progress (several times), then one of completed, paused or error. warn is called
 * instead when a task with the same id is already running.
 */
public abstract class DownloadListener {

    protected abstract void pending(TransferTask task, int soFarBytes, int totalBytes);

    protected abstract void connected(TransferTask task, String etag, boolean isRanged, int connectedCount, int fileSize);

    protected abstract void progress(TransferTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(TransferTask task);

    protected abstract void paused(TransferTask task, int soFarBytes, int totalBytes);

    protected abstract void error(TransferTask task, Throwable e);

    protected abstract void warn(TransferTask task);
}
