/*
 * Tests login and the agreement links against the local test API server: each test first runs
 * TestApi.startApp(), the login tests make a registered user with TestApi.newUser() and log it
 * off, then drive LoginActivity or RegistActivity and check the stored user, the toasts and the
 * pages started.
 */
package goldfinger.btten.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.RegistActivity;
import goldfinger.btten.com.ui.activity.user.RegistProtocolActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Login from Mine, its checks and the server's refusal; the agreement links of Login and Register. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestApi.startApp();
    }

    @Test
    public void loginFromMineStoresTheUserAndCloses() {
        // newUser() registers and logs in, so the id is read before logging off; the later login
        // has to bring back this same id.
        String mobile = TestApi.newUser();
        int userId = UserUtils.getUserid();
        UserUtils.logOff();
        HomeActivity home = Ui.mine();
        StringBuffer log = Ui.httpLog();
        Ui.click(home, R.id.tv_login_register);
        LoginActivity login = Ui.open(home, LoginActivity.class);
        EditText pwd = login.findViewById(R.id.siv_login_pwd).findViewById(R.id.et_search_input);
        // The password field masks its text: class text with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        Ui.click(login, R.id.cb_ac_login_agreeprotocol);
        Ui.type(login, R.id.siv_login_phone, mobile);
        Ui.type(login, R.id.siv_login_pwd, "123456");
        Ui.click(login, R.id.btn_login);
        // The answer arrives on OkHttp's threads, so the test polls until the login screen
        // finishes instead of checking at once.
        TestApi.waitFor(login::isFinishing);
        assertEquals(userId, UserUtils.getUserid());
        // The stored name is the fixed prefix plus the mobile's last four digits: for 13900001234,
        // substring(7) is 1234.
        assertEquals("学员" + mobile.substring(7), UserUtils.getUsername());
        Ui.assertLoggedWithout(log, "Login/login", "pwd");
    }

    @Test
    public void loginRefusesUntickedEmptyAndWrongPassword() {
        String mobile = TestApi.newUser();
        UserUtils.logOff();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.siv_login_phone, mobile);
        Ui.type(login, R.id.siv_login_pwd, "123456");
        // Both fields are filled but the agreement box is unticked, so the agreement is what gets
        // refused.
        Ui.click(login, R.id.btn_login);
        assertEquals("请阅读并同意协议后继续", Ui.toast());
        Ui.click(login, R.id.cb_ac_login_agreeprotocol);
        Ui.type(login, R.id.siv_login_pwd, "");
        Ui.click(login, R.id.btn_login);
        assertEquals("请输入密码", Ui.toast());
        // With both fields empty the phone message comes, not the password one, so the phone is
        // checked before the password.
        Ui.type(login, R.id.siv_login_phone, "");
        Ui.click(login, R.id.btn_login);
        assertEquals("请输入手机号", Ui.toast());
        // None of the three refusals opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Ui.type(login, R.id.siv_login_phone, mobile);
        // A wrong password for a registered mobile is refused by the server's answer; the user
        // stays logged out and the screen stays open.
        Ui.type(login, R.id.siv_login_pwd, "654321");
        Ui.click(login, R.id.btn_login);
        Ui.waitToast("密码错误");
        assertFalse(UserUtils.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_login_protocol_name, "《用户协议》");
        RegistProtocolActivity page = Ui.open(login, RegistProtocolActivity.class);
        assertEquals("用户协议", TestApi.text(page, R.id.tv_toolbar_title));
        // Both links open the same protocol page, told apart by title and URL: URL_1 for Login's
        // link, URL_2 for Register's.
        assertEquals(RegistProtocolActivity.URL_1, Ui.webUrl(page, R.id.rl_regiest_protocol));

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        tap(regist, R.id.tv_protocol_name, "《隐私政策》");
        page = Ui.open(regist, RegistProtocolActivity.class);
        assertEquals("隐私政策", TestApi.text(page, R.id.tv_toolbar_title));
        assertEquals(RegistProtocolActivity.URL_2, Ui.webUrl(page, R.id.rl_regiest_protocol));
    }

    /** Taps the link on this word of the text view. */
    private static void tap(Activity a, int id, String word) {
        TextView text = a.findViewById(id);
        // getSpans over the word's first character finds the ClickableSpan there, and onClick is
        // called directly, as a tap on that word would.
        int at = text.getText().toString().indexOf(word);
        ((Spanned) text.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }
}
