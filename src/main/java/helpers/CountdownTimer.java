package helpers;

/** app.ads.StopwatchBase under the name the camera screen uses. */
public abstract class CountdownTimer extends app.ads.StopwatchBase {
}
