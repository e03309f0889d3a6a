/*
 * Checks Vector2D.angleBetween through its results: the angle from the first vector to the second
 * comes back in degrees with a sign, and the call leaves both argument vectors at length 1.
 */
package maa.video_background_remover.ui.views.movableimageview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Vector2DTest {

    private static Vector2D vector(float x, float y) {
        Vector2D v = new Vector2D();
        v.set(x, y);
        return v;
    }

    @Test
    public void angleBetweenIsSignedAndNormalizesBothVectors() {
        Vector2D first = vector(3f, 0f);
        Vector2D second = vector(0f, 5f);
        assertEquals(90f, Vector2D.angleBetween(first, second), 1e-4f);
        // The inputs had lengths 3 and 5 and now measure 1, so the call rescales its arguments in
        // place.
        assertEquals(1f, first.length(), 1e-6f);
        assertEquals(1f, second.length(), 1e-6f);
        // With the two vectors swapped, the quarter turn goes the other way, giving -90.
        assertEquals(-90f, Vector2D.angleBetween(vector(0f, 2f), vector(4f, 0f)), 1e-4f);
    }
}
