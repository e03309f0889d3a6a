package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The editor's rules: the brush erases under its radius at the offset above the finger, magic
// erases only the connected region within the threshold, undo/redo restore and tell the listener.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewTest {
    private boolean canUndo, canRedo;

    // Shown at 200x200 view pixels for a 100x100 image: one image pixel is two view pixels.
    private EditorView editor(Bitmap image) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditorView view = new EditorView(activity);
        view.setImageBitmap(image);
        view.setUndoRedoListener((undo, redo) -> { canUndo = undo; canRedo = redo; });
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(200, 400));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, view.getWidth());
        assertEquals(200, view.getHeight());
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int alpha(EditorView view, int x, int y) {
        return Color.alpha(view.getFinalBitmap().getPixel(x, y));
    }

    @Test
    public void strokeErasesUnderTheBrushAboveTheFinger() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        EditorView view = editor(image);
        view.setRadius(20);
        view.setOffset(40);
        touch(view, MotionEvent.ACTION_DOWN, 40, 140);
        touch(view, MotionEvent.ACTION_MOVE, 160, 140);
        touch(view, MotionEvent.ACTION_UP, 160, 140);
        // The brush ran along view y 100 (image row 50), radius 10 image pixels.
        assertEquals(0, alpha(view, 20, 50));
        assertEquals(0, alpha(view, 50, 50));
        assertEquals(0, alpha(view, 80, 56));
        assertEquals(255, alpha(view, 50, 62));
        assertEquals(255, alpha(view, 50, 70)); // under the finger itself
        assertEquals(255, alpha(view, 5, 50));
        assertTrue(canUndo);
        assertFalse(canRedo);

        // Zoom mode leaves the pixels alone.
        view.setMODE(0);
        touch(view, MotionEvent.ACTION_DOWN, 100, 180);
        touch(view, MotionEvent.ACTION_UP, 100, 180);
        assertEquals(255, alpha(view, 50, 70));
    }

    @Test
    public void magicErasesTheConnectedRegionWithinTheThreshold() {
        // Left: shades of red within 20 of each other; a column of much lighter red (x 40) walls
        // off a second red area (x 41..59); right: blue.
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                int colour = x < 40 ? Color.rgb(180 + (x + y) % 20, 10, 10) : x == 40 ? Color.rgb(250, 120, 120)
                        : x < 60 ? Color.rgb(185, 10, 10) : Color.BLUE;
                image.setPixel(x, y, colour);
            }
        }
        EditorView view = editor(image);
        view.setMODE(2);
        view.setThreshold(30);
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alpha(view, 0, 0));
        assertEquals(0, alpha(view, 39, 99));
        assertEquals(255, alpha(view, 40, 10));
        assertEquals(255, alpha(view, 50, 10)); // same colour, but not connected
        assertEquals(255, alpha(view, 80, 10));
        assertTrue(canUndo);
    }

    @Test
    public void undoAndRedoRestoreAndTellTheListener() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.YELLOW);
        EditorView view = editor(image);
        view.setRadius(10);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, alpha(view, 50, 50));

        view.undo();
        assertEquals(Color.YELLOW, view.getFinalBitmap().getPixel(50, 50));
        assertFalse(canUndo);
        assertTrue(canRedo);

        view.redo();
        assertEquals(0, alpha(view, 50, 50));
        assertTrue(canUndo);
        assertFalse(canRedo);

        // A new edit after an undo drops the redo.
        view.undo();
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_UP, 20, 20);
        assertTrue(canUndo);
        assertFalse(canRedo);
    }
}
