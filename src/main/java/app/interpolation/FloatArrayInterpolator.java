/*
 * A piecewise interpolator over evenly spaced sample values; inputs at or beyond the ends return
 * exactly 0 or 1.
 */
package app.interpolation;

import android.view.animation.Interpolator;

public abstract class FloatArrayInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        int lastIndex = values.length - 1;
        // With 5 values and input 0.6: lastIndex is 4, position 2, step 0.25, fraction (0.6 - 0.5)
        // / 0.25 = 0.4, between values[2] and values[3]. The min keeps position + 1 in range.
        int position = Math.min((int) (input * lastIndex), lastIndex - 1);

        float step = this.step;
        float lower = values[position];
        float upper = values[position + 1];
        return strings.StringHelpers.lerp(upper, lower, (input - (position * step)) / step, lower);
    }
}
