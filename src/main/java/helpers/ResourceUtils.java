package helpers;

/** app.util.AppContext (getString) under the name some screens use. */
public class ResourceUtils extends app.util.AppContext {
}
