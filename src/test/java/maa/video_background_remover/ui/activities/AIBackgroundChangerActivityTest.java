/*
 * Drives AIBackgroundChangerActivity with native graphics. It registers a back and a front camera,
 * builds the activity, switches to photo mode and taps capture. It then checks the path sent to
 * the share screen, the file's folder and name, and that the decoded image has the overlay view's
 * size. Camera info, waiting for the share screen, decoding and the inset check come from
 * CameraActivityTest's helpers.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import app.switcher.SwitchSide;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.StickySwitch;

// The live background changer's photo path: in photo mode the capture button writes what the
// overlay shows to a PNG and opens the share screen with its path.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AIBackgroundChangerActivityTest {

    @Test
    public void photoModeCaptureReachesShareWithTheImage() throws Exception {
        // Both cameras are registered before the activity is built so that camera lookups during
        // setup find them.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, CameraActivityTest.info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraActivityTest.info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        AIBackgroundChangerActivity activity = Robolectric.buildActivity(AIBackgroundChangerActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, so cameraSource and currentSize
        // are filled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.cameraSource);
        assertNotNull(activity.currentSize);

        ((StickySwitch) activity.findViewById(R.id.modeSwitcher)).select(SwitchSide.RIGHT);
        activity.findViewById(R.id.recordHandFree).performClick();
        String path = CameraActivityTest.awaitSharedPhoto(activity);
        assertEquals(activity.imagePath, path);
        assertTrue(path.endsWith("_.png") && new File(path).getParentFile().getName().equals("green_images"));
        Bitmap image = CameraActivityTest.decode(path);
        View overlay = activity.findViewById(R.id.graphic_overlay);
        // The image must match the overlay's width and height exactly, so the capture is of the
        // view as drawn.
        assertEquals(overlay.getWidth(), image.getWidth());
        assertEquals(overlay.getHeight(), image.getHeight());
        // Feeds synthetic system-bar insets to the root view and checks that they become its
        // padding.
        CameraActivityTest.assertRootTakesSystemBarInsets(activity);
    }
}
