/*
 * Registry of adapters keyed by three classes; put writes to the map under a lock on it.
 */
package app.typecache;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.transform.BufferTransform;

import collections.KeyedMap;

import keys.MultiClassKey;

import adapter.Adapter;
import adapter.AdapterStep;

public final class AdapterCache {
    /**
     * Single-step Object-to-Object adapter that put stores whenever it receives null, so even a
     * null result is recorded under its key.
     */
    public static final Adapter defaultAdapter = new Adapter(Object.class, Object.class, Object.class, Collections.singletonList(new AdapterStep(Object.class, Object.class, Object.class, Collections.emptyList(), new BufferTransform(0), null)), null);
    public final KeyedMap cache = new KeyedMap(0);
    public final AtomicReference pending = new AtomicReference();

    /**
     * Locking on cache serializes writers; the key is built from all three classes in the order
     * given.
     */
    public final void put(Class cls, Class cls2, Class cls3, Adapter adapter) {
        synchronized (this.cache) {
            KeyedMap keyedMap = this.cache;
            MultiClassKey multiClassKey = new MultiClassKey(cls, cls2, cls3);
            if (adapter == null) {
                adapter = defaultAdapter;
            }
            keyedMap.put(multiClassKey, adapter);
        }
    }
}
