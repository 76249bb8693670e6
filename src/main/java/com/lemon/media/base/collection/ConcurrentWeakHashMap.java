package com.lemon.media.base.collection;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A thread-safe map that holds its keys weakly: an entry goes away with its key.
 */
public class ConcurrentWeakHashMap<K, V> {
    private final Map<K, V> map = new WeakHashMap<>();

    public synchronized V get(Object key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V putIfAbsent(K key, V value) {
        V current = map.get(key);
        if (current == null) {
            map.put(key, value);
        }
        return current;
    }

    public synchronized V remove(Object key) {
        return map.remove(key);
    }

    public synchronized int size() {
        return map.size();
    }
}
