/*
 * exceptionOrNull returns the exception of a ResultFailure and null for any other object, null
 * included.
 */
package app.functional;

import java.io.Serializable;

public abstract class Result implements Serializable {

    public static final Throwable exceptionOrNull(Object result) {
        if (result instanceof ResultFailure) return ((ResultFailure) result).exception;
        return null;
    }

}
