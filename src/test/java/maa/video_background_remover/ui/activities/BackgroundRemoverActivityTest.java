/*
 * Builds a synthetic photo file, starts BackgroundRemoverActivity with its path, and waits for the
 * first page's BackgroundRemoverFragment to finish automatic removal. It then checks the editor's
 * initial tool state, the transparency of the result, and the hand-off on save. The static helpers
 * (the polling wait, the page lookup, the cut-out check, the photo builder and the save check) are
 * shared with BackgroundRemoverTest, so a change to any of them affects both tests.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.editor.BackgroundRemoverFragment;

// The photo remover: page 0 removes a plain backdrop on its own, and save hands a PNG with the
// backdrop transparent to PhotoFilterActivity.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundRemoverActivityTest {

    /**
     * Polls up to 500 rounds, idling the main looper and sleeping 10 ms each round, which gives
     * background threads about five seconds of wall time before the final assertion fails.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first attached BackgroundRemoverFragment, or null while none has been added; the
     * callers' wait conditions check for null before dereferencing.
     */
    static BackgroundRemoverFragment page0(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackgroundRemoverFragment) return (BackgroundRemoverFragment) fragment;
        }
        return null;
    }

    /**
     * Samples three points. For the 120x160 photo, (6, 8) near the top-left and (119, 80) on the
     * right edge must be fully transparent. The centre (60, 80), inside the subject box spanning x
     * 40–79 and y 50–109, must be fully opaque.
     */
    static void assertCutOut(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        assertEquals(0, Color.alpha(bitmap.getPixel(w / 20, h / 20)));
        assertEquals(0, Color.alpha(bitmap.getPixel(w - 1, h / 2)));
        assertEquals(255, Color.alpha(bitmap.getPixel(w / 2, h / 2)));
    }

    // A dark subject on a plain white backdrop, as a PNG file.
    static File subjectOnBackdrop() throws Exception {
        // A white 120x160 photo with a 40x60 dark blue box from (40, 50) to (79, 109), well clear
        // of the corner and edge points that assertCutOut samples.
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 40; x < 80; x++) {
            for (int y = 50; y < 110; y++) {
                photo.setPixel(x, y, Color.rgb(20, 30, 120));
            }
        }
        // Written to the cache directory so the activity can read it through a plain file path
        // passed as an extra.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void removesTheBackdropAndSavesTheCutOut() throws Exception {
        File file = subjectOnBackdrop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundRemoverActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        BackgroundRemoverActivity activity = Robolectric.buildActivity(BackgroundRemoverActivity.class, intent).setup().get();

        // A set resultBitmap alone does not end the wait; the progress dialog must also be hidden.
        waitFor(() -> page0(activity) != null && page0(activity).resultBitmap != null
                && !page0(activity).progressDialog.isShowing());
        BackgroundRemoverFragment fragment = page0(activity);
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The editor opens with the touch tool: its sliders on, the magic tool's off.
        assertTrue(fragment.radiusSeek.isEnabled());
        assertFalse(fragment.thresholdSeek.isEnabled());
        // getFinalBitmap is the editor's composed output, checked with the same three samples as
        // the saved file.
        assertCutOut(fragment.editorView.getFinalBitmap());
        assertSaveOpensPhotoFilter(activity, file);
    }

    // Page 0's save hands the photo's path and the cut-out PNG to PhotoFilterActivity.
    static void assertSaveOpensPhotoFilter(FragmentActivity activity, File file) throws Exception {
        page0(activity).saveButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), next.getStringExtra("path"));
        // no_bg holds a file path; the file is decoded and sampled again so the transparency must
        // survive the PNG write.
        try (FileInputStream in = new FileInputStream(next.getStringExtra("no_bg"))) {
            assertCutOut(BitmapFactory.decodeStream(in));
        }
    }
}
