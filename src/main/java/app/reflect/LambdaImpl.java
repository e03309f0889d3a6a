/*
 * Base for lambdas that carry a fixed arity, reported through getArity, and that render their text
 * form through ReflectionFactory.
 */
package app.reflect;

import java.io.Serializable;

public abstract class LambdaImpl implements FunctionBase, Serializable {
    public final int arity;

    public LambdaImpl(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        Reflection.factory.getClass();
        // A null rendering fails the not-null check instead of being returned.
        String renderLambdaToString = ReflectionFactory.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(renderLambdaToString, "renderLambdaToString(...)");
        return renderLambdaToString;
    }
}
