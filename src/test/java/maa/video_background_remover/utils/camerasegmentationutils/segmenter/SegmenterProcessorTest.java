package maa.video_background_remover.utils.camerasegmentationutils.segmenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import maa.video_background_remover.utils.camerasegmentationutils.GraphicOverlay;

// The compose rule: a camera frame with a subject on a plain backdrop is drawn on the overlay with
// the subject kept and the backdrop replaced by the chosen background.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SegmenterProcessorTest {

    // The overlay after one camera frame (60x80, a red subject on green) and one draw.
    private static GraphicOverlay overlayShowing(boolean frontCamera, Bitmap background) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GraphicOverlay overlay = new GraphicOverlay(activity, null);
        overlay.layout(0, 0, 60, 80);
        overlay.setImageSourceInfo(60, 80, false);
        SegmenterProcessor processor = new SegmenterProcessor(activity);
        processor.setFrontCamera(frontCamera);
        processor.setBackgroundBitmap(background);

        Bitmap frame = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        for (int y = 30; y < 50; y++) {
            for (int x = 20; x < 40; x++) {
                frame.setPixel(x, y, Color.RED);
            }
        }
        processor.processFrame(frame, overlay);
        shadowOf(Looper.getMainLooper()).idle();
        return overlay;
    }

    private static Bitmap draw(GraphicOverlay overlay) {
        Bitmap shown = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void backdropIsReplacedByTheChosenBackground() {
        Bitmap background = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        Bitmap shown = draw(overlayShowing(false, background));
        assertEquals(Color.BLUE, shown.getPixel(5, 5));
        assertEquals(Color.BLUE, shown.getPixel(55, 75));
        assertEquals(Color.RED, shown.getPixel(30, 40));
    }

    // On the front camera, a redraw of the same frame shows the background the same way round.
    @Test
    public void frontCameraRedrawKeepsTheBackgroundsSide() {
        Bitmap background = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.YELLOW);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 30; x++) {
                background.setPixel(x, y, Color.BLUE);
            }
        }
        GraphicOverlay overlay = overlayShowing(true, background);
        assertEquals(draw(overlay).getPixel(5, 5), draw(overlay).getPixel(5, 5));
    }
}
