package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.util.PrefsHolder;
import maa.video_background_remover.R;
import maa.video_background_remover.utils.BaseApplication;

// The share screen with a saved image: a share button's Intent, and the rate sheet rule.
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private String imagePath;

    @Before
    public void setUp() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imagePath = file.getAbsolutePath();
        BaseApplication.startDate = null;
        PrefsHolder.get("").prefs.edit().clear().commit();
    }

    private ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("srcPath", imagePath);
        intent.putExtra("isVideo", false);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void whatsappSharesTheSavedImageAfterTheAdStep() {
        ShareActivity activity = open();
        activity.findViewById(R.id.whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.parse(imagePath), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateSheetShowsUntilRatedAndRateOpensTheStore() {
        ShareActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BottomSheetDialog sheet = (BottomSheetDialog) activity.shareUtil.p;
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.rate).performClick();
        assertTrue(PrefsHolder.get("").prefs.getBoolean("isRated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(activity.getPackageName()));
        assertFalse(sheet.isShowing());

        ShareActivity again = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(again.shareUtil.p);
    }
}
