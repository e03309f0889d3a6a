/*
 * Exercises ApplyFilter, started with the Intent that PhotoFilterActivityTest builds. One test
 * checks the default composition, the drag, and a background chosen from the list. Another checks
 * an own picture from the picker, the saved file and the share screen. A third checks that a
 * cancelled pick leaves the background alone. open waits until loading has finished. background
 * reads the background view's current bitmap so tests can compare it by identity or by pixel.
 * pickOwnPicture drives the chooser and returns the captured request so a test can answer it with
 * receiveResult.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util.AppContext;
import maa.video_background_remover.R;

// The other version's PhotoFilterActivity as its Intent ("no_bg", "path") starts it: the
// cut-out over the default background, moved by a drag; a listed picture or an own one as the new
// background; save writes the composition and opens the share screen.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyFilterTest {

    private static ApplyFilter open() throws Exception {
        ApplyFilter activity = Robolectric.buildActivity(ApplyFilter.class, PhotoFilterActivityTest.intent(ApplyFilter.class)).setup().get();
        ImageView temp = activity.findViewById(R.id.tempImageView);
        // Polls until both image views have drawables and the progress dialog is gone; checking
        // earlier could run the composition checks on a half-loaded screen.
        PhotoFilterActivityTest.waitFor(() -> activity.foregroundView.getDrawable() != null && temp.getDrawable() != null
                && !activity.progressDialog.isShowing());
        return activity;
    }

    private static Bitmap background(ApplyFilter activity) {
        // Expects the background view to hold a BitmapDrawable; any other drawable type would
        // throw ClassCastException here.
        return ((BitmapDrawable) activity.backgroundView.getDrawable()).getBitmap();
    }

    // addBg -> the chooser's own-picture entry: the image picker is asked for a result.
    private static ShadowActivity.IntentForResult pickOwnPicture(ApplyFilter activity) {
        activity.findViewById(R.id.addBg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The own-picture entry is looked up in the interstitial ad's chooser dialog by
        // com.karumi.dexter.R.id.image.
        activity.interstitialAd.chooser.dialog.findViewById(com.karumi.dexter.R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is read before the started-activity queue is cleared, so a later
        // getNextStartedActivity, such as the share check, sees only what follows.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        return pick;
    }

    @Test
    public void theCutOutMovesOverTheDefaultBackgroundAndAListedPictureReplacesIt() throws Exception {
        ApplyFilter activity = open();
        // The cut-out over bg_test, in the photo's shape.
        PhotoFilterActivityTest.assertComposition(AppContext.viewToBitmap(activity.container), 0xFF80CBC4);
        PhotoFilterActivityTest.assertDragMoves(activity.foregroundView, activity.backgroundView);

        // The first listed picture (bg_1) becomes the background.
        Bitmap before = background(activity);
        RecyclerView list = activity.findViewById(R.id.bgRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        // Waits on reference inequality: a new bitmap object shows that the list pick has been
        // applied.
        PhotoFilterActivityTest.waitFor(() -> background(activity) != before);
        Bitmap listed = background(activity);
        Bitmap bg1 = AppContext.loadBitmap(R.drawable.bg_1);
        // Compares the centre pixels through assertColor, which allows each red, green and blue
        // channel to differ by up to 8.
        CameraActivityTest.assertColor(bg1.getPixel(bg1.getWidth() / 2, bg1.getHeight() / 2),
                listed.getPixel(listed.getWidth() / 2, listed.getHeight() / 2));
    }

    @Test
    public void anOwnPictureBecomesTheBackgroundOfTheSavedImage() throws Exception {
        ApplyFilter activity = open();
        ShadowActivity.IntentForResult pick = pickOwnPicture(activity);
        // A 60x60 solid green picture makes the new background easy to detect at pixel (0, 0).
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File picture = new File(PhotoFilterActivityTest.png("green.png", green));
        // Answers the captured pick request as if the picker had returned this file's URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        PhotoFilterActivityTest.waitFor(() -> background(activity).getPixel(0, 0) == Color.GREEN);

        activity.findViewById(R.id.save).performClick();
        PhotoFilterActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The default of true makes a missing extra fail the check, so only an explicit false
        // passes.
        assertFalse(share.getBooleanExtra("isVideo", true));
        String path = share.getStringExtra("srcPath");
        assertTrue(path, path.matches(".*/Pictures/video_removal/video_removal_img_\\d+\\.png"));
        // The saved file must show the cut-out over green, the colour given as the background.
        PhotoFilterActivityTest.assertComposition(BitmapFactory.decodeFile(path), Color.GREEN);
    }

    @Test
    public void aCancelledPickSaysNoMediaSelected() throws Exception {
        ApplyFilter activity = open();
        Bitmap before = background(activity);
        ShadowActivity.IntentForResult pick = pickOwnPicture(activity);
        // A cancelled result carries no data intent, so null is passed.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // utilcodex's toast carries its text in a view of its own.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.no_media_selected), message.getText().toString());
        // assertSame requires the very same bitmap object, not just equal pixels, so the cancel
        // must not replace the background.
        assertSame(before, background(activity));
    }
}
