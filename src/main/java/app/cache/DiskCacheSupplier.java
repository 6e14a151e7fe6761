package app.cache;

import com.facebook.cache.disk.e_2;

/** Supplier configured through {@link DiskCacheConfig}. */
public interface DiskCacheSupplier {

  /**
   * Gets the supplied instance.
   */
  e_2 get();
}
