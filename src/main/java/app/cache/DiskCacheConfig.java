/*
 * Holds immutable settings for a disk cache, assembled through Builder: a base directory name and
 * path supplier, three size limits, the DiskCacheSupplier, error logger, event listener, trim
 * strategy, version, context and a disk-enabled flag. Builder.build checks that a cache location
 * can be found and derives a cache-directory supplier from the context when none is set. The
 * private constructor then rejects null required values and swaps null optional collaborators for
 * no-op or default ones.
 */
package app.cache;

import android.content.Context;

import com.facebook.cache.common.CacheErrorLogger;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.NoOpCacheErrorLogger;

import java.io.File;

import cachecommon.NoOpCacheEventListener;
import common.Preconditions;
import common.Supplier;
import trim.TrimStrategies;
import trim.TrimStrategy;

public class DiskCacheConfig {

  private final String baseDirectoryName;

  private final Supplier<File> baseDirectoryPathSupplier;

  private final long defaultSizeLimit;
  private final long lowDiskSpaceSizeLimit;
  private final long veryLowDiskSpaceSizeLimit;

  private final CacheErrorLogger errorLogger;

  private final CacheEventListener eventListener;

  private final TrimStrategy trimStrategy;

  private final DiskCacheSupplier diskCacheSupplier;


  private final int version;

  private final Context context;

  private final boolean diskEnabled;

  /**
   * Creates a new builder.
   *
   * @return a new builder.
   */
  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  /**
   * Gets the name of the subdirectory the cache will use.
   */
  public String getBaseDirectoryName() {
    return baseDirectoryName;
  }

  /**
   * Gets the supplier for getting the base path.
   */
  public Supplier<File> getBaseDirectoryPathSupplier() {
    return baseDirectoryPathSupplier;
  }

  /**
   * Gets the implementation to handle error logging from the disk cache.
   */
  public CacheErrorLogger getErrorLogger() {
    return errorLogger;
  }

  /**
   * Gets the implementation to handle event notifications from the disk cache.
   */
  public CacheEventListener getEventListener() {
    return eventListener;
  }

  /**
   * Gets the context passed to the builder.
   */
  public Context getContext() {
    return context;
  }

  public long getDefaultSizeLimit() {
    return defaultSizeLimit;
  }

  /**
   * Gets the trim strategy.
   */
  public TrimStrategy getTrimStrategy() {
    return trimStrategy;
  }

  public DiskCacheSupplier getDiskCacheSupplier() {
    return diskCacheSupplier;
  }

  public boolean isDiskEnabled() {
    return diskEnabled;
  }

  /**
   * Size limit used when disk space is low.
   */
  public long getLowDiskSpaceSizeLimit() {
    return lowDiskSpaceSizeLimit;
  }

  public long getVeryLowDiskSpaceSizeLimit() {
    return veryLowDiskSpaceSizeLimit;
  }

  /**
   * Gets the version of the disk cache.
   */
  public int getVersion() {
    return version;
  }

  /**
   * Name, path supplier and disk cache supplier must be non-null or checkNotNull throws. The
   * logger, listener and trim strategy may be null and then fall back to NoOpCacheErrorLogger,
   * NoOpCacheEventListener and TrimStrategies.getDefault().
   */
  private DiskCacheConfig(Builder builder) {
    this.version = builder.version;
    this.baseDirectoryName = Preconditions.checkNotNull(builder.baseDirectoryName);
    this.baseDirectoryPathSupplier = Preconditions.checkNotNull(builder.baseDirectoryPathSupplier);
    this.defaultSizeLimit = builder.defaultSizeLimit;
    this.lowDiskSpaceSizeLimit = builder.lowDiskSpaceSizeLimit;
    this.veryLowDiskSpaceSizeLimit = builder.veryLowDiskSpaceSizeLimit;
    this.diskCacheSupplier = Preconditions.checkNotNull(builder.diskCacheSupplier);
    this.errorLogger =
        builder.errorLogger == null ? NoOpCacheErrorLogger.getInstance() : builder.errorLogger;
    this.eventListener =
        builder.eventListener == null ? NoOpCacheEventListener.getInstance() : builder.eventListener;
    this.trimStrategy =
        builder.trimStrategy == null
            ? TrimStrategies.getDefault()
            : builder.trimStrategy;
    // Context may be null here when a path supplier was given instead.
    this.context = builder.context;

    // Taken from the builder field, whose Java default is false.
    this.diskEnabled = builder.diskEnabled;
  }

  /**
   * Builder class for {@link DiskCacheConfig}.
   */
  public static class Builder {
    private int version = 1;

    private String baseDirectoryName = "image_cache";

    private Supplier<File> baseDirectoryPathSupplier;

    /**
     * Defaults equal 40 × 1024 × 1024, 10 × 1024 × 1024 and 2 × 1024 × 1024, falling in size for
     * normal, low and very low disk space.
     */
    private long defaultSizeLimit = 41943040L;
    private long lowDiskSpaceSizeLimit = 10485760L;
    private long veryLowDiskSpaceSizeLimit = 2097152L;

    private DiskCacheSupplier diskCacheSupplier = new com.facebook.cache.disk.a_2();

    private CacheErrorLogger errorLogger;

    private CacheEventListener eventListener;

    private TrimStrategy trimStrategy;


    /**
     * May be null when a base directory path supplier is provided instead.
     */
    private final Context context;
    private boolean diskEnabled;

    /**
     * Creates the DiskCacheConfig.
     *
     * @return the created DiskCacheConfig
     */
    public DiskCacheConfig build() {
      // Building needs at least one way to locate the cache: an explicit path supplier or a
      // context to derive one from.
      Preconditions.checkArgument(baseDirectoryPathSupplier != null || context != null,
          "Either a non-null context or a base directory path or supplier " +
              "must be provided.");

      // The derived supplier resolves the app cache directory each time get() is called, not at
      // build time; an explicitly set supplier is left as is.
      if (baseDirectoryPathSupplier == null && context != null) {
        baseDirectoryPathSupplier = new Supplier<File>() {
          @Override
          public File get() {
            return context.getApplicationContext().getCacheDir();
          }
        };
      }
      return new DiskCacheConfig(this);
    }

    private Builder(Context context) {
      this.context = context;
    }
  }

}
