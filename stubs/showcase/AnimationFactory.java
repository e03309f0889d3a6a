// Stand-in for the showcase-hint library's animation factory: how a hint appears and goes.
package showcase;

import android.graphics.Point;
import android.view.View;

public interface AnimationFactory {
    void animateIn(View view, Point target, long duration, Runnable end);

    void animateOut(View view, Point target, long duration, Runnable end);
}
