package app.bitmap;

/**
 * A pooled key (GroupedLinkedMap's, ObjectPool's): offer() hands it back to its pool once the
 * map no longer keeps it.
 */
interface Poolable {
    void offer();
}
