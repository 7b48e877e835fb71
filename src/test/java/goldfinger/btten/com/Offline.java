package goldfinger.btten.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

/**
 * A bad network for the app's requests whose URL contains a given text, through an interceptor on
 * OkGo's client; the client is put back afterwards.
 */
public final class Offline {

    /** Runs steps while those requests fail as with no network. */
    public static void run(String url, Runnable steps) {
        intercept(url, null, steps);
    }

    /** Runs steps while the answers to those requests are held back; they arrive once the steps are over. */
    public static void slow(String url, Runnable steps) {
        intercept(url, new CountDownLatch(1), steps);
        TestApi.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void intercept(String url, CountDownLatch held, Runnable steps) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains(url)) {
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
     * Pages the list to its end while its page 2 fails: the footer says so. Back online, a tap on the
     * footer asks again, and the list ends holding rows rows.
     */
    public static void failPage2ThenRetry(RecyclerView list, int rows) {
        run("page=2&", () -> TestApi.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return footer != null && footer.itemView instanceof TextView
                    && "加载失败，点击重试".equals(((TextView) footer.itemView).getText().toString());
        }));
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        TestApi.scrollToEnd(list, rows);
    }
}
