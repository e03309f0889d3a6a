/*
 * Checks that the running application is a BaseApplication, that the launcher intent for this
 * package resolves to MainActivity, and that MainActivity, once set up, has the video, picture,
 * green-screen and info views.
 */
package maa.video_background_remover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import maa.video_background_remover.ui.activities.MainActivity;
import maa.video_background_remover.utils.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsHomeWithItsFourCards() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // setPackage limits the lookup to this app's own activities, so a launcher activity from
        // another installed package cannot match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when nothing matches, so the next line would stop with an
        // exception instead of an assertion message.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        // setup() runs the activity through create, start, resume and visible, so its layout is
        // inflated and attached before the view lookups.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[] {R.id.video, R.id.picture, R.id.greenScreen, R.id.info}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
