// Stand-in for the GL filter library's chain node (a renderer is not rebuilt here): a stage of the
// renderer stand-in (rendering.FrameStage) under the library's name.
package pipeline;

import rendering.FrameStage;

public class Node extends FrameStage {
}
