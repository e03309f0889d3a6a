// Stand-in for the showcase-hint library's view target: where on the screen the hinted view is.
package target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    /** The view's bounds in window coordinates. */
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public Point getPoint() {
        Rect bounds = getBounds();
        return new Point(bounds.centerX(), bounds.centerY());
    }
}
