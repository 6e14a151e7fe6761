/*
 * Recycles mutable cache-event records through a static free list of at most five instances
 * guarded by lock. Callers take an instance with obtain, fill it through chained setters, and hand
 * it back with recycle. Recycle clears every field before the instance is reused.
 */
package app.cache;

import com.facebook.cache.common.CacheEventListener;
import com.facebook.infer.annotation.ReturnsOwnership;

import java.io.IOException;

import cachecommon.CacheKey;

public class PooledEntryBuilder implements com.facebook.cache.common.a_2 {

  private static PooledEntryBuilder poolHead;
  private static int poolSize;
  private static final Object lock = new Object();
  private static final int MAX_POOL_SIZE = 5;
  /**
   * Link to the next free instance; only meaningful while this object sits in the pool.
   */
  private PooledEntryBuilder next;

  private CacheKey key;
  private String resourceId;
  private long itemSize;
  private long size;
  private long lastAccessTime;

  private IOException exception;
  private CacheEventListener.EvictionReason evictionReason;

  private PooledEntryBuilder() {  }

  @ReturnsOwnership
  public static PooledEntryBuilder obtain() {
    // Pops the head of the free list; when the pool is empty, a new instance is allocated outside
    // the lock.
    synchronized(lock) {
      if (poolHead != null) {
        PooledEntryBuilder entry = poolHead;
        poolHead = entry.next;
        entry.next = null;
        poolSize--;
        return entry;
      }
    }
    return new PooledEntryBuilder();
  }

  private void reset() {
    key = null;
    resourceId = null;
    itemSize = 0;
    size = 0;
    lastAccessTime = 0;
    exception = null;
    evictionReason = null;
  }

  public void recycle() {
    synchronized(lock) {
      // With five instances already pooled, this one is simply dropped. Otherwise its fields are
      // cleared and it becomes the new head. The caller must not use it after this call.
      if (poolSize < MAX_POOL_SIZE) {
        reset();
        poolSize++;
        if (poolHead != null) {
          next = poolHead;
        }
        poolHead = this;
      }
    }
  }

  public PooledEntryBuilder setKey(CacheKey key) {
    this.key = key;
    return this;
  }

  public PooledEntryBuilder setSize(long size) {
    this.size = size;
    return this;
  }

  public PooledEntryBuilder setLastAccessTime(long lastAccessTime) {
    this.lastAccessTime = lastAccessTime;
    return this;
  }

  public PooledEntryBuilder setEvictionReason(CacheEventListener.EvictionReason evictionReason) {
    this.evictionReason = evictionReason;
    return this;
  }

  public PooledEntryBuilder setException(IOException exception) {
    this.exception = exception;
    return this;
  }

  public PooledEntryBuilder setItemSize(long itemSize) {
    this.itemSize = itemSize;
    return this;
  }

  public PooledEntryBuilder setResourceId(String resourceId) {
    this.resourceId = resourceId;
    return this;
  }

}
