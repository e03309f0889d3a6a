/*
 * Groups the path of a video, the path of its thumbnail and a display name. The constructor sets
 * all three, and a setter can change each one.
 */
package maa.video_background_remover.utils.modules;

public class VideoPreview {
    private String videoPath, videoThumbnailPath, videoName;

    /**
     * The two path arguments come first, video then thumbnail; both are Strings, so swapping them
     * still compiles but gives the wrong preview.
     */
    public VideoPreview(String videoPath, String videoThumbnailPath,  String videoName){
        this.videoPath = videoPath;
        this.videoThumbnailPath = videoThumbnailPath;
        this.videoName = videoName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }
}
