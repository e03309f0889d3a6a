package app.checks;

/** app.reflect.Checks under this package name. */
public class PreconditionChecks extends app.reflect.Checks {
}
