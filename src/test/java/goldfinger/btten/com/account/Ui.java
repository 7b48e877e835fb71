package goldfinger.btten.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import torvivik.btten.com.customview.SearchInputView;

/** What the account tests do on screen: type, tap, follow to the next screen. */
final class Ui {

    private Ui() {
    }

    static void type(Activity a, int id, String text) {
        ((SearchInputView) a.findViewById(id)).setInputtext(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for this toast (the answer comes on OkHttp's thread). */
    static void waitToast(String text) {
        TestApi.waitFor(() -> text.equals(toast()));
    }

    /** The screen a started, which must be cls, set up as the system would. */
    static <T extends Activity> T open(Activity a, Class<T> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The URL the web view inside the container was told to load. */
    static String webUrl(Activity a, int container) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0);
        return shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
    }

    /** Home with its Mine tab shown. */
    static HomeActivity mine() {
        return mineShown().get();
    }

    static ActivityController<HomeActivity> mineShown() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestApi.tab(home.get(), HomeActivity.FR_MINE);
        return home;
    }

    /** Mobile, code, password and confirmation that the code-and-password forms refuse, with the toast each shows. */
    static String[][] refusedCodeForms(String mobile) {
        return new String[][]{
                {"", "", "", "", "请输入手机号"},
                {mobile, "", "", "", "请输入验证码"},
                {mobile, "1234", "", "", "请输入密码"},
                {mobile, "1234", "abc123", "", "请确认密码"},
                {mobile, "1234", "abc123", "abc124", "两次输入的密码不同"},
                {mobile, "1234", "abc12", "abc12", "密码不少6位"},
                {mobile, "1234", "abcdefgh123456789", "abcdefgh123456789", "密码不大于16位"}};
    }

    /** What the app's HTTP log (HttpManager's logging interceptor) writes from now on. */
    static StringBuffer httpLog() {
        StringBuffer log = new StringBuffer();
        Logger.getLogger("HttpManagerOkGo").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    /** The request to path was sent and logged, and none of the fields shows in the log (URLs included). */
    static void assertLoggedWithout(StringBuffer log, String path, String... fields) {
        assertTrue(log.toString().contains(path));
        for (String field : fields) assertFalse(field, log.toString().contains(field + "="));
    }
}
