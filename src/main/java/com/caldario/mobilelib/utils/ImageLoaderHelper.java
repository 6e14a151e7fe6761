/*
 * Wraps Universal Image Loader as a lazily created singleton. The constructor fixes cache sizes,
 * the cache directory, file naming and default display options. init configures the global
 * ImageLoader that displayImage relies on. getCachePath builds a path inside the cache directory
 * from the same name generator.
 */
package com.caldario.mobilelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.res.DrawableRes;

import java.io.File;

/**
 * @类描述: for imageloader
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;

    private ImageLoaderHelper() {
        //初始化参数
        threadCount = 2;
        // Disk cache limit of 20 MB; the memory cache limit of 10 MB comes from maxCacheSize.
        diskCacheSize = 20 * 1024 * 1024L;
        // Images are cached in an images folder under the root given by
        // WorkModePopup.getCacheRoot.
        cacheDir = WorkModePopup.getCacheRoot() + File.separator + "images";
        fileNameGenerator = new Md5FileNameGenerator();
        // By default images are cached in memory and on disk, with placeholder drawables for
        // loading, an empty URI and failure.
        defaultOptionsBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(DrawableRes.lib_default_rect_failed)
                .showImageOnFail(DrawableRes.lib_default_rect_failed).showImageOnLoading(DrawableRes.lib_default_rect);
        defaultOptions = defaultOptionsBuilder.build();
        initialized = false;
    }

    private int maxCacheSize = 10 * 1024 * 1024;// 内存缓存
    private long diskCacheSize;// 硬盘缓存
    private final int threadCount;
    private DisplayImageOptions defaultOptions;// 默认参数设置
    private String cacheDir;// 自定义缓存路径
    private Context context;
    private FileNameGenerator fileNameGenerator;
    private DisplayImageOptions.Builder defaultOptionsBuilder;
    private boolean initialized;


    /* 初始化 */
    private ImageLoaderConfiguration.Builder createImageLoaderConfig(
            Context context) {
        // Sets LIFO ordering so the newest request loads first, a weak-reference memory cache, and
        // an LRU disk cache in cacheDir with MD5 names. If the disk cache cannot be created, the
        // builder goes on without it. If the builder itself fails, null is returned and init
        // records the failure.
        this.context = context;
        ImageLoaderConfiguration.Builder builder = null;

        try {
            builder = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(
                            QueueProcessingType.LIFO).writeDebugLogs().memoryCacheSize(maxCacheSize)
                    .memoryCache(new WeakMemoryCache()).memoryCacheExtraOptions(100, 100);
            try {
                builder.diskCache(new LruDiskCache(new File(
                        cacheDir), fileNameGenerator, diskCacheSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    private String buildCachePath(String url) {
        try {
            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }

            if (new File(url).exists()) {
                StringBuilder strBuilder = new StringBuilder("file://");
                strBuilder.append(url);
                url = strBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheDir + File.separator + fileNameGenerator.generate(url);
    }


    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            ImageLoaderHelper.createInstance();
        }
        return instance;
    }

    private static void createInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
    }

    public Bitmap displayImage(final String uri, ImageView img,
                          ImageSize imageSize, DisplayImageOptions options,
                          ImageLoadingListener listener) {
        return doDisplay(uri, img, imageSize, options, listener, false);
    }

    /**
     * Passes the request to the global ImageLoader, with the view wrapped in an ImageViewAware;
     * loading is asynchronous and reports through the listener. This method always returns null,
     * and exceptions are printed rather than thrown.
     */
    public Bitmap doDisplay(final String uri, ImageView img,
                            ImageSize imageSize, DisplayImageOptions options,
                            ImageLoadingListener listener, boolean isSync) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        try {
            imageLoader.displayImage(uri, new ImageViewAware(img), options, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /* 获取缓存地址 */
    public String getCachePath(String url) {
        return buildCachePath(url);
    }

    // 初始化imageloader
    public void init(Context context) {
        // initialized records whether configuration succeeded; a null builder or a failed build
        // lands in the catch and sets it false.
        try {
            ImageLoaderConfiguration configuration = createImageLoaderConfig(context).build();
            ImageLoader.getInstance().init(configuration);
            setInitialized(true);
        } catch (Exception e) {
            setInitialized(false);
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

}
