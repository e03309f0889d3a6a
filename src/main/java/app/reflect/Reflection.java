/*
 * Holds the single ReflectionFactory chosen at class initialization, plus a helper that wraps
 * classes.
 */
package app.reflect;

public abstract class Reflection {
    public static final ReflectionFactory factory;

    static {
        // Full reflection is optional; fall back to the basic factory when it is absent.
        ReflectionFactory reflectionFactory = null;
        // Loads the full factory by name. A missing class, a wrong type or a failed instantiation
        // falls back to the plain ReflectionFactory, while other exceptions from its constructor
        // are not caught and fail class initialization.
        try {
            Object newInstance = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            if (newInstance instanceof ReflectionFactory) {
                reflectionFactory = (ReflectionFactory) newInstance;
            }
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException e) {
        }
        factory = reflectionFactory != null ? reflectionFactory : new ReflectionFactory();
    }

    /**
     * Returns a new ReflectiveClass on each call.
     */
    public static ReflectiveClass createKotlinClass(Class cls) {
        factory.getClass();
        return new ReflectiveClass(cls);
    }

}
