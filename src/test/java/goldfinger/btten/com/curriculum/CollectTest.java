/*
 * Checks the collections screen against the test server. Each test first collects chapters for a
 * new user through Collection/collect, then builds CollectActivity and waits on the lists' data
 * sizes. In these tests, types 2 and 3 land in the live-teaching list and type 1 in the music
 * list. Clicking a row must start MediaPlayActivity with type, course and chapter extras. The
 * row's collect icon removes the chapter through the server, and pulling to refresh reloads the
 * list.
 */
package goldfinger.btten.com.curriculum;

import static goldfinger.btten.com.curriculum.Screens.row;
import static goldfinger.btten.com.curriculum.Screens.started;
import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import goldfinger.btten.com.R;
import goldfinger.btten.com.Offline;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.user.CollectActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Collections (Mine → CollectActivity): the live-teaching and music tabs from Collection/my_collect, open, remove, refresh. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    private CollectActivity collect;

    @Before
    public void setUp() {
        // The app is started before the user is made, and both happen before any collect call.
        TestApi.startApp();
        TestApi.newUser();
    }

    /**
     * Uses type and chapter id as the media screen does; calling it before the activity is built
     * means the first load already includes the chapter.
     */
    private static void collect(int type, int id) {
        TestApi.get("Collection/collect?user_id=" + UserUtils.getUserid() + "&type=" + type + "&chapter_id=" + id);
    }

    private RecyclerView list(int id) {
        return collect.findViewById(id);
    }

    /**
     * Counts adapter data, not items: an empty list still has its empty-view row as item 0 but no
     * data.
     */
    private static int size(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Pulls the list down: the refresh layout tells its listener. */
    private void pull(int id) throws Exception {
        // Reads the layout's private listener by reflection, since Robolectric sends no pull
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout layout = collect.findViewById(id);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void tabsOpenRemoveAndRefresh() throws Exception {
        collect(3, 302);
        collect(1, 1011);
        collect(1, 1012);
        collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView teaching = list(R.id.rcv_fr_collect_broadcast_teaching_list);
        RecyclerView music = list(R.id.rcv_fr_collect_music_list);
        // Both lists load on start; waiting on both sizes means neither request is still running
        // when rows are read.
        TestApi.waitFor(() -> size(teaching) == 1 && size(music) == 2);
        assertEquals("直播回放：《小星星》变奏", text(row(teaching, 0), R.id.tv_ad_collect_teaching_item_name));
        row(teaching, 0).performClick();
        Intent play = started(collect, MediaPlayActivity.class);
        assertEquals(3, play.getIntExtra("START_MEDIAPLAY_COURSE_TYPE", 0));
        assertEquals(302, play.getIntExtra("START_MEDIAPLAY_COURSE_ID", 0));
        // For the live-teaching chapter, course and chapter extras are both 302.
        assertEquals(302, play.getIntExtra("START_MEDIAPLAY_CHAPTER_ID", 0));
        row(teaching, 0).findViewById(R.id.iv_ad_collect_teaching_item_collect).performClick();
        TestApi.waitFor(() -> size(teaching) == 0);
        // Collected on the server after the list emptied, so only the refresh below can show it.
        collect(2, 202);
        pull(R.id.srl_fr_collect_broadcast_teaching_list);
        TestApi.waitFor(() -> size(teaching) == 1);
        // The screen turns the spinner off once the reload has finished.
        assertFalse(((SwipeRefreshLayout) collect.findViewById(R.id.srl_fr_collect_broadcast_teaching_list)).isRefreshing());

        ViewGroup indicator = collect.findViewById(R.id.ac_collect_magic_indicator);
        ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.isShown());
        // Chapter 1012 was collected after 1011 and shows as row 0.
        assertEquals("认识键盘：中央C的位置", text(row(music, 0), R.id.tv_ad_collect_teaching_item_name));
        row(music, 0).performClick();
        play = started(collect, MediaPlayActivity.class);
        assertEquals(1, play.getIntExtra("START_MEDIAPLAY_COURSE_TYPE", 0));
        assertEquals(101, play.getIntExtra("START_MEDIAPLAY_COURSE_ID", 0));
        assertEquals(1012, play.getIntExtra("START_MEDIAPLAY_CHAPTER_ID", 0));
        row(music, 0).findViewById(R.id.iv_ad_collect_music_item_collect).performClick();
        TestApi.waitFor(() -> size(music) == 1);
        // After 1012 is removed, the server's list holds only chapter 1011.
        assertEquals(1011, TestApi.get("Collection/my_collect?type=2&user_id=" + UserUtils.getUserid())
                .getAsJsonObject("data").getAsJsonArray("chapter_list").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void aRemovalAnsweredAfterTheScreenClosedIsDropped() {
        collect(1, 1011);
        ActivityController<CollectActivity> screen = Robolectric.buildActivity(CollectActivity.class).setup();
        collect = screen.get();
        RecyclerView music = list(R.id.rcv_fr_collect_music_list);
        TestApi.waitFor(() -> size(music) == 1);
        // The cancel reply is held back while the click and the screen's destruction run, so the
        // answer arrives after the screen is gone; the test passes if that late answer raises
        // nothing.
        Offline.slow("Collection/cancel", () -> {
            row(music, 0).findViewById(R.id.iv_ad_collect_music_item_collect).performClick();
            screen.pause().stop().destroy();
        });
    }

    @Test
    public void emptyListsAndRemovingWhatIsGone() {
        collect(1, 1011);
        collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView teaching = list(R.id.rcv_fr_collect_broadcast_teaching_list);
        RecyclerView music = list(R.id.rcv_fr_collect_music_list);
        TestApi.waitFor(() -> size(music) == 1);
        assertEquals(0, size(teaching));
        // The empty teaching list shows its empty view as row 0.
        assertTrue(row(teaching, 0).findViewById(R.id.tv_load_empty_tips).isShown());
        // Cancels on the server first, so the click meets a chapter that is no longer collected:
        // the toast says so and the row stays.
        TestApi.get("Collection/cancel?type=1&chapter_id=1011&user_id=" + UserUtils.getUserid());
        row(music, 0).findViewById(R.id.iv_ad_collect_music_item_collect).performClick();
        TestApi.waitFor(() -> "该内容尚未收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, size(music));
    }
}
