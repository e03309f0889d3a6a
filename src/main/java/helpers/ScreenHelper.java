package helpers;

/** app.util.AppContext (isPortrait) under the name some screens use. */
public class ScreenHelper extends app.util.AppContext {
}
