// Stand-in for the GL filter library's scaling names: Scaling.ScaleType names the scale types of
// the render view stand-in (scaling.ScaleType).
package maa.video_background_remover.utils.ezfilter.core.environment;

public final class Scaling {

    public static final class ScaleType {
        public static final scaling.ScaleType CENTER_CROP = scaling.ScaleType.CENTER_CROP;
    }
}
