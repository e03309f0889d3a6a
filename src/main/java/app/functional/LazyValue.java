/*
 * Holds a value and its initializer, with UninitializedValue.INSTANCE marking a value not yet
 * computed. toString prints the stored value, or a fixed message while the marker is still
 * present.
 */
package app.functional;

import androidx.activity.b0_2;

import java.io.Serializable;

public final class LazyValue implements Serializable {
    public b0_2 initializer;
    public Object value;

    @Override
    public String toString() {
        Object _v = this.value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (_v != uninitialized) {
            if (_v == uninitialized) {
                b0_2 _init = this.initializer;
                this.value = _init.a();
                this.initializer = null;
            }
            return String.valueOf(this.value);
        }
        return "Lazy value not initialized yet.";
    }
}
