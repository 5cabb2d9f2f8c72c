package com.velmeren.signaling.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded map of recently seen keys (message uuids): past its capacity the oldest entry goes.
 */
public class CacheMap<K, V> {

    private static final int MAX_ENTRIES = 1000;

    private final Map<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
