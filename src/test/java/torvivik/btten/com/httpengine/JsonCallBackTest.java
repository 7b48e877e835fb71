/*
 * Robolectric tests of JsonCallBack through real HttpManager requests. A local HttpServer answers
 * every path with the JSON held in answer, and an OkHttp interceptor records each URL in asked
 * before redirecting it there. Status 1 must reach onCallBackSuccess with the parsed bean, status
 * 0 must reach onCallBackError with the info text, and need_login must log the user out. Recorder
 * captures the callbacks, and await pumps the main looper until onFinish has run.
 */
package torvivik.btten.com.httpengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.HttpUrl;

import goldfinger.btten.com.TestApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.HomecontinuationBean;
import torvivik.btten.com.httpbean.LoginRegistBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibaryApplication.class)
public class JsonCallBackTest {
    private HttpServer server;
    /**
     * Volatile because the server thread reads answer and an OkHttp thread writes asked, while the
     * test thread uses both.
     */
    private volatile String answer;
    private volatile String asked;

    /**
     * Holds the last success value, the error text and whether onFinish ran, so the test thread
     * can assert on them after await.
     */
    static class Recorder<T> extends JsonCallBack<T> {
        T success;
        String error;
        boolean finished;

        Recorder(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onCallBackSuccess(T t) {
            success = t;
        }

        @Override
        public void onCallBackError(String e) {
            error = e;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestApi.start(); // HttpConstant reads the run's host once
        // Port 0 lets the system choose a free loopback port; the interceptor reads the chosen
        // port back through getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, so each request gets answer as a 200 body sent with
        // its exact byte length.
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The redirect is built on the client OkGo holds after httpInit, so httpInit must run
        // first or its client would not carry the interceptor.
        HttpManager.httpInit();
        // The shared API host of the run (HttpConstant) may be another server: this test's
        // requests go to its own answer on the same path.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            asked = chain.request().url().toString();
            // Only the scheme, host and port change, while the path and query stay the same; asked
            // keeps the original URL for the checks.
            HttpUrl local = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build());
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpManager.httpInit();
    }

    /**
     * Alternates idling the main looper, where OkGo delivers callbacks, with 10 ms sleeps for the
     * network thread. About 1000 rounds, roughly ten seconds, pass before the assert fails.
     */
    private static void await(Recorder<?> recorder) throws InterruptedException {
        for (int i = 0; i < 1000 && !recorder.finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(recorder.finished);
    }

    @Test
    public void statusOneReachesSuccessWithTheBean() throws Exception {
        answer = "{\"status\":1,\"info\":\"续费\",\"data\":[\"a\",\"b\"]}";
        Recorder<HomecontinuationBean> recorder = new Recorder<>(HomecontinuationBean.class);
        HttpManager.checkHomeDialog(this, 5, recorder);
        await(recorder);
        assertNull(recorder.error);
        assertEquals(Arrays.asList("a", "b"), recorder.success.getData());
        // The URL must be the CHECK_HOME_NEEDDIALOG address followed by a query string that
        // includes user_id=5.
        assertTrue(asked, asked.startsWith(HttpConstant.CHECK_HOME_NEEDDIALOG + "?"));
        assertTrue(asked, asked.contains("user_id=5"));
    }

    @Test
    public void otherStatusReachesErrorWithTheInfo() throws Exception {
        answer = "{\"status\":0,\"info\":\"密码错误\"}";
        Recorder<LoginRegistBean> recorder = new Recorder<>(LoginRegistBean.class);
        HttpManager.loginRequest(this, "13800000000", "pw", recorder);
        await(recorder);
        assertNull(recorder.success);
        assertEquals("密码错误", recorder.error);
    }

    @Test
    public void needLoginLogsTheUserOff() throws Exception {
        UserUtils.loginSuccess(7, "bob");
        assertTrue(UserUtils.isLogin());
        // need_login comes with status 1, so success is still called, and the user must also be
        // logged off.
        answer = "{\"status\":1,\"info\":\"\",\"need_login\":1}";
        Recorder<ResponeBean> recorder = new Recorder<>(ResponeBean.class);
        HttpManager.getFeedBack(this, 7, "hi", recorder);
        await(recorder);
        assertNotNull(recorder.success);
        assertFalse(UserUtils.isLogin());
    }
}
