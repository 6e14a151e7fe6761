/*
 * Downloads one URL over HTTP into a temp file beside the target and renames it into place,
 * continuing an existing temp file with a Range request. start() hands the task to the engine,
 * whose enqueue marks it running and posts pending, then runs run() on a pool thread: connect,
 * post connected, copy in 8 KB chunks while posting progress, then rename and post completed, or
 * post paused or error instead. The paused flag is set from other threads and read by the worker.
 * soFarBytes and totalBytes are written by the worker and copied before each post, since every
 * listener call runs later on the main thread.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file transfer over HTTP, made by {@link DownloadEngine#create(String)}. The data is written
 * to "path.temp" and renamed to the path when complete; a paused transfer that is started again
 * continues where the temp file ends when the server answers the range request.
 */
public class TransferTask implements Runnable {

    /**
     * Every listener call is posted through this main-looper handler, so callbacks arrive on the
     * main thread in the order they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DownloadEngine engine;
    private final String url;
    private String path;
    private int progressCallbackTimes = 100;
    private Object tag;
    private DownloadListener listener;

    private volatile boolean paused;
    private volatile boolean running;
    /**
     * Bytes in the temp file so far, counting those continued from an earlier attempt.
     */
    private int soFarBytes;
    /**
     * -1 while the server gives no length; set to soFarBytes once such a transfer ends.
     */
    private int totalBytes;

    TransferTask(DownloadEngine engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    public TransferTask setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * How many progress callbacks the whole transfer reports at most.
     */
    public TransferTask setProgressCallbackTimes(int times) {
        // A value of 0 or less, or an unknown length, makes run() report every 64 KB instead.
        this.progressCallbackTimes = times;
        return this;
    }

    public TransferTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public TransferTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /**
     * Derived from the url and the path, so the same transfer keeps the same id.
     */
    public int getId() {
        // Two tasks with the same url and path have the same id, which the engine uses to find,
        // pause and deduplicate them.
        return (url + "#" + path).hashCode();
    }

    public boolean isRunning() {
        return running;
    }

    /** The bytes of the file that are written so far (those of a temp file that it continues included). */
    public int getSoFarBytes() {
        return soFarBytes;
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Queues the transfer on the engine. Returns the id.
     */
    public int start() {
        paused = false;
        engine.enqueue(this);
        return getId();
    }

    void pause() {
        // Only a flag: run() checks it before connecting and after each read, so a read blocked on
        // the network delays the pause until it returns or times out.
        paused = true;
    }

    void onWarn() {
        final DownloadListener l = listener;
        if (l != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.warn(TransferTask.this);
                }
            });
        }
    }

    void onPending() {
        // Set at enqueue, before a pool thread runs the task, so the engine treats a queued task
        // as running when another with the same id arrives.
        running = true;
        final DownloadListener l = listener;
        if (l != null) {
            final int soFar = soFarBytes;
            final int total = totalBytes;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.pending(TransferTask.this, soFar, total);
                }
            });
        }
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    @Override
    public void run() {
        final DownloadListener l = listener;
        File target = new File(path);
        File temp = new File(path + ".temp");
        HttpURLConnection connection = null;
        try {
            if (paused) {
                postPaused(l);
                return;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = temp.exists() ? temp.length() : 0;
            connection = open();
            if (existing > 0) {
                // With 5000 bytes in the temp file the header is "bytes=5000-", asking for the
                // rest of the file.
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0) {
                // The range lies past the end of the file: fetch the whole file again.
                connection.disconnect();
                // The new request then carries no Range header, and the temp file is cut to 0
                // below.
                existing = 0;
                connection = open();
                code = connection.getResponseCode();
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
            // A 200 answer is the whole file, so writing starts again at byte 0.
            if (!ranged) {
                existing = 0;
            }
            long length = connection.getContentLength();
            final String etag = connection.getHeaderField("ETag");
            soFarBytes = (int) existing;
            // For a 206 answer the content length is only the rest: 5000 kept plus 15000 sent
            // gives 20000.
            totalBytes = length < 0 ? -1 : (int) (existing + length);
            final int fileSize = totalBytes;
            if (l != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        l.connected(TransferTask.this, etag, ranged, 1, fileSize);
                    }
                });
            }
            // Bytes between progress reports: total 20000 with 100 times gives 200; total 50 gives
            // max(1, 0) = 1; an unknown total gives 65536.
            int step = totalBytes > 0 && progressCallbackTimes > 0 ? Math.max(1, totalBytes / progressCallbackTimes) : 64 * 1024;
            int nextReport = soFarBytes + step;
            InputStream in = connection.getInputStream();
            RandomAccessFile out = new RandomAccessFile(temp, "rw");
            try {
                // Cuts the temp file to the kept bytes, so data past them, or the whole file when
                // existing was reset to 0, is overwritten rather than left behind.
                out.setLength(existing);
                out.seek(existing);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (paused) {
                        // The chunk just read is dropped, so the temp file's length stays equal to
                        // soFarBytes and the next resume starts there.
                        break;
                    }
                    out.write(buffer, 0, read);
                    soFarBytes += read;
                    if (soFarBytes >= nextReport) {
                        // A read can carry up to 8192 bytes, so one report may cover several
                        // steps.
                        nextReport = soFarBytes + step;
                        postProgress(l);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (paused) {
                postPaused(l);
                return;
            }
            if (totalBytes < 0) {
                totalBytes = soFarBytes;
            }
            // Sent even when the last threshold was not reached, so the listener sees soFar equal
            // to total before completed.
            postProgress(l);
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            // Marked done in the engine before completed is posted, so a listener that starts the
            // same url and path again from completed is queued, not warned.
            running = false;
            engine.finished(this);
            if (l != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        l.completed(TransferTask.this);
                    }
                });
            }
        } catch (final Throwable e) {
            // Any failure, an HTTP status, a timeout or a failed rename included, ends here;
            // whatever the temp file holds stays, so a later start can continue it.
            running = false;
            engine.finished(this);
            if (l != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        l.error(TransferTask.this, e);
                    }
                });
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final DownloadListener l) {
        if (l == null) {
            return;
        }
        final int soFar = soFarBytes;
        final int total = totalBytes;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.progress(TransferTask.this, soFar, total);
            }
        });
    }

    private void postPaused(final DownloadListener l) {
        // A paused task leaves the engine's map, so the same id can be queued again.
        running = false;
        engine.finished(this);
        if (l == null) {
            return;
        }
        final int soFar = soFarBytes;
        final int total = totalBytes;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.paused(TransferTask.this, soFar, total);
            }
        });
    }

    @Override
    public String toString() {
        return "TransferTask[" + getId() + " " + url + " -> " + path + "]";
    }
}
