package app.functional;

import kotlin.jvm.functions.Function0;

/** A Function0 whose implementations name the call create(). */
public interface ValueProvider extends Function0 {

    Object create();

    @Override
    default Object invoke() {
        return create();
    }
}
