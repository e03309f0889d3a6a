/*
 * Plain holder for a video's frame count, duration, frame rate, path and pixel size. It is filled
 * either field by field through the setters after the no-argument constructor, or all at once by
 * the six-argument constructor. Nothing ties the values together: framesCount is not derived from
 * duration and fps, so a caller that changes one must keep the others consistent.
 */
package maa.video_background_remover.utils.modules;

public class VideoInformation {
    private long framesCount;
    private long duration;
    private float fps;
    private String videoPath;
    private int width;
    private int height;

    public VideoInformation(){}

    public long getDuration() {
        return duration;
    }

    public float getFps() {
        return fps;
    }

    public long getFramesCount() {
        return framesCount;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public void setFramesCount(long framesCount) {
        this.framesCount = framesCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The argument order is framesCount, duration, fps, path, width, height; the two leading longs
     * are easy to swap, because the compiler cannot tell them apart.
     */
    public VideoInformation(long framesCount, long duration, float fps, String videoPath, int width, int height) {
        this.framesCount = framesCount;
        this.duration = duration;
        this.fps = fps;
        this.videoPath = videoPath;
        this.width = width;
        this.height = height;
    }
}
