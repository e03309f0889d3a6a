package common;

import java.util.concurrent.Executor;

import processing.ProcessingDefaults;

/** app.util.AppContext (getDrawable) and ProcessingDefaults' executors under the names some screens use. */
public class CommonUtils extends app.util.AppContext {

    public static Executor ioScheduler() {
        return ProcessingDefaults.ioScheduler();
    }

    public static Executor mainScheduler() {
        return ProcessingDefaults.mainScheduler();
    }
}
