/*
 * Drives the More screen under Robolectric to check what it shows and where its rows lead. Each
 * test starts the app through TestApi first. One test builds More directly after putting a
 * 2048-byte file in the cache directory. The other reaches More as a user would, from Home's Mine
 * tab through the more icon, using more(). Taps go through Ui.click, which idles the main looper
 * so each click's effects are in place before the next assertion. Started screens are read from
 * the shadow activity's queue of started intents.
 */
package goldfinger.btten.com.account;

import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.user.AboutActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.MoreActivity;
import goldfinger.btten.com.ui.activity.user.RegistProtocolActivity;

/** More, opened from Mine: cache and version, clearing the cache, its pages. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one begins from a freshly started app.
        TestApi.startApp();
    }

    /**
     * Builds Home on its Mine tab, taps the more icon and returns More, built from the intent Home
     * started; Ui.open fails the test if Home started anything else.
     */
    private static MoreActivity more() {
        HomeActivity home = Ui.mine();
        Ui.click(home, R.id.iv_mine_more);
        return Ui.open(home, MoreActivity.class);
    }

    @Test
    public void moreShowsVersionAndClearsTheCache() throws IOException {
        // One file of 2048 zero bytes in the app's cache directory, so the size label should read
        // 2048 / 1024 = 2.00KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x");
        Files.write(cached.toPath(), new byte[2048]);
        // Built only after the file is written, so the size the screen computes on setup includes
        // it.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("2.00KB", text(more, R.id.tv_acmore_catch_text));
        assertEquals("1.0", text(more, R.id.tv_acmore_update_version));
        Ui.click(more, R.id.rl_acmore_cleancatch);
        assertEquals("清除缓存成功", Ui.toast());
        // After clearing, the label drops to 0B and the file itself is gone from disk.
        assertEquals("0B", text(more, R.id.tv_acmore_catch_text));
        assertFalse(cached.exists());
    }

    @Test
    public void moreRowsOpenTheirPages() {
        MoreActivity more = more();
        Ui.click(more, R.id.rl_acmore_about);
        AboutActivity about = Ui.open(more, AboutActivity.class);
        assertEquals("http://intro.example/gold_finger/introduction/?tdsourcetag=s_pctim_aiomsg", Ui.webUrl(about, R.id.rl_introduceion));
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it; the two rows pass different URL constants in the
        // "url" extra.
        Ui.click(more, R.id.rl_acmore_user_agreement);
        assertEquals(RegistProtocolActivity.URL_1, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
        Ui.click(more, R.id.rl_acmore_privacy_policy);
        assertEquals(RegistProtocolActivity.URL_2, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
        Ui.click(more, R.id.rl_acmore_update); // Bugly's Beta.checkUpgrade returns
        // The update row starts no screen at all: the queue of started intents is empty after its
        // click.
        assertNull(shadowOf(more).getNextStartedActivity());
        // This test never calls TestApi.newUser, and here the password row starts LoginActivity
        // and More finishes itself.
        Ui.click(more, R.id.rl_acmore_modifpsd);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(more.isFinishing());
    }
}
