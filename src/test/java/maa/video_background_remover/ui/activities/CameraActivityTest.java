package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.switcher.SwitchSide;
import maa.video_background_remover.R;

// The green-screen camera's photo path: in photo mode the capture button saves the filtered frame
// at the renderer's output size and opens the share screen with its path.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    static Camera.CameraInfo info(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    @Test
    public void photoModeCaptureReachesShareWithTheImage() throws Exception {
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.camera);

        activity.modeSwitcher.select(SwitchSide.RIGHT);
        assertEquals(1, activity.mode);
        activity.findViewById(R.id.recordHandFree).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(share.getBooleanExtra("isVideo", true));
        String path = share.getStringExtra("srcPath");
        assertEquals(activity.imagePath, path);
        assertTrue(new File(path).exists());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(activity.pipeline.outputWidth, bounds.outWidth);
        assertEquals(activity.pipeline.outputHeight, bounds.outHeight);
        assertTrue(activity.pipeline.pendingCaptures.isEmpty());
    }
}
