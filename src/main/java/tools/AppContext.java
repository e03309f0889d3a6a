package tools;

/** app.util.AppContext under this package name. */
public class AppContext extends app.util.AppContext {
}
