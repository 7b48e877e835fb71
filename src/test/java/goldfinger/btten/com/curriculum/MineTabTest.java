/*
 * Drives the Mine tab of HomeActivity under Robolectric in two states. With no user, each gated
 * entry, the login/register text and the logout button must start LoginActivity, while the more
 * and contact entries work without a login. After TestApi.newUser, the tab must show the user's
 * label, and each gated entry must start its own screen. GATED and TARGETS are parallel arrays
 * read by index. Each click is checked at once with Screens.started, which takes the next started
 * intent, so the checks follow the click order.
 */
package goldfinger.btten.com.curriculum;

import static goldfinger.btten.com.curriculum.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.user.ActivationNumberActivity;
import goldfinger.btten.com.ui.activity.user.CollectActivity;
import goldfinger.btten.com.ui.activity.user.CurriculumStateActivity;
import goldfinger.btten.com.ui.activity.user.FeedbackActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.ModifyUseNameActivity;
import goldfinger.btten.com.ui.activity.user.MoreActivity;
import goldfinger.btten.com.ui.activity.user.PayRecordActivity;

/** Mine tab: the logged-out and logged-in states, each entry's screen behind the login gate, the contact dialog. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * These entries lead to login while logged out. They are kept in the same order as TARGETS
     * because the logged-in test pairs the two arrays by index, so a new entry needs its target at
     * the same position.
     */
    private static final int[] GATED = {R.id.tv_username, R.id.btn_mine_activatio, R.id.iv_mine_curriculum_state,
            R.id.iv_mine_pay_record, R.id.iv_mine_collec, R.id.iv_mine_back};
    private static final Class<?>[] TARGETS = {ModifyUseNameActivity.class, ActivationNumberActivity.class,
            CurriculumStateActivity.class, PayRecordActivity.class, CollectActivity.class, FeedbackActivity.class};

    private HomeActivity home;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from TestApi's app set-up and then opens Home
        // on the Mine tab.
        TestApi.startApp();
        home = TestApi.home(HomeActivity.FR_MINE);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    @Test
    public void loggedOutEntriesOpenLoginAndContactShowsDialog() {
        assertFalse(home.findViewById(R.id.tv_username).isShown());
        assertTrue(home.findViewById(R.id.tv_login_register).isShown());
        assertEquals("登录", ((TextView) home.findViewById(R.id.btn_mine_logout)).getText().toString());
        // Each gated click is checked right after it is made, because started takes one intent off
        // the activity's started queue. Checking after the loop would see only the first click.
        for (int id : GATED) {
            click(id);
            started(home, LoginActivity.class);
        }
        click(R.id.tv_login_register);
        started(home, LoginActivity.class);
        click(R.id.btn_mine_logout);
        started(home, LoginActivity.class);
        click(R.id.iv_mine_more);
        started(home, MoreActivity.class);
        click(R.id.iv_mine_contact);
        // The contact entry opens an AlertDialog instead of a screen, so the latest dialog shown
        // is taken from Robolectric.
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请咨询当地分部老师!", shadowOf(contact).getMessage().toString());
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's dismissal run before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(contact.isShowing());
    }

    @Test
    public void loggedInShowsNameAndOpensEachEntry() {
        String mobile = TestApi.newUser();
        // Leaves and re-enters the Mine tab so that it reads the login made by newUser before its
        // views are checked.
        TestApi.tab(home, HomeActivity.FR_HOMEPAGE);
        TestApi.tab(home, HomeActivity.FR_MINE);
        // The label is a fixed prefix plus the mobile number from index 7 on. For an 11-digit
        // number such as 13800001234, that is the last four digits, 1234.
        assertEquals("学员" + mobile.substring(7), ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
        assertFalse(home.findViewById(R.id.tv_login_register).isShown());
        assertEquals("注销", ((TextView) home.findViewById(R.id.btn_mine_logout)).getText().toString());
        // While logged in, the i-th gated entry must start the i-th target.
        for (int i = 0; i < GATED.length; i++) {
            click(GATED[i]);
            started(home, TARGETS[i]);
        }
    }
}
