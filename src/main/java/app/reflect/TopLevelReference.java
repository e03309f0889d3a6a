/*
 * Owner container for top-level declarations, identified only by the wrapped class.
 */
package app.reflect;

public final class TopLevelReference implements DeclarationContainer {
    public final Class jClass;

    public TopLevelReference(Class cls) {
        this.jClass = cls;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        // Value equality lets the fresh instance built by each getOwnerContainer call match
        // instances built earlier.
        return (obj instanceof TopLevelReference) && Intrinsics.areEqual(this.jClass, ((TopLevelReference) obj).jClass);
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if the reference was built with a null class.
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
