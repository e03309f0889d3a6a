package helpers;

/** app.util.AppContext (getString) under the name some screens use. */
public class StringHelper extends app.util.AppContext {
}
