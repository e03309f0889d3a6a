package helpers;

/** app.util.ToastHelper under this package name. */
public class ToastHelper extends app.util.ToastHelper {
}
