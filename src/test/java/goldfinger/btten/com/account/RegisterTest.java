/*
 * Registers new accounts through the sign-up screen and checks the refusals it shows. Each test
 * makes a fresh mobile with newMobile and fills the form with fill. It waits on toasts, or on the
 * screen finishing, because replies come back on another thread. A successful registration must
 * log the user in and set a username derived from the mobile. The chosen password must then log in
 * on the server, and the password and code must stay out of the HTTP log.
 */
package goldfinger.btten.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.RegistActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Register from Login with the code the stand-in sent; its checks and a wrong code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Incremented on every call, so two numbers made within the same microsecond still differ.
     */
    private static int count;

    @Before
    public void setUp() {
        TestApi.startApp();
    }

    /**
     * Builds an 11-digit mobile: 137 plus eight zero-padded digits taken modulo 100000000 from
     * microseconds plus count; e.g. (1234567890123 + 1) % 100000000 = 67890124 gives 13767890124.
     */
    private static String newMobile() {
        return String.format("137%08d", (System.nanoTime() / 1000 + ++count) % 100000000);
    }

    /**
     * Fills mobile, code, password and confirmation, then taps the register button.
     */
    private static void fill(RegistActivity regist, String mobile, String code, String pwd, String again) {
        Ui.type(regist, R.id.siv_regist_phone, mobile);
        Ui.type(regist, R.id.siv_regist_yzm, code);
        Ui.type(regist, R.id.siv_regist_pwd, pwd);
        Ui.type(regist, R.id.siv_regist_confirpwd, again);
        Ui.click(regist, R.id.btn_regist);
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.click(login, R.id.tv_go_to_regist);
        RegistActivity regist = Ui.open(login, RegistActivity.class);
        StringBuffer log = Ui.httpLog();
        // Opening sign-up finishes Login.
        assertTrue(login.isFinishing());
        Ui.type(regist, R.id.siv_regist_phone, mobile);
        Ui.click(regist, R.id.btn_getyzm);
        Ui.waitToast("验证码已发送");
        assertFalse(regist.findViewById(R.id.btn_getyzm).isClickable());
        // Ticked before submitting, since the refusal test shows an unticked box blocks the form.
        Ui.click(regist, R.id.cb_ac_regist_agreeprotocol);
        fill(regist, mobile, TestApi.smsCode(mobile), "abc123", "abc123");
        TestApi.waitFor(regist::isFinishing);
        assertEquals("注册成功", Ui.toast());
        assertTrue(UserUtils.isLogin());
        // The default username is a fixed prefix followed by substring(7), the last four digits of
        // the 11-digit mobile.
        assertEquals("学员" + mobile.substring(7), UserUtils.getUsername());
        assertEquals(1, TestApi.get("Login/login?mobile=" + mobile + "&pwd=abc123").get("status").getAsInt());
        Ui.assertLoggedWithout(log, "Login/register", "pwd", "code");
    }

    @Test
    public void registerRefusesEmptyFieldsAndAWrongCode() {
        String mobile = newMobile();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        Ui.click(regist, R.id.btn_getyzm);
        assertEquals("请输入手机号", Ui.toast());
        // A complete form with the agreement box unticked is refused with the agreement toast
        // before any field check.
        fill(regist, mobile, "1234", "abc123", "abc123");
        assertEquals("请阅读并同意协议后继续", Ui.toast());
        Ui.click(regist, R.id.cb_ac_regist_agreeprotocol);
        for (String[] r : Ui.refusedCodeForms(mobile)) {
            fill(regist, r[0], r[1], r[2], r[3]);
            assertEquals(r[4], Ui.toast());
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Sends a code for this mobile, then submits 0, which draws the wrong-code toast; the
        // screen stays open and nobody is logged in.
        TestApi.get("Login/send_code?mobile=" + mobile);
        fill(regist, mobile, "0", "abc123", "abc123");
        Ui.waitToast("验证码错误");
        assertFalse(regist.isFinishing());
        assertFalse(UserUtils.isLogin());
    }
}
