package goldfinger.btten.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * A bad network for the app's requests whose URL contains a given text, through an interceptor on
 * OkGo's client; the client is put back afterwards.
 */
public final class Offline {

    /** Runs steps while those requests fail as with no network. */
    public static void run(String url, Runnable steps) {
        intercept(u -> u.contains(url), null, steps);
    }

    /** Runs steps while the answers to those requests are held back; they arrive once the steps are over. */
    public static void slow(String url, Runnable steps) {
        intercept(u -> u.contains(url), new CountDownLatch(1), steps);
        TestApi.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void intercept(Predicate<String> url, CountDownLatch held, Runnable steps) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (url.test(chain.request().url().toString())) {
                if (held == null) throw new IOException("offline");
                try {
                    held.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            steps.run();
        } finally {
            if (held != null) held.countDown();
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /**
     * Opens a paged list and pages it to its end while page 2 fails: the footer says so. Back online,
     * a tap on the footer asks again, and the list ends holding rows rows. Gives the pages asked for
     * from the tap on.
     */
    public static List<String> failPage2ThenRetry(Supplier<RecyclerView> open, int rows) {
        List<String> pages = new CopyOnWriteArrayList<>();
        AtomicBoolean down = new AtomicBoolean(true);
        intercept(url -> {
            String page = HttpUrl.get(url).queryParameter("page");
            if (page == null || down.get()) return "2".equals(page);
            pages.add(page);
            return false;
        }, null, () -> {
            RecyclerView list = open.get();
            TestApi.waitFor(() -> {
                list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
                RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
                return footer != null && footer.itemView instanceof TextView
                        && "加载失败，点击重试".equals(((TextView) footer.itemView).getText().toString());
            });
            down.set(false);
            list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
            TestApi.scrollToEnd(list, rows);
        });
        return pages;
    }
}
