/*
 * Robolectric tests of the launch path, which read the started activity from Robolectric's
 * recorded intents instead of running it. SplashActivity shows a consent dialog. Agreeing stores
 * IS_AGREE and moves on, to GuideActivity at first and to HomeActivity once Guide has been set up.
 * Disagreeing twice closes Splash, and Guide's last page opens Home. Each test begins with
 * TestApi.start(), and launch() drives one Splash and returns the class it started.
 */
package goldfinger.btten.com.ui;

import android.content.pm.PackageManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.GuideActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.home.SplashActivity;
import torvivik.btten.com.commonutils.SPUtils;

/** Splash consent, then Guide on the first launch and Home after; Guide's last page opens Home. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The five permissions, in the order the denial test answers them; granting all of them lets
     * Splash go on at once after consent.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestApi.start();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Agrees only if a consent dialog is showing, since a later launch shows none. It then
     * requires Splash to be finishing and returns the started activity's class name. If Splash
     * started nothing, getComponent is called on null and the test fails with an exception.
     */
    private static String launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) click(dialog, R.id.tv_personal_information_protection_agree);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeOpensGuideFirstThenHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        assertEquals(GuideActivity.class.getName(), launch());
        assertTrue(SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "IS_AGREE"));
        // After Guide has been set up once, the next launch must go to Home. ShadowDialog.reset()
        // clears the first Splash's dialog, so the assertNull below can only see a dialog from the
        // second Splash.
        Robolectric.buildActivity(GuideActivity.class).setup();
        ShadowDialog.reset();
        assertEquals(HomeActivity.class.getName(), launch());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * With no permissions granted, agreeing starts the permission library's PermissionActivity
     * while Splash stays open. Once all five are denied and a second of looper time passes, Splash
     * still finishes and opens Guide.
     */
    @Test
    public void agreeAsksPermissionsAndGoesOnWhenDenied() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.tv_personal_information_protection_agree);
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertFalse(splash.isFinishing());
        Robolectric.buildActivity(PermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Idling a whole second of main-looper time lets anything the denial posted with a delay
        // of up to a second run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first disagree leaves Splash open. Only the second finishes it, and then no activity is
     * started and IS_AGREE stays false.
     */
    @Test
    public void disagreeTwiceClosesWithoutSaving() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.tv_personal_information_protection_disagree);
        assertFalse(splash.isFinishing());
        click(dialog, R.id.tv_personal_information_protection_disagree);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "IS_AGREE"));
    }

    @Test
    public void guideLastPageOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.ac_guide_vp);
        View open = guide.findViewById(R.id.iv_ac_guide_open);
        // Jumps to the last page without animation; the open button must be visible there before
        // it is clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
