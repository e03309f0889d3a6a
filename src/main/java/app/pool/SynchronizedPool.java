/*
 * Makes the inherited pool's acquire and release usable from several threads by running both under
 * one shared monitor.
 */
package app.pool;

public final class SynchronizedPool extends ObjectPool {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final boolean release(Object instance) {
        // Same monitor as acquire, so a release never interleaves with an acquire.
        synchronized (lock) {
            return super.release(instance);
        }
    }


    @Override
    public final Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
