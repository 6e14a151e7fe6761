/*
 * Groups values under keys in a HashMap whose entries also form a circular doubly linked list
 * around a sentinel head. get moves a key's group to the front and pops its newest value. put
 * appends a group for a new key at the back. evict walks from the back and returns the first value
 * it finds, unlinking any empty group it passes, so groups that get has not touched recently are
 * drained first. When a passed key matches an existing group, that key's offer() is called.
 */
package app.bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupedLinkedMap<K extends Poolable, V> {
    private final Entry<K, V> head = new Entry<K, V>();
    private final Map<K, Entry<K, V>> keyToEntry = new HashMap<K, Entry<K, V>>();

    private void addToHead(Entry<K, V> entry) {
        // A fresh entry links only to itself, so unlinking it first is harmless.
        entry.removeFromList();
        entry.next = head.next;
        entry.prev = head;
        entry.declare();
    }

    private void addToTail(Entry<K, V> entry) {
        entry.removeFromList();
        entry.next = head;
        entry.prev = head.prev;
        entry.declare();
    }

    public V get(K key) {
        Entry<K, V> entry = keyToEntry.get(key);
        // On a miss an empty group is still created, so this get returns null but the key takes a
        // list position.
        if (entry == null) {
            entry = new Entry<K, V>(key);
            keyToEntry.put(key, entry);
        } else {
            key.offer();
        }

        // Moving the group to the front keeps it farthest from evict's starting point.
        addToHead(entry);
        return entry.removeLast();
    }

    public void put(K key, V value) {
        Entry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new Entry<K, V>(key);
            // A key first seen through put starts at the back, so its values are evicted first
            // until get touches it.
            addToTail(entry);
            keyToEntry.put(key, entry);
        } else {
            key.offer();
        }
        entry.add(value);
    }

    public V evict() {
        Entry<K, V> last = head.prev;

        while (!last.equals(head)) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            } else {
                // removeFromList leaves this entry's own prev intact, so the walk can continue to
                // last.prev below.
                last.removeFromList();
                keyToEntry.remove(last.key);
                last.key.offer();
            }
            last = last.prev;
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder()
                .append("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        Entry<K, V> current = head.next;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing ", ", turning "{a:2}, " into "{a:2}".
            int valueEnd = sb.length() - 2;
            sb.delete(valueEnd, valueEnd + 2);
        }
        return sb.append(" )").toString();
    }

    private static class Entry<K, V> {
        private final K key;
        Entry<K, V> next;
        Entry<K, V> prev;
        private List<V> values;

        {
            // Self-links make each new entry a one-element ring. The head sentinel, which has a
            // null key, is the ring's anchor.
            next = prev = this;
        }

        public Entry() {
            this(null);
        }

        public Entry(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<V>();
            }
            values.add(value);
        }

        public V removeLast() {
            int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }


        public void removeFromList() {
            prev.next = next;
            next.prev = prev;
        }

        /**
         * Requires next and prev to be set first. It then splices this entry between them.
         */
        public void declare() {
            next.prev = this;
            prev.next = this;
        }

    }

}
