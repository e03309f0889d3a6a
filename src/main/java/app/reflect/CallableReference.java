/*
 * Base for callable references that record a receiver, owning class, name and signature.
 * getOwnerContainer wraps the owner as either a top-level reference or a class wrapper, depending
 * on topLevel.
 */
package app.reflect;

import java.io.Serializable;

import callable.KCallable;

public abstract class CallableReference implements KCallable, Serializable {
    /**
     * Transient, so serialization drops it and it is filled lazily again.
     */
    public transient KCallable reflected;
    public final Object receiver;
    public final Class<?> owner;
    public final String name;
    public final String signature;
    public final boolean topLevel;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean topLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.topLevel = topLevel;
    }

    /**
     * Builds a new wrapper on each call, so callers must compare containers with equals rather
     * than by identity.
     */
    public final DeclarationContainer getOwnerContainer() {
        if (topLevel) {
            Reflection.factory.getClass();
            return new TopLevelReference(owner);
        }
        return Reflection.createKotlinClass(owner);
    }

}
