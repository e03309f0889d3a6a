package app.functional;

import app.lambda.Producer;

/** A Producer whose implementations name the call create(). */
public interface ValueProvider extends Producer {

    Object create();

    @Override
    default Object invoke() {
        return create();
    }
}
