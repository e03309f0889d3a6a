/*
 * Describes one output quality choice: the preset text to place in a command, plus a name and a
 * description to show for it. All three are set together in the constructor, and each can be
 * replaced through its setter.
 */
package maa.video_background_remover.utils.modules;

public class VideoOutputQuality {
    /**
     * Stored verbatim and returned unchanged by getPresetInCommand, so any spacing or quoting the
     * command needs must already be in the string.
     */
    private String presetInCommand;
    private String presetName;
    private String presetDescription;
    public VideoOutputQuality(String presetInCommand, String presetName, String presetDescription){
        this.presetInCommand = presetInCommand;
        this.presetName = presetName;
        this.presetDescription = presetDescription;
    }

    public String getPresetDescription() {
        return presetDescription;
    }

    public String getPresetInCommand() {
        return presetInCommand;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetDescription(String presetDescription) {
        this.presetDescription = presetDescription;
    }

    public void setPresetInCommand(String presetInCommand) {
        this.presetInCommand = presetInCommand;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }
}
