/*
 * Bundles the View to point at with the title, description and key text that go with it. All four
 * are set in the constructor, and each has its own setter.
 */
package maa.video_background_remover.utils.modules;

import android.view.View;

public class SequenceShowCase {
    /**
     * Keeps a strong reference to the View, so while this object is reachable the view and its
     * Context are too.
     */
    private View target;
    private String title, description, key;

    public SequenceShowCase(final View target, final String title, final String description, final String key){
        this.target = target;
        this.title = title;
        this.description = description;
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public View getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
