package transform;

/**
 * What a touch-transformed view keeps of its transformer: which gestures act on it (move, scale,
 * rotate) and the last step applied.
 */
public class TouchTransformer {
    public boolean isTranslateEnabled = true;
    public boolean isScaleEnabled = true;
    public boolean isRotateEnabled = true;
    public final TransformInfo transformInfo = new TransformInfo();
}
