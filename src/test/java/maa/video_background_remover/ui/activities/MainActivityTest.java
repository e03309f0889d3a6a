/*
 * Exercises the home screen end to end under Robolectric. Each test opens MainActivity with the
 * listed permissions granted or denied, clicks a card, answers the camera-or-gallery sheet where
 * there is one, feeds a picked file back through receiveResult and checks which screen starts next
 * and with which extras. The main looper is idled after every step, because clicks, sheets and
 * result handling post their work instead of running it inline. Video durations are planted in the
 * metadata shadow under the Uri's data source, so the duration bands can be tested without real
 * media.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.arthenica.ffmpegkit.Statistics;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.callbacks.ProgressStatisticsCallback;
import maa.video_background_remover.R;

// The home screen's cards from a click to the next screen, with the host granting (or denying)
// permissions and returning the picked file as the activity result.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both the per-media read permissions and the older storage permissions are listed, so open()
     * grants or denies all of them at once whichever set the screen asks for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set again before each test, because Robolectric gives every test its own Application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Permissions are set before the activity is built so they are already in place during setup;
     * idle() then runs whatever startup work was posted to the main looper.
     */
    private MainActivity open(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(app).denyPermissions(PERMISSIONS);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the paused main looper; without this, posted clicks, dialogs and
     * results would not have happened yet when the asserts run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes three bytes to a cache file: not valid media, only something a Uri and a path can
     * point at.
     */
    private File file(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    // Clicks a card, takes the camera-or-gallery sheet and answers "gallery".
    private ShadowActivity.IntentForResult pickVideoThroughSheet(MainActivity activity, int card) {
        activity.findViewById(card).performClick();
        idle();
        BottomSheetDialog sheet = (BottomSheetDialog) activity.bottomSheetHolder.p;
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.home_gallery).performClick();
        idle();
        // Checking that the sheet has closed confirms that choosing gallery dismisses it before
        // the pick Intent is read.
        assertFalse(sheet.isShowing());
        // The entry is removed as it is read, so each pick can be fetched only once.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void videoCardPicksAVideoAndOpensTheGallery() throws Exception {
        MainActivity activity = open(true);
        ShadowActivity.IntentForResult pick = pickVideoThroughSheet(activity, R.id.video);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());

        File clip = file("clip.mp4");
        Uri uri = Uri.fromFile(clip);
        // The result carries a file Uri; the asserts below show the screen turns it into an
        // absolute path and passes on both the path and the Uri string.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), next.getStringExtra("videoPath"));
        assertEquals(uri.toString(), next.getStringExtra("videoUri"));
    }

    @Test
    public void pictureCardPicksAnImageAndOpensTheEditor() throws Exception {
        MainActivity activity = open(true);
        // On API 33 and up the image pick needs the image permission alone.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        activity.findViewById(R.id.picture).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());

        File photo = file("photo.jpg");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundRemoverActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets only the path extra, which is resolved from the file Uri.
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("path"));
    }

    @Test
    public void greenScreenCardOpensTheLiveChangerOrAsksBeforeALongVideo() throws Exception {
        MainActivity activity = open(true);
        // First pass: choosing camera on the sheet starts the live changer directly, with no pick
        // result involved.
        activity.findViewById(R.id.greenScreen).performClick();
        idle();
        ((BottomSheetDialog) activity.bottomSheetHolder.p).findViewById(R.id.home_camera).performClick();
        idle();
        assertEquals(AIBackgroundChangerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowActivity.IntentForResult pick = pickVideoThroughSheet(activity, R.id.greenScreen);
        Uri uri = Uri.fromFile(file("five_minutes.mp4"));
        // Five minutes, 300000 ms, falls in the band above one minute and up to ten, so a
        // confirmation sheet is shown instead of removal starting.
        duration(uri, 5 * 60 * 1000);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        BottomSheetDialog confirm = (BottomSheetDialog) activity.bottomSheetManager.dialog;
        assertTrue(confirm.isShowing());
        assertEquals(app.getString(R.string.confirmation), ((TextView) confirm.findViewById(R.id.label)).getText().toString());
        // The yes answer carries the id rate; clicking it closes the sheet and starts removal.
        confirm.findViewById(R.id.rate).performClick();
        idle();
        assertFalse(confirm.isShowing());
        // "Yes" starts the removal behind the loading sheet (its view was made; the removal of this
        // 3-byte file may already have failed and closed it).
        assertNotNull(activity.loadingDialog.messageLabel);
    }

    // Up to one minute: straight to removal; up to ten: ask first; longer, or no duration: refused.
    @Test
    public void pickedVideoDurationBands() throws Exception {
        MainActivity activity = open(true);

        // No duration was planted for this Uri, so the lookup finds none and the pick is refused
        // with the generic error toast.
        pickGreenScreenVideo(activity, Uri.fromFile(file("no_duration.mp4")));
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        Uri tooLong = Uri.fromFile(file("long.mp4"));
        // 600001 ms is one over ten minutes, so the pick is refused with its own toast.
        duration(tooLong, 10 * 60 * 1000 + 1);
        pickGreenScreenVideo(activity, tooLong);
        assertEquals(app.getString(R.string.video_too_long), ShadowToast.getTextOfLatestToast());
        // Null here shows the refusal comes before any confirmation sheet is set up.
        assertEquals(null, activity.bottomSheetManager);

        Uri tenMinutes = Uri.fromFile(file("ten.mp4"));
        // Exactly 600000 ms is still in the ask-first band, so the upper bound is inclusive.
        duration(tenMinutes, 10 * 60 * 1000);
        pickGreenScreenVideo(activity, tenMinutes);
        BottomSheetDialog confirm = (BottomSheetDialog) activity.bottomSheetManager.dialog;
        assertTrue(confirm.isShowing());
        // Not now closes the sheet without adding the loading fragment, which is checked by its
        // tag.
        confirm.findViewById(R.id.not_now).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("loadingNativeDialog"));

        Uri oneMinute = Uri.fromFile(file("one.mp4"));
        duration(oneMinute, 60 * 1000);
        // 60000 ms, exactly one minute, skips the sheet and goes straight to removal, so the
        // loading view exists.
        pickGreenScreenVideo(activity, oneMinute);
        assertNotNull(activity.loadingDialog.messageLabel);
    }

    /**
     * Goes through the gallery sheet and delivers the Uri as an OK result; the caller checks what
     * followed.
     */
    private void pickGreenScreenVideo(MainActivity activity, Uri uri) {
        ShadowActivity.IntentForResult pick = pickVideoThroughSheet(activity, R.id.greenScreen);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /**
     * Plants a duration string for the Uri's data source, so a MediaMetadataRetriever pointed at
     * the same Uri reports that duration.
     */
    private static void duration(Uri uri, long ms) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    // An FFmpeg progress report that comes while the loading sheet has no view is dropped.
    @Test
    public void progressReportWithoutTheLoadingViewIsDropped() {
        MainActivity activity = open(true);
        // The callback is built with 10000 and fed one report; because no loading sheet view
        // exists yet, progressLabel must still be null afterwards.
        new ProgressStatisticsCallback(activity, 10000, "Saving").apply(new Statistics(4999));
        idle();
        assertNull(activity.loadingDialog.progressLabel);
    }

    @Test
    public void cancelledPickSaysNoMediaSelected() {
        MainActivity activity = open(true);
        activity.findViewById(R.id.picture).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick Intent also sits in the plain started-activity queue; clearing it lets the
        // final null check show that the cancelled result starts nothing new.
        shadowOf(activity).clearNextStartedActivities();
        // RESULT_CANCELED with null data is the path that ends in the no-media toast.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(app.getString(R.string.no_media_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionExplainsAndOpensTheAppSettings() {
        MainActivity activity = open(false);
        activity.findViewById(R.id.video).performClick();
        idle();
        // Dexter asks through its own screen; the user denies everything there.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        // The permission library asks through its own activity; building that activity from the
        // captured Intent lets the test answer its request directly.
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Every requested permission is answered as denied, however many the request holds.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();

        assertEquals(app.getString(R.string.permissions_msg), ShadowToast.getTextOfLatestToast());
        // After the explanation toast, the screen opens this app's details page in system
        // settings, identified by a package: Uri.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
