package app.cache;

import java.io.IOException;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.common.disk.DiskTrimmable;

/**
 * Disk cache addressed by CacheKey. Being Trimmable, it can also be asked to trim itself.
 */
public interface FileCache extends DiskTrimmable {

  /**
   * Checks if the file corresponding to the given cache key is present in the cache.
   * @param key the cache key to look for
   * @return true if the item was found, false otherwise
   */
  public boolean hasKey(CacheKey key);

  /**
   * Retrieves a resource corresponding to a given cache key.
   * @param key the key of the resource to look for
   * @return the resource for the key
   */
  public BinaryResource getResource(CacheKey key);

  /**
   * Inserts a resource into the cache.
   * @param key the key to associate with the inserted resource
   * @param callback an instance of WriteCallback via which the resource can be written
   * @return the inserted resource
   */
  public BinaryResource insert(
      final CacheKey key,
      final WriterCallback callback) throws IOException;

}
