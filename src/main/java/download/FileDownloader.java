package download;

import downloader.DownloadEngine;

/**
 * Entry point for plain file downloads (offline packages and the like): makes
 * {@link DownloadTask}s that run on the app's {@link DownloadEngine}.
 */
public class FileDownloader {

    private static volatile FileDownloader instance;

    private final DownloadEngine engine;

    private FileDownloader() {
        engine = DownloadEngine.getInstance();
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    public void setMaxThreads(int count) {
        engine.setMaxThreads(count);
    }

    public DownloadTask setUrl(String url) {
        return new DownloadTask(engine, url);
    }
}
