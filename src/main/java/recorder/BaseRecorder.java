/*
 * Keeps isStarted in step with the recorder, so another thread can check it before touching the
 * recorder.
 */
package recorder;

import android.media.MediaRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

/** A MediaRecorder that tells other threads whether it is recording (isStarted). */
public class BaseRecorder extends MediaRecorder {
    public final AtomicBoolean isStarted = new AtomicBoolean(false);

    @Override
    public void start() throws IllegalStateException {
        super.start();
        // Set only after super.start returns, so a start that throws leaves the flag false.
        isStarted.set(true);
    }

    @Override
    public void stop() throws IllegalStateException {
        // Cleared first, so readers stop even if super.stop throws.
        isStarted.set(false);
        super.stop();
    }

    @Override
    public void reset() {
        isStarted.set(false);
        super.reset();
    }

    @Override
    public void release() {
        isStarted.set(false);
        super.release();
    }
}
