package app.reflect;

/** app.reflect.Checks under this name. */
public class Intrinsics extends Checks {
}
