// Stand-in for the GL filter library's scale type: how a frame is fitted into SurfaceFitView.
package scaling;

public enum ScaleType {
    FIT_CENTER,
    CENTER_CROP
}
