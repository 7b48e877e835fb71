/*
 * Tests the global search screen and its per-kind "more" screen. setUp starts the app and its SDK,
 * and open() builds a screen and keeps its result list. type() sets the input and advances the
 * main looper 600 ms so the delayed search is sent. row() scrolls to a position before reading its
 * view holder, and next() checks the screen that was started. The tests check kind titles, the
 * empty and "please search" tips, paging up to the no-more toast, the retry of a failed page, and
 * that clearing discards an answer that arrives late.
 */
package goldfinger.btten.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lzy.okgo.OkGo;

import java.time.Duration;
import java.util.List;

import goldfinger.btten.com.Offline;
import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.goldfinger.CampaignInfoActivity;
import goldfinger.btten.com.ui.activity.goldfinger.FingerPeninActivity;
import goldfinger.btten.com.ui.activity.goldfinger.ProductInfoActivity;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchMoreActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;

/** Global search and search "more" against the API stand-in's index/search and index/search_all. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    /**
     * Replaced on each open(); one test opens the more screen twice and reads from the second.
     */
    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
    }

    private void open(Class<? extends Activity> cls, Intent intent) {
        screen = Robolectric.buildActivity(cls, intent).setup().get();
        list = screen.findViewById(R.id.rcv_search_data_list);
    }

    /** Types text and lets the input's pause pass. */
    private void type(String text) {
        ((EditText) screen.findViewById(R.id.et_search_input)).setText(text);
        // The more screen waits the same 600 ms after opening, since it starts its own search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private boolean shown(int tip) {
        return screen.findViewById(tip).getVisibility() == View.VISIBLE;
    }

    private View row(int position) {
        // A row that is not laid out has no view holder, so the list scrolls to it and lays it out
        // first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next(Class<?> target) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void searchGroupsResultsByKindAndRowsOpenThem() {
        // A fresh screen shows the "please search" tip until something is typed.
        open(HomeSearchActivity.class, null);
        assertTrue(shown(R.id.iv_search_tips_pleass_search));
        type("考级");
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertFalse(shown(R.id.iv_search_tips_pleass_search));
        assertFalse(shown(R.id.iv_search_tips_search_empty));
        // activity, circle, extended chapters, product, system chapters (none), teaching chapter
        String[] titles = {"活动", "手指圈", "拓展课程", null, null, "产品", "直播教学"};
        // A null title means the row continues the kind above, so its title block must be hidden;
        // rows 3 and 4 carry no header.
        for (int i = 0; i < 7; i++) {
            View title = row(i).findViewById(R.id.rl_search_data_item_title);
            assertEquals("row " + i, titles[i] != null, title.getVisibility() == View.VISIBLE);
            if (titles[i] != null) assertEquals(titles[i], ((TextView) title.findViewById(R.id.tv_search_data_item_title)).getText().toString());
        }

        // Tapping a row's content opens the item itself, while tapping its title opens the more
        // screen below.
        row(0).findViewById(R.id.rl_search_data_item_content).performClick();
        assertEquals(5, next(CampaignInfoActivity.class).getIntExtra("START_ACTIVITY_DETAIL_IDKEY", 0));
        row(1).findViewById(R.id.rl_search_data_item_content).performClick();
        assertEquals(7, next(FingerPeninActivity.class).getIntExtra("SeletedFingerRingBean", 0));
        row(2).findViewById(R.id.rl_search_data_item_content).performClick();
        Intent play = next(MediaPlayActivity.class);
        assertEquals(2, play.getIntExtra("START_MEDIAPLAY_COURSE_TYPE", 0));
        assertEquals(204, play.getIntExtra("START_MEDIAPLAY_COURSE_ID", 0));
        assertEquals(2041, play.getIntExtra("START_MEDIAPLAY_CHAPTER_ID", 0));
        row(5).findViewById(R.id.rl_search_data_item_content).performClick();
        assertEquals(12, next(ProductInfoActivity.class).getIntExtra("ProductRingDataBean", 0));

        // Row 2's title is the extended-course header; it passes kind 2 and the typed text to the
        // more screen.
        row(2).findViewById(R.id.rl_search_data_item_title).performClick();
        Intent more = next(HomeSearchMoreActivity.class);
        assertEquals(2, more.getIntExtra("START_SEARCH_MORE_TYPE", 0));
        assertEquals("考级", more.getStringExtra("START_SEARCH_MORE_TEXT"));

        screen.findViewById(R.id.tv_search_cancle).performClick();
        // The cancel button closes the search screen.
        assertTrue(screen.isFinishing());
    }

    /** No result shows the empty tip; clearing empties the list, also of an answer still on its way. */
    @Test
    public void noResultShowsEmptyTipAndClearingEmptiesTheList() throws Exception {
        open(HomeSearchActivity.class, null);
        type("没有这个词");
        // A word with no match shows the empty tip and leaves the list empty.
        TestApi.waitFor(() -> shown(R.id.iv_search_tips_search_empty));
        assertFalse(shown(R.id.iv_search_tips_pleass_search));
        assertEquals(0, list.getAdapter().getItemCount());
        type("钢琴");
        TestApi.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertFalse(shown(R.id.iv_search_tips_search_empty));

        // a slow network: the next answer is held back until the box has been cleared
        Offline.slow("index/search", () -> {
            type("钢琴琴凳");
            // Waits until the held request is actually in flight, so the clear happens while its
            // answer is still pending.
            TestApi.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 1);
            screen.findViewById(R.id.iv_search_clear).performClick();
        });
        // After the held answer is released, the list is still empty and the "please search" tip
        // is back.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown(R.id.iv_search_tips_pleass_search));
    }

    @Test
    public void moreSearchesAtOnceAndLoadsPagesToTheNoMoreTip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchMoreActivity.class)
                .putExtra("START_SEARCH_MORE_TEXT", "钢琴").putExtra("START_SEARCH_MORE_TYPE", 6);
        open(HomeSearchMoreActivity.class, intent);
        // The input is prefilled from START_SEARCH_MORE_TEXT.
        assertEquals("钢琴", ((EditText) screen.findViewById(R.id.et_search_input)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 20 products match: a full page of 10 and its load-more row, which asks for page 2 once shown
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The more screen lists a single kind, so no row shows a kind title.
        assertEquals(View.GONE, row(0).findViewById(R.id.rl_search_data_item_title).getVisibility());
        // page 2 is full too; page 3 is empty, which ends load-more with the no-more tip
        TestApi.scrollToEnd(list, 20);
        // The toast is compared with the string resource, so the text can change without breaking
        // this.
        assertEquals(screen.getString(R.string.NO_MORE_DATA), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.iv_search_tips_search_empty));
        // Row 10 is the first item of page 2.
        row(10).findViewById(R.id.rl_search_data_item_content).performClick();
        assertEquals(12, next(ProductInfoActivity.class).getIntExtra("ProductRingDataBean", 0));
    }

    @Test
    public void moreAsksForAFailedPageAgainOnRetry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchMoreActivity.class)
                .putExtra("START_SEARCH_MORE_TEXT", "钢琴").putExtra("START_SEARCH_MORE_TYPE", 6);
        // The returned list holds the page numbers asked for: failed page 2, then its retry, then
        // page 3 would read 2, 3 as asserted.
        assertEquals(List.of("2", "3"), Offline.failPage2ThenRetry(() -> {
            open(HomeSearchMoreActivity.class, intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return list;
        }, 20));
    }

    @Test
    public void moreShowsEmptyTipForNoResultAndServerError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchMoreActivity.class)
                .putExtra("START_SEARCH_MORE_TEXT", "没有这个词").putExtra("START_SEARCH_MORE_TYPE", 6);
        open(HomeSearchMoreActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestApi.waitFor(() -> shown(R.id.iv_search_tips_search_empty));
        assertEquals(0, list.getAdapter().getItemCount());

        // Reuses the intent with kind 0, which the server rejects with an error message shown as a
        // toast.
        open(HomeSearchMoreActivity.class, intent.putExtra("START_SEARCH_MORE_TYPE", 0).putExtra("START_SEARCH_MORE_TEXT", "钢琴"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestApi.waitFor(() -> "搜索类型不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A server error also shows the empty tip, and no rows are added.
        assertTrue(shown(R.id.iv_search_tips_search_empty));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
