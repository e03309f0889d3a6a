package callbacks;

import androidx.transition.a0_2;

/**
 * The a0_2 modes that the main screens pass, under the names some screens use: DEFAULT the movable
 * image's transition holder (26), BACKGROUND the camera screen's start-up task source (5).
 */
public class Sources {

    public static final a0_2 DEFAULT = new a0_2(26);
    public static final a0_2 BACKGROUND = new a0_2(5);
}
