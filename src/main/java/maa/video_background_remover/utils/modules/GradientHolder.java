/*
 * Pairs a start color string and an end color string for a two-color gradient. The constructor
 * sets both, and either can be replaced later. The strings are stored as given, with no check of
 * their format.
 */
package maa.video_background_remover.utils.modules;

public class GradientHolder {
    private String startColor;
    private String endColor;
    public GradientHolder(String startColor, String endColor){
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }
}
