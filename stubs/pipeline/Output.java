// Stand-in for the GL filter library's chain end (a renderer is not rebuilt here): a frame
// listener of the renderer stand-in under the library's name.
package pipeline;

import rendering.FrameListener;

public interface Output extends FrameListener {
}
