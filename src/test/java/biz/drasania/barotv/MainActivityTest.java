/*
 * Checks under Robolectric that MainActivity opens on page 0 titled Intro, and that swiping to
 * page 1 and back flips the title to Videos and back again.
 */
package biz.drasania.barotv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheIntroAndTheTitleFollowsSwipes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, such as queued local broadcasts, before the first title check.
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Intro", activity.getTitle().toString());

        // swipe runs frames and idles the looper itself, so the page has settled before the
        // checks.
        StartApp.swipe(pager, true);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Videos", activity.getTitle().toString());

        StartApp.swipe(pager, false);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Intro", activity.getTitle().toString());
    }
}
