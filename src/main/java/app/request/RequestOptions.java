package app.request;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Glide's RequestOptions under the app's name.
 */
public class RequestOptions extends com.bumptech.glide.request.RequestOptions {

    /** Glide's default downsampling: the picture fits the target size, keeping its shape. */
    public RequestOptions applyDefaults() {
        downsample(DownsampleStrategy.DEFAULT);
        return this;
    }
}
