package helpers;

/** The project's stopwatch (app.ads.StopwatchBase, as tools.CountUpTimer) under the name the camera screen uses. */
public abstract class CountdownTimer extends tools.CountUpTimer {
}
