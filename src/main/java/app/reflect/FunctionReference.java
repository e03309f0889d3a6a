/*
 * Function reference whose identity is its name, signature, flags, arity, receiver and owner
 * container. equals and hashCode compare those fields, and toString renders a fixed text because
 * reflect always yields the reference itself. The constructor passes topLevel as false, so the
 * owner container always comes from Reflection.createKotlinClass.
 */
package app.reflect;

import app.functional.Function;

import callable.KCallable;

public abstract class FunctionReference extends CallableReference implements FunctionBase, KCallable, Function {
    public final int arity;
    public final int flags;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature) {
        super(receiver, owner, name, signature, false);
        this.arity = arity;
        // flags is always 0 for references built by this constructor.
        this.flags = 0;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    /**
     * Returns this; the getClass call only dereferences factory.
     */
    public final KCallable reflect() {
        Reflection.factory.getClass();
        return this;
    }

    /**
     * Two references with the same name and signature but a different arity, flags value or
     * receiver are unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof FunctionReference) {
            FunctionReference that = (FunctionReference) other;
            return name.equals(that.name) &&
                    signature.equals(that.signature) &&
                    flags == that.flags &&
                    arity == that.arity &&
                    Intrinsics.areEqual(receiver, that.receiver) &&
                    getOwnerContainer().equals(that.getOwnerContainer());
        }
        if (other instanceof FunctionReference) {
            KCallable reflected = this.reflected;
            if (reflected == null) {
                reflect();
                this.reflected = this;
                reflected = this;
            }
            return other.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        getOwnerContainer();
        return (getOwnerContainer().hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode();
    }

    @Override
    public final String toString() {
        KCallable reflected = this.reflected;
        if (reflected == null) {
            reflect();
            this.reflected = this;
            reflected = this;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        String name = this.name;
        if ("<init>".equals(name)) {
            return "constructor (Kotlin reflection is not available)";
        } else {
            return "function " + name + " (Kotlin reflection is not available)";
        }
    }
}
