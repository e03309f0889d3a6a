// Stand-in for the transcoder's GL frame surface (decoder output texture / encoder input
// surface): no EGL surface is made here.
package transcoder;

public class FrameSurface {
    public void setSize(int width, int height) {
    }
}
