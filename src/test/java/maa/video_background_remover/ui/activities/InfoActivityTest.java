/*
 * Drives the info flow under Robolectric: a click on the home screen's info view must start the
 * Info screen, and that screen is then built from the same Intent so each of its three views can
 * be clicked and the Intent it starts can be checked in turn. Because getNextStartedActivity
 * removes the Intent it returns, each click is followed by exactly one read. The last step turns
 * on activity checking, so the mail Intent resolves to nothing and the screen has to fall back to
 * a toast.
 */
package maa.video_background_remover.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import maa.video_background_remover.R;

// Home's info card opens the Info screen; its three taps each send their Intent, and the mail
// tap shows a toast when no app takes it.
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void infoCardOpensInfoAndEachTapSendsItsIntent() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.info).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());

        // Building Info from the captured Intent rather than a new one keeps any extras Home put
        // on it.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        info.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://developer.example/privacypolicy.html", privacy.getDataString());

        info.findViewById(R.id.contactus).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail Intent in EXTRA_INTENT, so the type and the recipients
        // are read from the inner Intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@developer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        info.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(info).getNextStartedActivity();
        assertEquals("market://details?id=" + info.getPackageName(), rate.getDataString());

        // With nothing to take the mail Intent, the tap ends in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This is the same click as before, but with checkActivities on, Robolectric fails any
        // start of an Intent that no activity resolves, and the screen must handle that failure.
        info.findViewById(R.id.contactus).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
