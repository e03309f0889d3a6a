/*
 * Tests whether an object is a function of a given arity, and casts to a two-argument function on
 * that basis.
 */
package app.reflect;

import app.functional.Function;

import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;

public abstract class TypeIntrinsics {
    /**
     * null passes without error. Any other object must report arity 2, or a ClassCastException
     * naming its class is thrown after its stack trace is trimmed using this class's name.
     */
    public static void castToFunction2(Object obj) {
        if (obj != null && !isFunctionOfArity(2, obj)) {
            ClassCastException classCastException = new ClassCastException(obj.getClass().getName().concat(" cannot be cast to kotlin.jvm.functions.Function2"));
            Intrinsics.sanitizeStackTrace(classCastException, TypeIntrinsics.class.getName());
            throw classCastException;
        }
    }

    /**
     * Only objects that implement Function can match. A FunctionBase reports its own arity, so a
     * LambdaImpl subclass of arity 2 that also implements Function matches 2. Otherwise the marker
     * interfaces give 0, 1 or 2, checked in that order, and any other object gets -1, which no
     * requested arity of zero or more can equal.
     */
    public static boolean isFunctionOfArity(int arity, Object obj) {
        int i;
        if (obj instanceof Function) {
            if (obj instanceof FunctionBase) {
                i = ((FunctionBase) obj).getArity();
            } else {
                if (obj instanceof NoArgFunction) {
                    i = 0;
                } else if (obj instanceof OneArgFunction) {
                    i = 1;
                } else {
                    i = obj instanceof TwoArgFunction ? 2 : -1;
                }
            }
            if (i == arity) {
                return true;
            }
        }
        return false;
    }
}
