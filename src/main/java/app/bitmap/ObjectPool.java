/*
 * Recycles instances through a queue. acquire polls it and falls back to create(), while release
 * keeps an object only while fewer than 20 are queued.
 */
package app.bitmap;

import com.bumptech.glide.util.Util;

import java.util.Queue;

abstract class ObjectPool<T extends Poolable> {
    private final Queue<T> pool = Util.createQueue(20);

    protected T acquire() {
        T result = pool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    public void release(T o) {
        if (pool.size() < 20) {
            pool.offer(o);
        }
    }

    protected abstract T create();

}
