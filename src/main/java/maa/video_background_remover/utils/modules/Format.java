/*
 * Maps the format section of the parsed JSON: file name, container names, stream and program
 * counts, timing, size, bit rate, a probe score and a nested tags object. Gson fills each field by
 * the key in its annotation, and the accessors only get or set the stored values.
 */
package maa.video_background_remover.utils.modules;

import com.google.gson.annotations.SerializedName;

public class Format {
    @SerializedName("filename")
    private String filename;

    /**
     * A long field, so when the key is absent it stays 0, and that cannot be told apart from a
     * real count of 0.
     */
    @SerializedName("nb_streams")
    private long nbStreams;

    @SerializedName("nb_programs")
    private long nbPrograms;

    @SerializedName("format_name")
    private String formatName;

    @SerializedName("format_long_name")
    private String formatLongName;

    /**
     * Start time, duration, size and bit rate are kept as String, so Gson stores a JSON number's
     * digits as text; for example, a duration of 12.5 must go through Double.parseDouble before
     * any arithmetic.
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("duration")
    private String duration;

    @SerializedName("size")
    private String size;

    @SerializedName("bit_rate")
    private String bitRate;

    /**
     * Left at 0 when the key is missing, the same as for the two counts above.
     */
    @SerializedName("probe_score")
    private long probeScore;

    private Tags tags;

    public String getBitRate() {
        return bitRate;
    }

    public String getDuration() {
        return duration;
    }

    public String getFilename() {
        return filename;
    }

    public String getFormatLongName() {
        return formatLongName;
    }

    public String getFormatName() {
        return formatName;
    }

    public long getNbPrograms() {
        return nbPrograms;
    }

    public long getNbStreams() {
        return nbStreams;
    }

    public long getProbeScore() {
        return probeScore;
    }

    public String getSize() {
        return size;
    }

    public String getStartTime() {
        return startTime;
    }

    public Tags getTags() {
        return tags;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFormatLongName(String formatLongName) {
        this.formatLongName = formatLongName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setNbPrograms(long nbPrograms) {
        this.nbPrograms = nbPrograms;
    }

    public void setNbStreams(long nbStreams) {
        this.nbStreams = nbStreams;
    }

    public void setProbeScore(long probeScore) {
        this.probeScore = probeScore;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }
}
