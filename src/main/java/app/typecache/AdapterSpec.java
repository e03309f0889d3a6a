/*
 * Immutable holder pairing a key class and a value class with a Factory.
 */
package app.typecache;

import loader.Factory;

public final class AdapterSpec {
    public final Class keyClass;
    public final Factory factory;
    public final Class valueClass;

    /**
     * The second class argument becomes valueClass.
     */
    public AdapterSpec(Class cls, Class cls2, Factory factory) {
        this.keyClass = cls;
        this.valueClass = cls2;
        this.factory = factory;
    }
}
