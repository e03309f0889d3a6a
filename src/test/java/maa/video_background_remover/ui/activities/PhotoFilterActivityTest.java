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

    static String png(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // A 200x100 photo whose cut-out keeps only the right half (red); the left half is transparent.
    private static PhotoFilterActivity open() throws Exception {
        Bitmap cut = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.TRANSPARENT);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                cut.setPixel(x, y, Color.RED);
            }
        }
        Bitmap original = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFilterActivity.class);
        intent.putExtra("no_bg", png("cut.png", cut));
        intent.putExtra("path", png("original.png", original));
        PhotoFilterActivity activity = Robolectric.buildActivity(PhotoFilterActivity.class, intent).setup().get();
        ImageView temp = activity.findViewById(R.id.tempImageView);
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
        assertTrue(path, path.matches(".*/video_removal/video_removal_img_\\d+\\.png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        // The composition has the photo's shape: the cut-out's red half over bg_test on the left.
        assertEquals(2.0, (double) saved.getWidth() / saved.getHeight(), 0.05);
        int y = saved.getHeight() / 2;
        assertEquals(0xFF80CBC4, saved.getPixel(saved.getWidth() / 4, y));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() * 3 / 4, y));
    }

    @Test
    public void aDragMovesTheForeground() throws Exception {
        PhotoFilterActivity activity = open();
        long now = SystemClock.uptimeMillis();
        activity.foregroundView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 40f, 0));
        activity.foregroundView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 80f, 60f, 0));
        activity.foregroundView.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 80f, 60f, 0));
        assertEquals(30f, activity.foregroundView.getTranslationX(), 0.01f);
        assertEquals(20f, activity.foregroundView.getTranslationY(), 0.01f);
        assertEquals(0f, activity.backgroundView.getTranslationX(), 0.01f);
    }
}
