/*
 * Unzips archives on a pool thread or on the caller's thread, and zips a list of paths into one
 * archive. Both unzip methods record the path in zippingPaths while it is being extracted, and
 * they synchronize on that same list, so unzips run one at a time. Each unzip deletes the source
 * file afterwards. zippingPaths is created only in getInstance, so the instance must be obtained
 * through it before any unzip runs.
 */
package com.caldario.mobilelib.utils;

import com.caldario.mobilelib.i.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zip.ZipUtils;

public class ZipHelper {

    private static ZipHelper instance;
    /**
     * Created together with the instance; it serves both as the list of paths being unzipped and
     * as the shared lock.
     */
    private static List<String> zippingPaths;

    /**
     * File subclass whose equality compares paths; zipFiles uses it to skip repeated paths.
     */
    private class ZipFile extends File {
        private String path;

        public ZipFile(String pathname) {
            super(pathname);
            path = pathname;
        }

        @Override
        public boolean equals(Object object) {
            // A record with a null path equals nothing.
            if (path != null) {
                return this.path.equals(((ZipFile) object).getPath());
            } else {
                return false;
            }

        }
    }

    private ZipHelper() {

    }

    public static ZipHelper getInstance() {
        if (instance == null) {
            instance = new ZipHelper();
            zippingPaths = new ArrayList<String>();
        }
        return instance;
    }

    /**
     * 异步解压缩文件，解压缩完成后删除原文件。
     *
     * @param path 原文件的路径或需要解压缩的压缩文件路径
     * @param des  解压缩的目的路径
     * @param cb   不为null时使用
     */
    public void unzipAsync(final String path, final String des, final RequestCallback cb) {
        // Every unzip, sync or async, holds the zippingPaths lock, so only one runs at a time. The
        // source file is deleted whether the unzip succeeds or fails. An OutOfMemoryError is
        // reported as a failure.
        ThreadPoolManager.getInstance().executeLarge(new Runnable() {
            @Override
            public void run() {

                synchronized (zippingPaths) {
                    File source = new File(path);

                    try {
                        // The path stays listed for the whole extraction and is removed in finally
                        // on every outcome.
                        zippingPaths.add(path);
                        if (ZipUtils.unzip(source, des)) {
                            if (cb != null) {
                                cb.success(path);
                            }
                        } else if (cb != null) {
                            // A false return from ZipUtils.unzip is reported with the same message
                            // as an exception.
                            cb.failed("解压缩失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cb != null) {
                            cb.failed("解压缩失败");
                        }
                    } catch (OutOfMemoryError e) {
                        if (cb != null) {
                            cb.failed("解压缩失败");
                        }
                    } finally {
                        zippingPaths.remove(path);
                        if (source.exists()) {
                            source.delete();
                        }
                    }
                }


            }
        }, 10);
    }

    /**
     * 同步解压缩文件，解压缩完成后删除原文件。
     *
     * @param path 原文件的路径或需要解压缩的压缩文件路径
     * @param des  解压缩的目的路径
     */
    public boolean unzipSync(String path, String des) {

        File source = new File(path);


        // Starts true and is cleared on a false return, an exception or an OutOfMemoryError. For
        // example, when unzip returns false the method returns false, and the source is still
        // deleted.
        boolean isSuccess = true;

        // Takes the same lock as unzipAsync, so a synchronous unzip waits for any unzip already
        // running.
        synchronized (zippingPaths) {

            try {
                zippingPaths.add(path);
                if (ZipUtils.unzip(source, des)) {
                    zippingPaths.remove(path);
                } else {
                    zippingPaths.remove(path);
                    isSuccess = false;
                }
            } catch (OutOfMemoryError e) {
                isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                if (source.exists()) {
                    source.delete();
                }
            }

        }
        return isSuccess;
    }


    /**
     * 同步压缩文件，返回值表示成功失败，生成的压缩文件为des
     */
    public boolean zipFiles(List<String> paths, String des) {

        List<File> files = new ArrayList<File>();

        // A null or empty list returns false without creating des.
        if (paths == null || paths.size() == 0) {
            return false;
        }

        ZipFile zipFile;
        // Repeated paths are added once, in first-seen order: ["a", "b", "a"] zips a and b.
        for (String path : paths) {
            zipFile = new ZipFile(path);
            if (path != null && !files.contains(zipFile)) {
                files.add(zipFile);
            }
        }
        try {
            // Any exception while zipping turns into a false return.
            ZipUtils.zip(files, new File(des));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
