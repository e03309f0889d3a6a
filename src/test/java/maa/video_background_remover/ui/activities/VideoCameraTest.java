/*
 * Runs the green-screen camera screen under Robolectric with native graphics and two shadow
 * cameras, back at 90 degrees and front at 270, started with currentCameraId 0. The tests follow
 * the preview from the camera source through the chroma-key filter to the overlay filter that
 * records to videoPath. They also switch cameras, set backgrounds from the chooser's colour,
 * gradient and own-picture entries, then capture a photo and record a video. Camera info, pixel
 * checks, frame feeding and waiting come from CameraActivityTest's helpers.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.switcher.SwitchSide;
import maa.video_background_remover.R;

// The other version's green-screen camera, started as its Intent starts it ("currentCameraId" 0):
// the preview's chain, switching cameras, the chooser's backgrounds, a photo and a recording.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCameraTest {

    /**
     * Built fresh in setUp for every test; the main looper is idled once so the camera is already
     * open when a test begins.
     */
    private VideoCamera activity;

    @Before
    public void setUp() {
        // Camera infos must be registered before the activity is built, because the camera with id
        // 0 is already open by the time the first test asserts.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, CameraActivityTest.info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraActivityTest.info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCamera.class).putExtra("currentCameraId", 0);
        activity = Robolectric.buildActivity(VideoCamera.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap background() {
        // The chroma-key filter's current background is slot 0 of its bitmaps array, and each
        // chooser choice below replaces it.
        return activity.cameraFilter.chromaKey.bitmaps[0];
    }

    // Opens the chooser; returns its view of the given id.
    private View chooser(int id) {
        // Every call opens the chooser again by clicking addMedia, then finds the view in its
        // dialog.
        activity.findViewById(R.id.addMedia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.interstitialAd.chooser.dialog.findViewById(id);
    }

    // Own picture: the chooser opens the gallery, which answers with the given result.
    private void pickOwnPicture(int resultCode, Intent data) {
        chooser(com.karumi.dexter.R.id.image).performClick();
        // The own-picture entry starts an image pick for a result, and the given code and data are
        // fed straight back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, resultCode, data);
    }

    /**
     * Returns the first text found depth-first: the view's own text if it is a TextView, else the
     * first non-null text among its children, else null.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void previewRunsThroughTheChromaKeyAndTheChooserSetsItsBackground() throws Exception {
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // camera -> chroma-key filter (over the default background) -> recorder for videoPath.
        assertTrue(activity.filterPipeline.source.targets.contains(activity.cameraFilter));
        assertTrue(activity.cameraFilter.chromaKey.targets.contains(activity.overlayFilter));
        assertEquals(activity.videoPath, activity.overlayFilter.outputPath);
        // Output lands in a Movies folder named after the package with a .videos suffix, and the
        // file name carries a numeric stamp.
        assertTrue(activity.videoPath, activity.videoPath.matches(".*/Movies/" + activity.getPackageName() + "\\.videos/vbr_output_\\d+_\\.mp4"));
        assertEquals(activity.backgroundBitmap, background());

        Camera first = activity.camera;
        activity.findViewById(R.id.switchCamera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Switching must open camera 1 as a new object, release the old one and keep the filter
        // chain attached to the overlay.
        assertNotSame(first, activity.camera);
        assertTrue(shadowOf(first).isReleased());
        assertTrue(activity.cameraFilter.chromaKey.targets.contains(activity.overlayFilter));

        ((RecyclerView) chooser(R.id.colorsList)).getChildAt(0).performClick();
        CameraActivityTest.assertColor(0x2b2b2b, background().getPixel(0, 0));

        // The first gradient: after the flip its start colour is at the top left, its end at the
        // bottom right.
        ((RecyclerView) chooser(R.id.gradientList)).getChildAt(0).performClick();
        Bitmap gradient = background();
        CameraActivityTest.assertColor(0x1ed45b, gradient.getPixel(0, 0));
        CameraActivityTest.assertColor(0x0ac1cc, gradient.getPixel(gradient.getWidth() - 1, gradient.getHeight() - 1));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "own.png");
        Bitmap blue = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xff0000ff);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickOwnPicture(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture arrives later than the click, so the test waits until the background
        // is a different object from the gradient.
        CameraActivityTest.waitFor(() -> background() != gradient);
        // A 64x64 picture comes back as 720x1280, so the background is resized to that frame; its
        // centre at (360,640) is still the picture's blue.
        assertEquals(720, background().getWidth());
        assertEquals(1280, background().getHeight());
        CameraActivityTest.assertColor(0x0000ff, background().getPixel(360, 640));

        pickOwnPicture(Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast's text is found by walking its view tree rather than through
        // getTextOfLatestToast.
        assertEquals(activity.getString(R.string.no_media_selected), text(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void photoModeWritesTheFedFrameAndOpensShare() throws Exception {
        // A red frame is pushed through the open camera before the capture, so the photo has known
        // content.
        CameraActivityTest.feedRedFrame(activity.camera);
        // The right side of the switcher selects mode 1, photo; video is mode 2, the mode the
        // screen starts in.
        activity.modeSwitcher.select(SwitchSide.RIGHT);
        assertEquals(1, activity.selectedMode);
        activity.findViewById(R.id.recordHandFree).performClick();
        String path = CameraActivityTest.awaitSharedPhoto(activity);
        assertEquals(activity.photoPath, path);
        assertTrue(path, path.matches(".*/Pictures/.+\\.videos/vbr_output_\\d+_\\.png"));
        Bitmap photo = CameraActivityTest.decode(path);
        assertEquals(activity.filterPipeline.outputWidth, photo.getWidth());
        assertEquals(activity.filterPipeline.outputHeight, photo.getHeight());
        // The photo matches the pipeline's output size, and its centre carries the fed frame's
        // colour.
        CameraActivityTest.assertColor(0xfe0000, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    @Test
    public void videoModeRecordsWithTheTimerUntilStopped() throws Exception {
        assertEquals(2, activity.selectedMode);
        View capture = activity.findViewById(R.id.recordHandFree);
        // The first click starts recording: a muxer exists and the switch-camera button is hidden
        // while recording lasts.
        capture.performClick();
        assertTrue(activity.isRecording);
        assertNotNull(activity.overlayFilter.muxer);
        assertEquals(View.INVISIBLE, activity.switchCameraButton.getVisibility());
        // Waits for the timer to show one second, which proves the countdown ticks while
        // recording.
        CameraActivityTest.waitFor(() -> "00:01".equals(activity.timerText.getText().toString()));

        // A second click on the same button stops recording, resets the timer text and shows the
        // switch button again.
        capture.performClick();
        assertFalse(activity.isRecording);
        assertFalse(activity.countdownTimer.running);
        assertEquals(null, activity.overlayFilter.muxer);
        assertEquals("00:00", activity.timerText.getText().toString());
        assertEquals(View.VISIBLE, activity.switchCameraButton.getVisibility());
    }
}
