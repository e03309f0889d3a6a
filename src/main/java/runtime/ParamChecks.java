package runtime;

/** app.reflect.Checks under this package name. */
public class ParamChecks extends app.reflect.Checks {
}
