package maa.video_background_remover.ui.views.movableimageview;

import android.graphics.PointF;

public class Vector2D extends PointF {
    /** Normalizes both vectors in place and returns the angle from the first to the second in degrees. */
    public static float angleBetween(Vector2D first, Vector2D second) {
        // A zero-length vector divides by zero and yields NaN components.
        float length = (float) Math.sqrt((double) ((first.y * first.y) + (first.x * first.x)));
        first.x /= length;
        first.y /= length;
        float length2 = (float) Math.sqrt((double) ((second.y * second.y) + (second.x * second.x)));
        second.x /= length2;
        second.y /= length2;
        // 57.2957... is 180/π; the difference is not wrapped, so results span -360 to 360 degrees.
        return (float) ((Math.atan2((double) second.y, (double) second.x) - Math.atan2((double) first.y, (double) first.x)) * 57.29577951308232d);
    }
}
