/*
 * Drives HomeActivity under Robolectric to check four things: the toolbar on each tab and its two
 * search entry points, the removal of the location poll when the activity is destroyed, changeFr,
 * and exit on a double back press. Most tests build a fresh activity through home(). The poll test
 * repeats home()'s two start calls itself because it needs the ActivityController to drive the
 * lifecycle to destroy. After each changeFr call the main looper is idled, so any work that call
 * queued there has run before fragment visibility is read.
 */
package goldfinger.btten.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import torvivik.btten.com.commonutils.CommonUtils;

/** Home's toolbar follows the tab, its search opens the search screen, changeFr switches tab and page, back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * Order matters: TestApi.start and initSDK run before the activity is built, so setup(), which
     * takes it through create, start and resume, meets an initialised application.
     */
    private static HomeActivity home() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void toolbarFollowsTabAndSearchOpens() {
        HomeActivity home = home();
        View searchBox = home.findViewById(R.id.rl_toolbar_search);
        View searchIcon = home.findViewById(R.id.iv_toolbar_search);
        TextView title = home.findViewById(R.id.tv_toolbar_title);
        assertTrue(searchBox.isShown());
        assertFalse(title.isShown());
        // On the home-page tab the wide search box is the entry point. getNextStartedActivity pops
        // the recorded intent, so each later check sees only the next start.
        searchBox.performClick();
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // On every other tab the title replaces the search box, and the small search icon becomes
        // the entry point.
        TestApi.tab(home, HomeActivity.FR_CURRICULUM);
        assertEquals(home.getString(R.string.home_curriculum_title), title.getText().toString());
        assertTrue(title.isShown());
        assertFalse(searchBox.isShown());
        searchIcon.performClick();
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestApi.tab(home, HomeActivity.FR_GOLDFINGER);
        assertEquals(home.getString(R.string.home_goldfinger_title), title.getText().toString());
        // The icon shows on the goldfinger tab but not on the parcel tab.
        assertTrue(searchIcon.isShown());
        TestApi.tab(home, HomeActivity.FR_PARCEL);
        assertEquals(home.getString(R.string.home_parcel_title), title.getText().toString());
        assertFalse(searchIcon.isShown());
        TestApi.tab(home, HomeActivity.FR_MINE);
        // On the mine tab the whole title row is INVISIBLE rather than GONE, so it still takes its
        // layout space.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.rl_toolbar_title).getVisibility());
    }

    @Test
    public void aDestroyedHomeStopsItsLocationPoll() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The runnable is read by reflection from the activity's field so the shared handler can
        // be asked about that exact instance.
        Runnable poll = ReflectionHelpers.getField(controller.get(), "getNearbyShoprunnable");
        assertTrue(CommonUtils.getHandler().hasCallbacks(poll));
        // Taking the activity all the way to destroy must remove that pending poll from the shared
        // handler.
        controller.pause().stop().destroy();
        assertFalse(CommonUtils.getHandler().hasCallbacks(poll));
    }

    @Test
    public void changeFrSwitchesTabAndInnerPage() {
        HomeActivity home = home();
        // After setup the application's static field holds this very activity.
        assertSame(home, GoldfingerApplication.homeActivityInstance);
        // The second argument picks the inner ViewPager page, index 2 here. The bottom-bar child
        // at the tab constant's index must then be selected.
        home.changeFr(HomeActivity.FR_GOLDFINGER, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mFragments[HomeActivity.FR_GOLDFINGER].isSupportVisible());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.fr_goldfinger_view_pager)).getCurrentItem());
        assertTrue(((ViewGroup) home.findViewById(R.id.home_bottom)).getChildAt(HomeActivity.FR_GOLDFINGER).isSelected());
        // The one-argument form switches only the tab; back on the home page the search box shows
        // again.
        home.changeFr(HomeActivity.FR_HOMEPAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mFragments[HomeActivity.FR_HOMEPAGE].isSupportVisible());
        assertTrue(home.findViewById(R.id.rl_toolbar_search).isShown());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        HomeActivity home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (returns true) and only shows the exit tip.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // HomeActivity times the presses on the wall clock
        ShadowToast.reset();
        // Because more than two seconds have passed, this press counts as a new first press and
        // toasts again instead of exiting.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        // System.exit must not end the JVM running the tests. A temporary SecurityManager
        // therefore turns checkExit into an exception whose message records the status, and its
        // empty checkPermission lets every other check pass.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes within two seconds of the previous one, so it must call
            // System.exit(0). Reaching fail means no exit was attempted.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit trap from leaking into
            // later tests.
            System.setSecurityManager(before);
        }
    }
}
