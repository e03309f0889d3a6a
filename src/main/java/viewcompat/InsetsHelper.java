package viewcompat;

import androidx.core.view.ViewCompat;

/** androidx.core's ViewCompat under the name e_2 uses (its statics, e.g. setOnApplyWindowInsetsListener). */
public class InsetsHelper extends ViewCompat {
}
