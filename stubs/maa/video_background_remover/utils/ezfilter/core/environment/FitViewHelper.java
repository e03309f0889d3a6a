// Stand-in for the GL filter library's FitViewHelper: its ScaleType names the values of
// scaling.ScaleType, the scale type SurfaceFitView takes.
package maa.video_background_remover.utils.ezfilter.core.environment;

public class FitViewHelper {
    public interface ScaleType {
        scaling.ScaleType FIT_CENTER = scaling.ScaleType.FIT_CENTER;
    }
}
