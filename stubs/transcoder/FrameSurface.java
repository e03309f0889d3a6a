// Stand-in for the transcoder's GL frame surface (decoder output texture / encoder input
// surface): keeps the frame size; no EGL surface is made here.
package transcoder;

public class FrameSurface {
    public int width;
    public int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
