/*
 * Holds a parsed JSON document whose top-level object has format, programs and streams keys; Gson
 * fills each field from the key named in its @SerializedName annotation, and the getters and
 * setters only read or replace those references.
 */
package maa.video_background_remover.utils.modules;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("format")
    private Format format;

    @SerializedName("programs")
    private List<Program> programs;

    /**
     * Stays null when the JSON has no streams key, so check for null before iterating.
     */
    @SerializedName("streams")
    private List<Stream> streams;

    public Format getFormat() {
        return format;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }
}
