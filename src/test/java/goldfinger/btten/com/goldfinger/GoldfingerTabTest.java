/*
 * Checks navigation to and within the Goldfinger tab. Its three titles must each switch the
 * ViewPager to their own page, and the toolbar search icon must start HomeSearchActivity. Two
 * "more" links on the homepage tab must bring up the Goldfinger tab on a set page.
 * openGoldfingerTab is shared with the other Goldfinger tests to get Home on this tab after the
 * app set-up.
 */
package goldfinger.btten.com.goldfinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;

/** The Goldfinger tab's pages switch by its title strip and by Home's "more" links; its search icon opens search. */
@RunWith(RobolectricTestRunner.class)
public class GoldfingerTabTest {

    /** Home with its Goldfinger tab (2) shown, as a user opens it. */
    static HomeActivity openGoldfingerTab() {
        TestApi.startApp();
        return TestApi.home(HomeActivity.FR_GOLDFINGER);
    }

    @Test
    public void titlesMoreLinksAndSearchSwitchPages() {
        HomeActivity home = openGoldfingerTab();
        View gold = home.mFragments[HomeActivity.FR_GOLDFINGER].getView();
        ViewPager pager = gold.findViewById(R.id.fr_goldfinger_view_pager);
        MagicIndicator indicator = gold.findViewById(R.id.fr_goldfinger_magic_indicator);
        LinearLayout titles = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        // The strip must hold exactly three titles, one for each pager page.
        assertEquals(3, titles.getChildCount());
        // Visiting 2, 1 and then 0 makes every click change the current page, so a title that did
        // nothing would be caught.
        for (int page : new int[]{2, 1, 0}) {
            titles.getChildAt(page).performClick();
            // Idling the main looper lets the page switch run before getCurrentItem is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }

        home.findViewById(R.id.iv_toolbar_search).performClick();
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ViewGroup tabs = home.findViewById(R.id.home_bottom);
        View homePage = home.mFragments[HomeActivity.FR_HOMEPAGE].getView();
        // Each pair holds a homepage section id and the Goldfinger page that its next arrow must
        // open: hpf_new_arrivals opens page 2, and hpf_finger_ring opens page 0.
        int[][] links = {{R.id.hpf_new_arrivals, 2}, {R.id.hpf_finger_ring, 0}};
        for (int[] link : links) {
            // Returns to the homepage tab first, because the previous link left the Goldfinger tab
            // showing.
            tabs.getChildAt(HomeActivity.FR_HOMEPAGE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The arrow sits inside each section, so it is looked up under that section's view
            // rather than from the activity.
            homePage.findViewById(link[0]).findViewById(R.id.iv_function_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(gold.isShown());
            assertEquals(link[1], pager.getCurrentItem());
        }
    }
}
