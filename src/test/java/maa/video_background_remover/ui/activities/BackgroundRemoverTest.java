/*
 * Runs BackgroundRemover on the same synthetic photo and with the same helpers as
 * BackgroundRemoverActivityTest. It adds checks of its bottom bar: each tab moves the view pager
 * to its page, and a failure reported through the removal callback moves to page 1 and selects the
 * second tab. The final save check confirms that the hand-off still works after these page moves.
 */
package maa.video_background_remover.ui.activities;

import static maa.video_background_remover.ui.activities.BackgroundRemoverActivityTest.assertCutOut;
import static maa.video_background_remover.ui.activities.BackgroundRemoverActivityTest.assertSaveOpensPhotoFilter;
import static maa.video_background_remover.ui.activities.BackgroundRemoverActivityTest.page0;
import static maa.video_background_remover.ui.activities.BackgroundRemoverActivityTest.subjectOnBackdrop;
import static maa.video_background_remover.ui.activities.BackgroundRemoverActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.callbacks.CallbackAdapter;
import app.editor.BackgroundRemoverFragment;
import app.work.DeferredActionTask;

// The other version's photo remover, started with "path": the same pages under its own bottom
// bar, and a failed automatic removal moves it to the second page.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundRemoverTest {

    @Test
    public void removesTheBackdropSwitchesPagesAndSaves() throws Exception {
        File file = subjectOnBackdrop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundRemover.class);
        intent.putExtra("path", file.getAbsolutePath());
        BackgroundRemover activity = Robolectric.buildActivity(BackgroundRemover.class, intent).setup().get();

        waitFor(() -> page0(activity) != null && page0(activity).resultBitmap != null
                && !page0(activity).progressDialog.isShowing());
        BackgroundRemoverFragment fragment = page0(activity);
        assertCutOut(fragment.editorView.getFinalBitmap());

        // Bottom bar children follow page order: child 1 selects page 1 and child 0 selects page
        // 0.
        activity.bottomBar.getChildAt(1).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.bottomBar.getChildAt(0).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());

        // The segmenter's failure listener, as page 0 registers it.
        new CallbackAdapter(new DeferredActionTask(fragment, 18), 18).onFailure(new Exception("no mask"));
        // The page switch is checked without idling the looper, so onFailure must move the pager
        // synchronously.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.bottomBar.getChildAt(1).isSelected());

        // Save is still reached through page0's button even though the pager last moved to page 1.
        assertSaveOpensPhotoFilter(activity, file);
    }
}
