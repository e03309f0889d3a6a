// Stand-in for the GL filter library's filter (a renderer is not rebuilt here): a chain node with
// the preset it starts from.
package pipeline;

import presets.Preset;

public class Filter extends Node {

    public Preset preset;
}
