package utils;

/** app.util.AppContext (isPortrait) under the name the camera screen uses. */
public class Screen extends app.util.AppContext {
}
