package fragments;

import app.editor.ActivityHost;
import app.editor.BackgroundRemoverFragment;

/** app.editor.BackgroundRemoverFragment under the name some screens use. */
public class TabSwitcher extends BackgroundRemoverFragment {

    /** A host of the editor pages that moves itself to the second page when automatic removal fails. */
    public interface Listener extends ActivityHost {

        void showSecondTab();
    }
}
