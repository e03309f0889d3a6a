/*
 * A failure case that wraps a Throwable; equality compares the wrapped exceptions through
 * Checks.areEqual.
 */
package app.functional;

import app.reflect.Checks;

import java.io.Serializable;

public final class ResultFailure implements Serializable {

    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResultFailure && Checks.areEqual(exception, ((ResultFailure) other).exception);
    }

    @Override
    public int hashCode() {
        // Requires a non-null exception, because a null one throws NullPointerException here.
        return exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ')';
    }
}
