/*
 * Two constants that tell a photo from a video.
 */
package app.callbacks;

public enum MediaType {
    PHOTO,VIDEO;

    private MediaType() {

    }
}
