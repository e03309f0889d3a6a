// Stand-in for the GL filter library's presets (a renderer is not rebuilt here): DEFAULT, the one a
// filter starts from.
package filters;

import presets.Preset;

public class Presets {

    public static final Preset DEFAULT = new Preset();
}
