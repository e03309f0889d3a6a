package common;

/** app.util.Logger under this package name. */
public class Logger extends app.util.Logger {
}
