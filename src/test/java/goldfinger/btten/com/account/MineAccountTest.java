/*
 * Tests the Mine tab's account entries against the local test API server: three of the four tests
 * log in a fresh user through TestApi.newUser() and open Mine, then check changing the nickname,
 * logging out and sending feedback; the fourth opens the contact page without a user.
 */
package goldfinger.btten.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.user.ContactServiceActivity;
import goldfinger.btten.com.ui.activity.user.FeedbackActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.ModifyUseNameActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Mine's account entries: nickname, logout, feedback; the contact page. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {

    @Before
    public void setUp() {
        TestApi.startApp();
    }

    @Test
    public void nicknameChangeShowsOnMine() {
        String mobile = TestApi.newUser();
        // The controller is kept so Home can later be paused and resumed.
        ActivityController<HomeActivity> shown = Ui.mineShown();
        HomeActivity home = shown.get();
        Ui.click(home, R.id.tv_username);
        ModifyUseNameActivity modify = Ui.open(home, ModifyUseNameActivity.class);
        // The edit field starts with the current name, the fixed prefix plus the mobile's last
        // four digits.
        assertEquals("学员" + mobile.substring(7), ((EditText) modify.findViewById(R.id.et_search_input)).getText().toString());
        Ui.type(modify, R.id.siv_modify_username, "");
        Ui.click(modify, R.id.tv_toolbar_right);
        // The empty name is refused with a toast; only the non-empty one makes the screen finish.
        assertEquals("输入内容不能为空", Ui.toast());
        Ui.type(modify, R.id.siv_modify_username, "小明");
        Ui.click(modify, R.id.tv_toolbar_right);
        TestApi.waitFor(modify::isFinishing);
        assertEquals("小明", UserUtils.getUsername());
        // Pausing and resuming Home, as on return from the edit screen, makes Mine show the new
        // name.
        shown.pause().resume();
        assertEquals("小明", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void logoutShowsLoggedOutAndEntriesOpenLogin() {
        TestApi.newUser();
        int userId = UserUtils.getUserid();
        HomeActivity home = Ui.mine();
        Ui.click(home, R.id.btn_mine_logout);
        // The logout button asks first; the dialog's positive button confirms.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApi.waitFor(() -> !UserUtils.isLogin());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login_register).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_username).getVisibility());
        assertEquals("登录", ((TextView) home.findViewById(R.id.btn_mine_logout)).getText().toString());
        // The server now answers a query for this user id with need_login 1.
        assertEquals(1, TestApi.get("My/consumption?user_id=" + userId).get("need_login").getAsInt());
        // While logged out, each of these entries, the logout button included since it now reads
        // as login, starts LoginActivity; getNextStartedActivity takes each intent off the queue,
        // so every check sees the intent of its own click.
        for (int entry : new int[]{R.id.btn_mine_activatio, R.id.iv_mine_curriculum_state, R.id.iv_mine_pay_record,
                R.id.iv_mine_collec, R.id.iv_mine_back, R.id.btn_mine_logout}) {
            Ui.click(home, entry);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        TestApi.newUser();
        HomeActivity home = Ui.mine();
        Ui.click(home, R.id.iv_mine_back);
        FeedbackActivity feedback = Ui.open(home, FeedbackActivity.class);
        // Sending with an empty text is refused with a toast and the screen stays open.
        Ui.click(feedback, R.id.btn_feedback_sub);
        assertEquals("请输入您的意见或建议", Ui.toast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback_input)).setText("希望增加更多曲目");
        Ui.click(feedback, R.id.btn_feedback_sub);
        // Once the text is sent the screen finishes and the success toast appears.
        TestApi.waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", Ui.toast());
    }

    @Test
    public void contactServiceShowsItsPage() {
        // Built from an explicit intent with no logged-in user; the title must be set and actually
        // on screen.
        ContactServiceActivity contact = Robolectric.buildActivity(ContactServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactServiceActivity.class)).setup().get();
        assertEquals("联系客服", TestApi.text(contact, R.id.tv_toolbar_title));
        assertTrue(contact.findViewById(R.id.tv_toolbar_title).isShown());
    }
}
