/*
 * Opens the share screen under Robolectric with a saved file path and an isVideo flag in its
 * Intent, then checks the send Intent each share button starts and the rule that shows the rate
 * sheet only once. Setup writes a small PNG, clears the start date and the preferences, and resets
 * static state, so an earlier test cannot leak its Application or provider roots into this one.
 * Shared files must come back as content Uris of the app's own FileProvider authority, and reading
 * them must give the same bytes as the file.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import app.util.AppContext;
import app.util.PrefsHolder;
import maa.video_background_remover.R;
import maa.video_background_remover.utils.BaseApplication;

// The share screen with a saved image or video: a share button's Intent, and the rate sheet rule.
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private String imagePath;

    @Before
    public void setUp() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG is enough, because the tests compare bytes, not pixels.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imagePath = file.getAbsolutePath();
        // startDate and every stored preference are wiped so that state from a previous test
        // cannot change what this screen shows.
        BaseApplication.startDate = null;
        PrefsHolder.get("").prefs.edit().clear().commit();
        forgetProviderRoots();
    }

    // AppContext and FileProvider keep the Application and each authority's roots in static
    // fields, and each test has its own Application and folders.
    static void forgetProviderRoots() throws Exception {
        AppContext.application = RuntimeEnvironment.getApplication();
        // The cache is FileProvider's private static field, reached by reflection; clearing it
        // makes the next Uri lookup read the roots for the current test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private ShareActivity open() {
        return open(imagePath, false);
    }

    private ShareActivity open(String path, boolean isVideo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("srcPath", path);
        intent.putExtra("isVideo", isVideo);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void whatsappSharesTheSavedImageAfterTheAdStep() throws Exception {
        ShareActivity activity = open();
        // Reuses another test's check that the root view takes the system bar insets.
        CameraActivityTest.assertRootTakesSystemBarInsets(activity);
        activity.findViewById(R.id.whatsapp).performClick();
        // Idling lets the step between the click and the send run before the started Intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The Intent is aimed at a single package, so only that app can take it.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertProviderUriOf(activity, sent.getParcelableExtra(Intent.EXTRA_STREAM), imagePath);
    }

    // The Uri is the app's provider's, and it reads the file's bytes.
    static void assertProviderUriOf(ShareActivity activity, Uri uri, String path) throws Exception {
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus .provider, so a Uri from any other provider fails
        // here.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Reading through the content resolver proves the provider maps the Uri back to this
            // exact file.
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void instagramSharesTheSavedVideoThroughTheAppsProvider() throws Exception {
        // On a device the public folders lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The video goes under Movies/video_removal in public storage, which the app's provider
        // must cover for the Uri to resolve.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/video_removal");
        dir.mkdirs();
        File video = new File(dir, "saved.mp4");
        // Eight bytes are enough, because the check compares bytes rather than playing the file.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        ShareActivity activity = open(video.getAbsolutePath(), true);
        activity.findViewById(R.id.instagram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // This button goes through a chooser, so the send Intent is the chooser's EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", sent.getType());
        assertProviderUriOf(activity, sent.getParcelableExtra(Intent.EXTRA_STREAM), video.getAbsolutePath());
    }

    @Test
    public void rateSheetShowsUntilRatedAndRateOpensTheStore() {
        ShareActivity activity = open();
        // The sheet appears after a delay, and 500 ms of looper time is enough for it here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BottomSheetDialog sheet = (BottomSheetDialog) activity.rateSheet.p;
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.rate).performClick();
        // Tapping rate stores isRated as true, which is what keeps the sheet from showing again.
        assertTrue(PrefsHolder.get("").prefs.getBoolean("isRated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(activity.getPackageName()));
        assertFalse(sheet.isShowing());

        ShareActivity again = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A second screen in the same test sees isRated and never makes the sheet.
        assertNull(again.rateSheet.p);
    }
}
