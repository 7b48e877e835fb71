package goldfinger.btten.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpengine.HttpConstant;

/**
 * Starts the API stand-in once per test run on a free port of 127.0.0.1 and points HttpConstant's
 * host at it (HttpConstant reads the property once). The SMS codes the stand-in prints are kept, as
 * a user would read them off the phone.
 */
public final class TestApi {

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static final AtomicInteger MOBILES = new AtomicInteger();

    public static synchronized void start() {
        if (System.getProperty("goldfinger.api.host") != null) {
            return;
        }
        final PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                super.println(line);
                synchronized (LOG) {
                    LOG.writeBytes((line + "\n").getBytes());
                }
            }
        });
        System.setProperty("goldfinger.api.host", "http://127.0.0.1:" + ApiServer.start(0).getPort());
    }

    /** The last SMS code the stand-in sent to this mobile, or null. */
    public static String smsCode(String mobile) {
        String log;
        synchronized (LOG) {
            log = LOG.toString();
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Scrolls the list to its last row, again as each page arrives, as a user pages through it (the
     * load-more row there asks for the next page), until it ends holding rows rows and no load-more row.
     */
    public static void scrollToEnd(RecyclerView list, int rows) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> {
            list.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
            return adapter.getData().size() == rows && adapter.getItemCount() == rows;
        });
    }

    /** The stand-in's answer to a GET of path with the query, as the app's envelope. */
    public static JsonObject get(String pathAndQuery) {
        try (InputStream in = new URL(HttpConstant.HTTP_HOST + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user (password 123456) with the stand-in and logs the app in as it; gives the mobile. */
    public static String newUser() {
        start();
        String mobile = String.format("139%08d", MOBILES.incrementAndGet() + System.nanoTime() % 1000000 * 100);
        get("Login/send_code?mobile=" + mobile);
        JsonObject user = get("Login/register?mobile=" + mobile + "&code=" + smsCode(mobile) + "&pwd=123456")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        UserUtils.loginSuccess(user.get("user_id").getAsInt(), user.get("nickname").getAsString());
        return mobile;
    }

    /** As after consent: the stand-in, the location permission granted, the SDKs started (initSDK). */
    public static void startApp() {
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        GoldfingerApplication.applicationInstance.initSDK();
    }

    /** Home as the launcher opens it, with the given bottom tab clicked. */
    public static HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, tab);
        return home;
    }

    public static void tab(HomeActivity home, int tab) {
        ((ViewGroup) home.findViewById(R.id.home_bottom)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
