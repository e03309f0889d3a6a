package app.lambda;

/** A function of no arguments that makes a value. */
public interface Producer {

    Object invoke();
}
