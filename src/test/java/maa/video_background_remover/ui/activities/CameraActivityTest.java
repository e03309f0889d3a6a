package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.switcher.SwitchSide;
import maa.video_background_remover.R;

// The green-screen camera's photo path: a gradient picked as the background, and in photo mode
// the capture button saves the filtered camera frame at the renderer's output size and opens the
// share screen with its path.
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

    // Waits for the share screen; checks the media kind it is told and returns the path.
    static String sharedPath(Activity activity, boolean isVideo) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(isVideo, share.getBooleanExtra("isVideo", !isVideo));
        return share.getStringExtra("srcPath");
    }

    static Camera.CameraInfo info(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    static void assertColor(int rgb, int pixel) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(rgb >> shift & 0xff, pixel >> shift & 0xff, 8);
        }
    }

    // A red preview frame from the host's camera (NV21: every Y 81, then V 240 / U 90 pairs).
    static void feedRedFrame(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        byte[] frame = new byte[pixels * 3 / 2];
        Arrays.fill(frame, 0, pixels, (byte) 81);
        for (int i = pixels; i < frame.length; i += 2) {
            frame[i] = (byte) 240;
            frame[i + 1] = (byte) 90;
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    // Waits for the share screen to open with a photo (isVideo false); returns its path.
    static String awaitSharedPhoto(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(share.getBooleanExtra("isVideo", true));
        return share.getStringExtra("srcPath");
    }

    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    // applyWindowInsets: the screen's root takes the system bars' insets as its padding.
    static void assertRootTakesSystemBarInsets(Activity activity) {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, root.getPaddingTop());
        assertEquals(48, root.getPaddingBottom());
    }

    @Test
    public void photoModeCaptureReachesShareWithTheImage() throws Exception {
        CameraActivity activity = open();
        assertNotNull(activity.camera);
        assertRootTakesSystemBarInsets(activity);

        // Own picture -> the chooser's first gradient: after the flip it runs from its start
        // colour at the top left to its end colour at the bottom right.
        activity.findViewById(R.id.addMedia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gradients = activity.dialog.dialog.findViewById(R.id.gradientList);
        gradients.getChildAt(0).performClick();
        Bitmap background = activity.processor.bitmaps[0];
        assertColor(0x1ed45b, background.getPixel(0, 0));
        assertColor(0x0ac1cc, background.getPixel(background.getWidth() - 1, background.getHeight() - 1));

        feedRedFrame(activity.camera);

        activity.modeSwitcher.select(SwitchSide.RIGHT);
        assertEquals(1, activity.mode);
        activity.findViewById(R.id.recordHandFree).performClick();
        String path = awaitSharedPhoto(activity);
        assertEquals(activity.imagePath, path);
        assertTrue(new File(path).exists());
        Bitmap photo = decode(path);
        assertEquals(activity.pipeline.outputWidth, photo.getWidth());
        assertEquals(activity.pipeline.outputHeight, photo.getHeight());
        assertColor(0xfe0000, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        assertTrue(activity.pipeline.pendingCaptures.isEmpty());
    }

    static CameraActivity open() {
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Folders hold the output files' names: the record tap shows no recording, and the failed
    // photo save closes its saving dialog.
    @Test
    public void failedRecordingStartAndPhotoSaveLeaveNothingShowing() throws Exception {
        CameraActivity activity = open();
        assertTrue(new File(activity.videoPath).mkdirs());
        activity.modeSwitcher.select(SwitchSide.LEFT);
        activity.findViewById(R.id.recordHandFree).performClick();
        assertFalse(activity.isRecording);
        assertFalse(activity.recordTimer.running);

        activity.modeSwitcher.select(SwitchSide.RIGHT);
        activity.findViewById(R.id.recordHandFree).performClick();
        assertTrue(new File(activity.imagePath).mkdirs());
        assertTrue(activity.videoSaver.isShowing());
        feedRedFrame(activity.camera);
        waitFor(() -> !activity.videoSaver.isShowing());
    }

    // On a 3:4 screen the nearest picture size, 800x600, is no preview size of the host's camera:
    // the preview takes the nearest size it offers.
    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void previewTakesASizeTheCameraPreviews() {
        Camera.Size size = open().camera.getParameters().getPreviewSize();
        assertEquals(640, size.width);
        assertEquals(480, size.height);
    }
}
