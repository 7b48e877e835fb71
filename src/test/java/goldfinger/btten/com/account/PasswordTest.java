/*
 * Exercises both password flows end to end: resetting a forgotten password from Login with the SMS
 * code, and changing it from More while logged in. Each test registers a fresh account through
 * TestApi.newUser, whose password the assertions take to be 123456. It drives the form through the
 * Ui helpers. It then checks the outcome on screen, through toasts and finishing activities, and
 * on the server, by logging in over TestApi.get. The HTTP log captured by Ui.httpLog must never
 * show the password or code fields as name=value pairs.
 */
package goldfinger.btten.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.user.ForgetPsdActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.ModifPwdActivity;
import goldfinger.btten.com.ui.activity.user.MoreActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Forgot password from Login and change password from More, with their checks. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        TestApi.startApp();
    }

    /**
     * Asks the server directly to log in and returns its status field; the tests treat 1 as
     * accepted and 0 as refused, so a password change is confirmed without going through the UI.
     */
    private static int login(String mobile, String pwd) {
        return TestApi.get("Login/login?mobile=" + mobile + "&pwd=" + pwd).get("status").getAsInt();
    }

    /**
     * Fills the four fields of the forgot-password form and taps the toolbar's right action to
     * submit; since the click idles the main looper, a locally raised toast is already showing on
     * return.
     */
    private static void reset(ForgetPsdActivity forget, String mobile, String code, String pwd, String again) {
        Ui.type(forget, R.id.siv_forgetpsd_phone, mobile);
        Ui.type(forget, R.id.siv_acforgetpsd_yzm, code);
        Ui.type(forget, R.id.siv_acforgetpsd_pwd, pwd);
        Ui.type(forget, R.id.siv_acforgetpsd_pwdagin, again);
        Ui.click(forget, R.id.tv_toolbar_right);
    }

    /**
     * Same for the change-password form, whose three fields are old password, new password and
     * confirmation.
     */
    private static void change(ModifPwdActivity modif, String old, String pwd, String again) {
        Ui.type(modif, R.id.siv_modif_pwd_oldpwd, old);
        Ui.type(modif, R.id.siv_modif_pwd_newpwd, pwd);
        Ui.type(modif, R.id.siv_modif_pwd_newpwdagin, again);
        Ui.click(modif, R.id.tv_toolbar_right);
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() {
        String mobile = TestApi.newUser();
        UserUtils.logOff();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.click(login, R.id.tv_ac_login_forgetpsd);
        ForgetPsdActivity forget = Ui.open(login, ForgetPsdActivity.class);
        // Started after the screen opens, so the log holds only the requests made by the steps
        // below.
        StringBuffer log = Ui.httpLog();
        Ui.type(forget, R.id.siv_forgetpsd_phone, mobile);
        Ui.click(forget, R.id.btn_getyzm);
        Ui.waitToast("验证码已发送");
        // Once the code has been sent, the get-code button is no longer clickable.
        assertFalse(forget.findViewById(R.id.btn_getyzm).isClickable());
        // TestApi.smsCode gives the code the server issued for this mobile, so the reset is
        // submitted with a valid code.
        reset(forget, mobile, TestApi.smsCode(mobile), "abc123", "abc123");
        // The reset reply arrives on another thread, so the test polls until the screen finishes
        // instead of asserting at once.
        TestApi.waitFor(forget::isFinishing);
        assertEquals("密码已重置，请重新登录", Ui.toast());
        Ui.assertLoggedWithout(log, "Login/forget_pwd", "pwd", "code");
        // After the reset the old password 123456 is refused and the new one is accepted.
        assertEquals(0, login(mobile, "123456"));
        assertEquals(1, login(mobile, "abc123"));
    }

    @Test
    public void forgotPasswordRefusesEmptyFieldsAndAWrongCode() {
        String mobile = TestApi.newUser();
        UserUtils.logOff();
        ForgetPsdActivity forget = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        Ui.click(forget, R.id.btn_getyzm);
        assertEquals("请输入手机号", Ui.toast());
        // Each row of refusedCodeForms is rejected with its own toast, and no dialog is shown at
        // any point in the loop.
        for (String[] r : Ui.refusedCodeForms(mobile)) {
            reset(forget, r[0], r[1], r[2], r[3]);
            assertEquals(r[4], Ui.toast());
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Sends a code for this mobile directly, then submits 0, which draws the wrong-code toast;
        // the password afterwards is still 123456.
        TestApi.get("Login/send_code?mobile=" + mobile);
        reset(forget, mobile, "0", "abc123", "abc123");
        Ui.waitToast("验证码错误");
        assertEquals(1, login(mobile, "123456"));
        Ui.click(forget, R.id.iv_toolbar_back);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void changePasswordLogsOutAndTheNextLoginShowsHome() {
        String mobile = TestApi.newUser();
        HomeActivity home = Ui.mine();
        Ui.click(home, R.id.iv_mine_more);
        MoreActivity more = Ui.open(home, MoreActivity.class);
        Ui.click(more, R.id.rl_acmore_modifpsd);
        // Logged in, the password row starts the next screen for a result with request code 9009
        // instead of a plain start.
        ShadowActivity.IntentForResult asked = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(9009, asked.requestCode);
        // Built from the very intent More asked for, as the system would.
        ModifPwdActivity modif = Robolectric.buildActivity(ModifPwdActivity.class, asked.intent).setup().get();
        StringBuffer log = Ui.httpLog();
        change(modif, "123456", "abc123", "abc123");
        // A successful change ends the session; isLogin is polled because the reply comes on the
        // HTTP thread.
        TestApi.waitFor(() -> !UserUtils.isLogin());
        assertTrue(modif.isFinishing());
        Ui.assertLoggedWithout(log, "User/upd_password", "old_password", "new_password", "con_password");
        assertEquals(1, login(mobile, "abc123"));
        // Feeds the result back to More under request code 9009, after which More finishes as
        // well.
        shadowOf(more).receiveResult(asked.intent, 9009, null);
        assertTrue(more.isFinishing());

        // The password screen started Login on its way out; logging in there with the new password
        // must land on Home's home-page fragment, not on the Mine tab the test began from.
        LoginActivity login = Ui.open(modif, LoginActivity.class);
        Ui.click(login, R.id.cb_ac_login_agreeprotocol);
        Ui.type(login, R.id.siv_login_phone, mobile);
        Ui.type(login, R.id.siv_login_pwd, "abc123");
        Ui.click(login, R.id.btn_login);
        TestApi.waitFor(login::isFinishing);
        assertTrue(UserUtils.isLogin());
        assertTrue(home.mFragments[HomeActivity.FR_HOMEPAGE].isSupportVisible());
    }

    @Test
    public void changePasswordRefusesBadInputAndAWrongOldPassword() {
        String mobile = TestApi.newUser();
        ModifPwdActivity modif = Robolectric.buildActivity(ModifPwdActivity.class).setup().get();
        // Each row holds old, new and confirmation passwords plus the toast that refuses them. The
        // rows cover empty input, a mismatch, reusing the old password, 5 characters and 17
        // characters.
        String[][] refused = {
                {"123456", "", "", "输入内容不能为空"},
                {"123456", "abc123", "abc124", "两次输入的新密码不一致"},
                {"123456", "123456", "123456", "新密码不能与旧密码相同"},
                {"123456", "abc12", "abc12", "密码不少6位"},
                {"123456", "abcdefgh123456789", "abcdefgh123456789", "密码不大于16位"}};
        for (String[] r : refused) {
            change(modif, r[0], r[1], r[2]);
            assertEquals(r[3], Ui.toast());
        }
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong old password draws the server's refusal toast; the screen stays open, the
        // session survives and 123456 still logs in.
        change(modif, "654321", "abc123", "abc123");
        Ui.waitToast("原密码错误");
        assertFalse(modif.isFinishing());
        assertTrue(UserUtils.isLogin());
        assertEquals(1, login(mobile, "123456"));
    }
}
