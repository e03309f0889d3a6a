/*
 * A lazy value whose initializer completes at most once across threads, using double-checked
 * locking on the instance itself.
 */
package app.functional;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public Function0 initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(Function0 initializer) {
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    public final Object getValue() {
        Object _v1 = this.value;
        // The volatile read skips the lock once a value has been published.
        if (_v1 != UninitializedValue.INSTANCE) {
            return _v1;
        }
        Object _v2;
        synchronized (lock) {
            _v2 = value;
            // The value is rechecked under the lock because another thread may have initialized it
            // while this one waited. If invoke throws, the marker stays in place and a later call
            // retries.
            if (_v2 == UninitializedValue.INSTANCE) {
                Function0 _v3 = initializer;
                _v2 = _v3.invoke();
                value = _v2;
                // Dropping the initializer releases whatever it captured.
                initializer = null;
            }
        }
        return _v2;
    }

    @Override
    public String toString() {
        return value != UninitializedValue.INSTANCE
                ? String.valueOf(getValue())
                : "Lazy value not initialized yet.";
    }
}
