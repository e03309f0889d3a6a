package transform;

/**
 * One step of a touch transform: the move, scale and rotation to apply and the pivot they turn on
 * (view-local coordinates).
 */
public class TransformInfo {
    public float deltaX;
    public float deltaY;
    public float deltaScale = 1.0F;
    public float deltaAngle;
    public float pivotX;
    public float pivotY;
}
