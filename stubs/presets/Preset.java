// Stand-in for the GL filter library's filter preset (a renderer is not rebuilt here): the setting
// a filter starts from; no shader runs, so none changes a frame.
package presets;

public class Preset {
}
