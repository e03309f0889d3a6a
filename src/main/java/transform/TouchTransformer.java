package transform;

/**
 * What a touch-transformed view keeps of its transformer: the view's own switches of the gestures
 * (move, scale, rotate) and the last step applied.
 */
public class TouchTransformer {
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    public boolean rotateEnabled = true;
    public final TransformInfo transformInfo = new TransformInfo();
}
