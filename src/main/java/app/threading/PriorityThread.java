/*
 * A thread with two behaviors chosen by constructor. The runnable-only form sets its own priority
 * to 9 inside run before running the action. The named form runs the action and logs any Throwable
 * instead of letting it escape.
 */
package app.threading;

import android.util.Log;

public final class PriorityThread extends Thread {

    public final int mode;

    public PriorityThread(Runnable action) {
        super(action);
        mode = 0;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                android.os.Process.setThreadPriority(9);
                super.run();
                break;
            default:
                try {
                    super.run();
                } catch (Throwable t) {
                    Log.e("ThreadUtils", "Request threw uncaught throwable", t);
                }
                break;
        }
    }

    public PriorityThread(String name, Runnable action) {
        super(action, name);
        mode = 1;
    }
}
