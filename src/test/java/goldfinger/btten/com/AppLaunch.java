/*
 * Drives the app under Robolectric with native rendering on a 360x640 dp screen: it starts the
 * local test API server, grants the splash's permissions, accepts the consent dialog, pages
 * through the guide, opens Home and clicks each bottom tab. After each step shot() lets answers
 * arrive and saves the window as a numbered PNG in target/screens. Each next activity is built
 * from the intent the previous one started, so the steps follow the app's own navigation.
 */
package goldfinger.btten.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import goldfinger.btten.com.ui.activity.home.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app under Robolectric against the API stand-in, from SplashActivity through
 * consent and the guide to Home and its five tabs, a PNG of each screen in target/screens/.
 * Not in the normal test run; run it with
 * mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dgoldfinger.api.host=http://127.0.0.1:PORT uses a stand-in already running there).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch {

    private final File dir = new File("target/screens");
    /**
     * Numbers the PNGs in the order taken; shot() increments it before use, so the first file is
     * 01_splash.png.
     */
    private int count;

    @Test
    public void launch() throws Exception {
        TestApi.start();
        System.out.println("API: " + System.getProperty("goldfinger.api.host"));
        dir.mkdirs();
        // the user allows what the splash asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog is the latest dialog after the splash's setup, and the first shot
        // draws its window, not the activity's.
        Dialog consent = ShadowDialog.getLatestDialog();
        shot("splash", consent.getWindow().getDecorView());
        consent.findViewById(R.id.tv_personal_information_protection_agree).performClick();
        // Agreeing makes the splash start the guide; getNextStartedActivity takes that intent off
        // the shadow's queue and start() builds the activity it names.
        Activity guide = start(shadowOf(splash).getNextStartedActivity());
        ViewPager pager = guide.findViewById(R.id.ac_guide_vp);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // false turns off the scroll animation, so each page is in place before it is drawn.
            pager.setCurrentItem(i, false);
            shot("guide" + i, guide.getWindow().getDecorView());
        }
        guide.findViewById(R.id.iv_ac_guide_open).performClick();
        Activity home = start(shadowOf(guide).getNextStartedActivity());
        ViewGroup tabs = home.findViewById(R.id.home_bottom);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            shot("home_tab" + i, home.getWindow().getDecorView());
        }
        System.out.println(count + " screens in " + dir.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws Exception {
        System.out.println("-> " + intent.getComponent().getShortClassName());
        // The class is looked up by the name in the intent's component and built with that intent,
        // so the activity gets the extras the app put in it.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the stand-in's answers arrive, then draws the window into a PNG. */
    private void shot(String name, View view) throws Exception {
        // Fifteen rounds of idling the main looper and sleeping 100 ms give answers from OkHttp's
        // threads about 1.5 s to reach the UI; the last idle runs what arrived during the final
        // sleep.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d_%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
