// Stand-in for the GL filter library's recording listener: the recorder stand-in calls nothing on
// it.
package overlay;

public interface OverlayListener {
}
