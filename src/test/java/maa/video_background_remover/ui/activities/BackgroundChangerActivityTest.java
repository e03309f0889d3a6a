package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import app.ads.AppService;
import app.switcher.SwitchSide;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.StickySwitch;

// The other version's live changer, started with no extras: camera frames of a red subject on a
// green backdrop are shown with the backdrop replaced by each kind of chosen background; the
// other camera; a photo and a video that reach the share screen.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundChangerActivityTest {

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static BackgroundChangerActivity open() {
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, CameraActivityTest.info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraActivityTest.info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        BackgroundChangerActivity activity = Robolectric.buildActivity(BackgroundChangerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // An NV21 preview frame: green backdrop (Y 145, V 34 / U 54) with a red middle (Y 81, V 240 / U 90).
    private static byte[] frame(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height, pixels = w * h;
        byte[] frame = new byte[pixels * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean subject = x >= w / 4 && x < w * 3 / 4 && y >= h / 4 && y < h * 3 / 4;
                frame[y * w + x] = (byte) (subject ? 81 : 145);
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = pixels + y / 2 * w + x;
                    frame[uv] = (byte) (subject ? 240 : 34);
                    frame[uv + 1] = (byte) (subject ? 90 : 54);
                }
            }
        }
        return frame;
    }

    // Opens the chooser and taps the first entry of one of its lists.
    private static void choose(Activity activity, int list) {
        activity.findViewById(R.id.addMedia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View entry = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(list)).getChildAt(0);
        (list == R.id.bgRecyclerView ? entry.findViewById(R.id.img) : entry).performClick();
    }

    // Feeds camera frames until the overlay shows colour rgb at (x, y); the subject stays red.
    private static Bitmap show(BackgroundChangerActivity activity, int x, int y, int rgb) throws Exception {
        Camera camera = (Camera) field(field(activity, "cameraSource"), "camera");
        byte[] frame = frame(camera);
        View overlay = activity.findViewById(R.id.graphic_overlay);
        Bitmap shown = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        CameraActivityTest.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            shown.eraseColor(0);
            overlay.draw(new Canvas(shown));
            try {
                CameraActivityTest.assertColor(rgb, shown.getPixel(x, y));
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        CameraActivityTest.assertColor(0xfe0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        return shown;
    }

    @Test
    public void chosenBackgroundsReplaceTheBackdropAndAPhotoReachesShare() throws Exception {
        BackgroundChangerActivity activity = open();
        assertEquals(AppService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.switchCamera).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        View overlay = activity.findViewById(R.id.graphic_overlay);
        int right = overlay.getWidth() - 5, bottom = overlay.getHeight() - 5;
        choose(activity, R.id.colorsList);
        show(activity, 4, 4, 0x2b2b2b);
        // The first gradient runs from its start colour at the bottom left to its end at the top right.
        choose(activity, R.id.gradientList);
        CameraActivityTest.assertColor(0x0ac1cc, show(activity, 4, bottom, 0x1ed45b).getPixel(right, 4));
        // bg_1 is plain light blue.
        choose(activity, R.id.bgRecyclerView);
        show(activity, 4, 4, 0x81d4fa);
        // Own picture: the chooser's entry opens the picker; its result comes back as request 104.
        activity.findViewById(R.id.addMedia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Bitmap blue = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        Uri picked = Uri.fromFile(new File(PhotoFilterActivityTest.png("own.png", blue)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        show(activity, right, bottom, 0x0000ff);

        // Photo mode: the capture is what the overlay shows, saved where the share screen is told.
        ((StickySwitch) activity.findViewById(R.id.modeSwitcher)).select(SwitchSide.RIGHT);
        activity.findViewById(R.id.recordHandFree).performClick();
        String path = CameraActivityTest.sharedPath(activity, false);
        assertTrue(path, path.matches(".*/Pictures/green_images/greenScreen_image_\\d+_\\.png"));
        Bitmap photo = BitmapFactory.decodeFile(path);
        CameraActivityTest.assertColor(0xfe0000, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        CameraActivityTest.assertColor(0x0000ff, photo.getPixel(4, 4));
    }

    @Test
    public void videoRecordsWithItsTimerAndReachesShareAfterTheWait() throws Exception {
        BackgroundChangerActivity activity = open();
        View record = activity.findViewById(R.id.recordHandFree);
        TextView timer = activity.findViewById(R.id.timer);
        record.performClick();
        // The first tick comes at once.
        CameraActivityTest.waitFor(() -> "00:01".contentEquals(timer.getText()));
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(activity, "viewRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        String path = recorder.getOutputPath();
        assertTrue(path, path.matches(".*/Movies/green_videos/greenScreen_video_\\d+_\\.mp4"));

        // Stop: the saving sheet shows, and the share screen opens two seconds later.
        record.performClick();
        CameraActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView label = ShadowDialog.getLatestDialog().findViewById(R.id.label);
        assertEquals(activity.getString(R.string.saving), label.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(path, CameraActivityTest.sharedPath(activity, true));
    }
}
