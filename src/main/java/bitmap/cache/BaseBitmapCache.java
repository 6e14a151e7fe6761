/*
 * Keeps bitmaps in a synchronized map from key to a Reference whose kind each subclass picks in
 * createReference. The collector may clear such a reference, so get and remove return null both
 * for an absent key and for a cleared entry.
 */
package bitmap.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseBitmapCache implements BitmapCache {
    private final Map<String, Reference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    protected abstract Reference<Bitmap> createReference(Bitmap bitmap);

    @Override
    public Collection<String> getKeys() {
        synchronized (cache) {
            // Copies the keys while holding the map's own lock, which iterating a synchronized
            // map's view requires, so callers get a snapshot.
            return new HashSet<>(cache.keySet());
        }
    }

    @Override
    public boolean put(String url, Bitmap bitmap) {
        boolean result = true;
        // Replaces any earlier entry under the same key and always reports true.
        cache.put(url, createReference(bitmap));
        return result;
    }

    @Override
    public Bitmap get(String url) {
        Bitmap result = null;
        Reference<Bitmap> reference = cache.get(url);
        if (reference != null) {
            result = reference.get();
        }
        return result;
    }

    @Override
    public Bitmap remove(String url) {
        Bitmap result = null;
        Reference<Bitmap> bmpRef = cache.remove(url);
        if (null != bmpRef) {
            result = bmpRef.get();
        }
        return result;
    }
}
