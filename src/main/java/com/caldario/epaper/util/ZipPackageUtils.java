/*
 * Keeps the offline web packages on disk in step with the server. checkLocalFilesAsync hands
 * LocalPaperChecker to a thread pool, and that check may end in updateZipPackages.
 * updateZipPackages fetches the package list for this app's version code, picks the packages to
 * fetch by comparing repo ids and digests with the cached list, and starts downloadZipPackage for
 * each; downloadZipPackage unzips the archive on completion. The server list is then cached under
 * SHARE_KEY_ZIP_PACKAGE_LIST_INFO for the next comparison, and the caller's callback gets success
 * or failure from the download listeners.
 */
package com.caldario.epaper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.ZipPackageInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ZipHelper;
import download.DownloadListener;
import download.DownloadTask;
import download.FileDownloader;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ZipPackageUtils {

    public static void checkLocalFilesAsync(Context context, RequestCallback callback) {
        // Returns at once; the check and any update run on the pool's thread.
        ThreadPoolManager.getInstance().executeLarge(new LocalPaperChecker(context, callback), 1);
    }

    public static void updateZipPackages(final Context context, final List<ZipPackageInfo>
            list, final boolean isForceUpdate, final RequestCallback callback) {
        // The version code is the request parameter; it is 0 if the package lookup fails.
        final int version = getVersionCode(context);
        EpaperApi.getInstance().requestByParam(String.valueOf(version), new com.caldario
                .mobilelib.i.RequestCallback() {
            @Override
            public void failed(int code, Object errorMsg) {
                CWLog.d("MainActivity", "#####getZipUpdateInfo failed########");
                // This calls the anonymous callback's own failed(Object), so a coded error takes
                // the same fallback path below.
                failed(errorMsg);
            }

            @Override
            public void success(Object object) {
                super.success(object);
                List<ZipPackageInfo> data = (List<ZipPackageInfo>) object;
                CWLog.d("MainActivity", "#####getZipUpdateInfo success########");
                if (data != null && data.size() > 0) {
                    CWLog.d("MainActivity", "#####getZipUpdateInfo success########" + data.size());
                    // With no cached package list there is nothing to compare, so every package is
                    // fetched, as in the forced update.
                    if (isForceUpdate || list == null) {
                        // Each repo directory is deleted before its download, and only the last
                        // index carries the success flag, so with three packages only the third
                        // download's unzip can report success.
                        for (int i = 0; i < data.size(); i++) {
                            final ZipPackageInfo info = data.get(i);
                            String targetFilePath = StoragePaths.getRepoPathForReform(info);
                            File repoDirFile = new File(targetFilePath);
                            if (repoDirFile.isDirectory()) {
                                try {
                                    FileUtils2.deleteRecursively(repoDirFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            final String zipFilePath = AppConfig.getBaseDir() + File.separator + info
                                    .getRepoName() + ".zip";
                            // The zip is saved in the base directory under the repo name, so repo
                            // name "paper" gives paper.zip there.
                            downloadZipPackage(context, info, zipFilePath, i == data.size() - 1, callback);
                        }
                    } else {
                        // Only the last changed package's download reports success, as in the
                        // forced update.
                        ZipPackageInfo lastChanged = null;
                        // lastChanged ends as the changed package that comes last in server order;
                        // a server package whose repoId is absent from the cached list matches
                        // nothing and is not fetched here.
                        for (ZipPackageInfo dataInfo : data) {
                            for (ZipPackageInfo localInfo : list) {
                                if (localInfo.getRepoId() == dataInfo.getRepoId() && !localInfo.getDigest().equals(dataInfo.getDigest())) {
                                    lastChanged = dataInfo;
                                }
                            }
                        }
                        // Every package is current: there is nothing to fetch.
                        if (lastChanged == null && callback != null) {
                            // No return follows this success, but when no package has changed the
                            // loop below starts nothing.
                            callback.success(true);
                        }
                        for (ZipPackageInfo dataInfo : data) {
                            for (ZipPackageInfo localInfo : list) {
                                if (localInfo.getRepoId() == dataInfo.getRepoId() && !localInfo.getDigest().equals(dataInfo.getDigest())) {
                                    String targetFilePath = StoragePaths.getRepoPathForReform(dataInfo);
                                    File repoDirFile = new File(targetFilePath);
                                    if (repoDirFile.isDirectory()) {
                                        try {
                                            FileUtils2.deleteRecursively(repoDirFile);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    final String zipFilePath = AppConfig.getBaseDir() + File.separator + dataInfo
                                            .getRepoName() + ".zip";
                                    // The reference comparison picks the same object found above,
                                    // so only that package's download can report success.
                                    downloadZipPackage(context, dataInfo, zipFilePath, dataInfo == lastChanged, callback);
                                }
                            }
                        }
                    }
                    // The cache is written in every non-empty case, whatever the download results,
                    // so the next comparison uses the server digests.
                    UserCacheManager.getInstance().putSerializable(
                            "SHARE_KEY_ZIP_PACKAGE_LIST_INFO", (Serializable) data);
                } else if (callback != null) {
                    // No package is offered: a forced update still lacks its pages, any other is current.
                    if (isForceUpdate) {
                        callback.failed("离线包下载失败");
                    } else {
                        callback.success(true);
                    }
                }
            }

            @Override
            public void failed(Object object) {
                CWLog.d("MainActivity", "#####getZipUpdateInfo failed########");
                // When the list request fails, every cached package is fetched again from its
                // cached URL after its repo directory is deleted; without a cached list the
                // failure goes straight to the caller.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ZipPackageInfo info = list.get(i);
                        String targetFilePath = StoragePaths.getRepoPathForReform(info);
                        File repoDirFile = new File(targetFilePath);
                        if (repoDirFile.isDirectory()) {
                            FileUtils2.deleteRecursively(repoDirFile);
                        }
                        final String zipFilePath = AppConfig.getBaseDir() + File.separator + info
                                .getRepoName() + ".zip";
                        downloadZipPackage(context, info, zipFilePath, i == list.size() - 1, callback);
                    }
                } else if (callback != null) {
                    callback.failed(object);
                }
            }
        });
    }

    public static void downloadZipPackage(final Context context, final ZipPackageInfo
            info, final String zipFilePath, final boolean isLastOne, final RequestCallback callback) {
        FileDownloader downloader = FileDownloader.getInstance();
        // The shared downloader is reconfigured for each package: one thread, five retries, and
        // the package itself as the tag.
        downloader.setMaxThreads(1);
        downloader.setUrl(info.getUrl())
                .setPath(zipFilePath)
                .setRetryCount(5)
                .setTag(info)
                .setListener(new DownloadListener() {
                    @Override
                    protected void onProgress(DownloadTask task, long sofar, long total) {
                    }

                    @Override
                    protected void onPause(DownloadTask task, long sofar, long total) {
                        //pause
                    }

                    @Override
                    protected void onRetry(DownloadTask task, long sofar, long total) {
                        //retry
                    }

                    @Override
                    protected void onStart(DownloadTask task) {
                        //start
                    }

                    @Override
                    protected void onCompleted(DownloadTask task) {
                        //finish
                        CWLog.e("ZipPackageUtils", "########completed task.getTargetFilePath()#####" + task.getTargetFilePath());
                        // The repo path is cleared again just before unzipping into the repo dir,
                        // so files left at that path are gone before extraction.
                        String unzipDir = StoragePaths.getRepoDirPath(info);
                        File file = new File(StoragePaths.getRepoPathForReform(info));
                        FileUtils2.deleteRecursively(file);
                        boolean result = ZipHelper.getInstance().unzipSync(zipFilePath, unzipDir);
                        // Success is sent only for the flagged package and only if its unzip
                        // worked; any failed unzip or download sends failed, so the callback can
                        // be called several times, and nothing here waits for the other packages.
                        if (isLastOne && callback != null && result) {
                            callback.success(true);
                        } else if (!result && callback != null) {
                            callback.failed("离线包解压失败");
                        }

                    }

                    @Override
                    protected void onError(DownloadTask task, Throwable e) {
                        if (callback != null) {
                            callback.failed("离线包下载失败");
                        }
                    }
                }).start();
    }

    /**
     * Returns 0 if the package info cannot be found; the version name is only printed.
     */
    public static int getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        int versionCode = 0;
        String versionName;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            System.out.println(versionCode + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
