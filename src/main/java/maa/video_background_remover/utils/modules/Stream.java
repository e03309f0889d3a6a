/*
 * Maps one entry of the streams array: the frame size, the frame rate, the duration and a packet
 * count, each read from the JSON key in its annotation. Width and height are long and stay 0 when
 * their keys are missing.
 */
package maa.video_background_remover.utils.modules;

import com.google.gson.annotations.SerializedName;

public class Stream {
    @SerializedName("width")
    private long width;

    @SerializedName("height")
    private long height;

    /**
     * Kept as raw text; if it holds a ratio such as 30000/1001, split it at '/' and divide to get
     * frames per second, here about 29.97.
     */
    @SerializedName("r_frame_rate")
    private String rFrameRate;

    @SerializedName("duration")
    private String duration;

    /**
     * Stored as text even though it is a count, so parse it with Long.parseLong before use and
     * expect null when the key is absent.
     */
    @SerializedName("nb_read_packets")
    private String nbReadPackets;

    public String getDuration() {
        return duration;
    }

    public long getHeight() {
        return height;
    }

    public String getNbReadPackets() {
        return nbReadPackets;
    }

    public String getRFrameRate() {
        return rFrameRate;
    }

    public long getWidth() {
        return width;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setNbReadPackets(String nbReadPackets) {
        this.nbReadPackets = nbReadPackets;
    }

    public void setRFrameRate(String rFrameRate) {
        this.rFrameRate = rFrameRate;
    }

    public void setWidth(long width) {
        this.width = width;
    }
}
