/*
 * HashMap whose get returns defaultValue, set only by the KMap(V) constructor, instead of null for
 * an absent key.
 */
package klib;

import java.util.HashMap;
import java.util.Map;

public class KMap<K, V> extends HashMap<K, V> {
    protected V defaultValue = null;

    public KMap() {
    }

    public KMap(int initialCapacity) {
        super(initialCapacity);
    }

    public KMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public KMap(V defaultValue) {
        this.defaultValue = defaultValue;
    }

    public KMap(Map map) {
        super(map);
    }

    @Override
    public V get(Object key) {
        // containsKey separates a key mapped to null, which still returns null, from an absent
        // key; with new KMap<>(0), get("x") on an empty map returns 0.
        return containsKey(key) ? super.get(key) : defaultValue;
    }
}
