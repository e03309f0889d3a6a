package maa.video_background_remover.utils.modules;

/** A width and height, with the rotation (degrees) they were read at. */
public class ISize {

    public final int width;
    public final int height;
    public final int rotation;

    public ISize(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
