/*
 * Robolectric test that starts HomeActivity with location permission granted, clicks each of its
 * five bottom tabs in turn and checks three things. Exactly the clicked page's fragment view is
 * shown, that fragment alone reports itself visible, and the clicked tab view is selected.
 */
package goldfinger.btten.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;

/** Each bottom tab of Home shows its own page and hides the others. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void eachTabShowsItsPage() {
        TestApi.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_bottom);
        assertEquals(5, tabs.getChildCount());
        // Tab 0 comes last, so returning to the first page after visiting all the others is
        // checked too.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs.getChildAt(tab).performClick();
            // Runs the UI work queued by the click before the fragment views are checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 5; i++) {
                // Page i must be shown only when i equals the clicked tab; the message names both,
                // so a failure tells which pair broke.
                assertEquals("tab " + tab + " page " + i, i == tab, home.mFragments[i].getView().isShown());
                assertEquals(i == tab, home.mFragments[i].isSupportVisible());
            }
            assertTrue(tabs.getChildAt(tab).isSelected());
        }
    }
}
