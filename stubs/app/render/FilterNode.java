// Stand-in for the GL filter pipeline's node (a renderer is not rebuilt here): it renders into
// its targets, each frame handed to every target in the order they were added.
package app.render;

import android.graphics.Bitmap;

import java.util.ArrayList;

import rendering.FrameListener;

public class FilterNode {

    public final ArrayList targets = new ArrayList();

    public void addTarget(FrameListener target) {
        synchronized (targets) {
            if (target != null && !targets.contains(target)) {
                targets.add(target);
            }
        }
    }

    public void removeTarget(FrameListener target) {
        synchronized (targets) {
            targets.remove(target);
        }
    }

    /** Whether any target needs frames now. */
    public boolean wantsFrames() {
        for (Object target : snapshot()) {
            if (((FrameListener) target).wantsFrames()) {
                return true;
            }
        }
        return false;
    }

    /** Hands the frame on; a target added or removed meanwhile counts from the next frame. */
    public void deliver(Bitmap frame, long timestampNs) {
        for (Object target : snapshot()) {
            ((FrameListener) target).onFrame(frame, timestampNs);
        }
    }

    private Object[] snapshot() {
        synchronized (targets) {
            return targets.toArray();
        }
    }
}
