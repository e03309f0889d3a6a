/*
 * Runs the photo compositing screen under Robolectric with native graphics, so real bitmaps are
 * encoded, decoded and read pixel by pixel. The intent helper writes a 200x100 photo and a cut-out
 * whose left half is transparent and whose right half is red. open() then polls until both images
 * are loaded and the progress dialog has closed before a test acts, after which saving and
 * dragging are checked against that known layout.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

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

import maa.video_background_remover.R;

// The cut-out on a new background: shown over bg_test, moved by a drag, saved as the composition.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFilterActivityTest {

    /**
     * Saves the bitmap as a lossless PNG in the cache directory and returns its absolute path, the
     * form the screen's extras take.
     */
    static String png(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so background
     * work has about five seconds to post back; the final assert fails the test if the condition
     * never held.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // A 200x100 photo whose cut-out keeps only the right half (red); the left half is transparent.
    static Intent intent(Class<?> screen) throws Exception {
        Bitmap cut = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.TRANSPARENT);
        // Columns 100 to 199 are painted red, so the split sits exactly at the middle of the
        // 200-pixel width.
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                cut.setPixel(x, y, Color.RED);
            }
        }
        Bitmap original = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // no_bg carries the cut-out and path carries the original photo, both as file paths.
        intent.putExtra("no_bg", png("cut.png", cut));
        intent.putExtra("path", png("original.png", original));
        return intent;
    }

    private static PhotoFilterActivity open() throws Exception {
        PhotoFilterActivity activity = Robolectric.buildActivity(PhotoFilterActivity.class, intent(PhotoFilterActivity.class)).setup().get();
        ImageView temp = activity.findViewById(R.id.tempImageView);
        // Both image views must have drawables and the progress dialog must be closed; otherwise
        // save or drag would act on a half-loaded screen.
        waitFor(() -> activity.foregroundView.getDrawable() != null && temp.getDrawable() != null
                && !activity.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void saveWritesTheCompositionAndOpensShare() throws Exception {
        PhotoFilterActivity activity = open();
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(share.getBooleanExtra("isVideo", true));
        String path = share.getStringExtra("srcPath");
        // The saved file must land in a video_removal folder, with a numeric suffix in its name.
        assertTrue(path, path.matches(".*/video_removal/video_removal_img_\\d+\\.png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        // The expected background is given as a full ARGB value and compared exactly against the
        // pixel.
        assertComposition(saved, 0xFF80CBC4);
    }

    // The composition has the photo's shape: the cut-out's red half over the background on the left.
    static void assertComposition(Bitmap composition, int background) {
        // Width over height must be 2.0 within 0.05, matching the 200x100 photo even if the output
        // is scaled.
        assertEquals(2.0, (double) composition.getWidth() / composition.getHeight(), 0.05);
        int y = composition.getHeight() / 2;
        // A quarter of the way across at mid height lies in the transparent left half, so the
        // background shows through; three quarters across lies in the red half.
        assertEquals(background, composition.getPixel(composition.getWidth() / 4, y));
        assertEquals(Color.RED, composition.getPixel(composition.getWidth() * 3 / 4, y));
    }

    @Test
    public void aDragMovesTheForeground() throws Exception {
        PhotoFilterActivity activity = open();
        assertDragMoves(activity.foregroundView, activity.backgroundView);
    }

    static void assertDragMoves(ImageView foreground, ImageView background) {
        long now = SystemClock.uptimeMillis();
        // Down at (50,40) and a move to (80,60) give a delta of 30 by 20, which must become the
        // foreground's translation while the background stays put.
        foreground.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 40f, 0));
        foreground.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 80f, 60f, 0));
        foreground.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 80f, 60f, 0));
        assertEquals(30f, foreground.getTranslationX(), 0.01f);
        assertEquals(20f, foreground.getTranslationY(), 0.01f);
        assertEquals(0f, background.getTranslationX(), 0.01f);
    }
}
