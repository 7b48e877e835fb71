/*
 * Drives the live-teaching list, whose second row is course 302. Tests start TestApi and
 * initialise the app's SDKs before building the screen. row and heart wait until the list has
 * bound the requested position, so they work right after setup or a reload. Collecting is checked
 * both on the server, through Collection/my_collect, and in the reloaded list's is_collect flag
 * and the heart's selected state. Without a logged-in user, every tapped control starts Login
 * instead. Paging and retrying a failed page reuse helpers shared with ExtendedCourseTest and
 * Offline.
 */
package goldfinger.btten.com.course;

import static goldfinger.btten.com.course.ExtendedCourseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.Offline;
import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.course.BroadcastTeachingActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.PayDialog;
import torvivik.btten.com.httpbean.TeachingCourseBean;

/** Live teaching: a row opens the player, the heart collects and uncollects, buy; logged out each goes to Login; paging. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTeachingTest {

    /**
     * The screen under test; each test assigns it before calling row or heart.
     */
    private BroadcastTeachingActivity screen;

    @Before
    public void setUp() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
    }

    /**
     * Waits until the list has bound that position, then returns its row view.
     */
    private View row(int position) {
        return ExtendedCourseTest.row(screen, R.id.rcv_ac_broadcast_teaching, position);
    }

    private View heart(int position) {
        return row(position).findViewById(R.id.iv_extended_course_item_heart);
    }

    /**
     * True when the server's type 1 collection list for the current user contains course 302.
     */
    private boolean collectedOnServer() {
        return TestApi.get("Collection/my_collect?type=1&user_id=" + UserUtils.getUserid()).toString().contains("\"course_id\":302");
    }

    /** The reloaded list's collect flag of the second course. */
    private int collectedInList() {
        // Index 1 is the second row, the course whose heart the test taps.
        RecyclerView list = screen.findViewById(R.id.rcv_ac_broadcast_teaching);
        return ((TeachingCourseBean.DataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1)).getIs_collect();
    }

    @Test
    public void rowOpensPlayerHeartCollectsAndBuy() {
        TestApi.newUser();
        screen = Robolectric.buildActivity(BroadcastTeachingActivity.class).setup().get();
        row(1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), open.getComponent().getClassName());
        // A live course opens the player with type 3, and both course and chapter id are 302.
        assertEquals(3, open.getExtras().getInt("START_MEDIAPLAY_COURSE_TYPE"));
        assertEquals(302, open.getExtras().getInt("START_MEDIAPLAY_COURSE_ID"));
        assertEquals(302, open.getExtras().getInt("START_MEDIAPLAY_CHAPTER_ID"));

        heart(1).performClick();
        // Polls for the toast, since the collect reply arrives on the HTTP thread.
        TestApi.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collectedOnServer());
        // Collecting reloads the list, so both the data flag and the rebound heart are polled
        // until they agree.
        TestApi.waitFor(() -> collectedInList() == 1 && heart(1).isSelected());
        heart(1).performClick();
        TestApi.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(collectedOnServer());
        TestApi.waitFor(() -> collectedInList() == 0 && !heart(1).isSelected());

        // Row 0's buy button only shows a toast, while row 1's opens the pay dialog.
        row(0).findViewById(R.id.btnad_extended_course_item_buy).performClick();
        assertEquals("该课程目前免费", ShadowToast.getTextOfLatestToast());
        row(1).findViewById(R.id.btnad_extended_course_item_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }

    @Test
    public void pagesToTheNoMoreTip() {
        // No TestApi.newUser here, so paging runs with nobody logged in.
        screen = Robolectric.buildActivity(BroadcastTeachingActivity.class).setup().get();
        // Ten courses: a full page of 10, then page 2 without data ends load-more with the tip.
        TestApi.scrollToEnd(screen.findViewById(R.id.rcv_ac_broadcast_teaching), 10);
        assertEquals(screen.getString(R.string.NO_MORE_DATA), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        // Offline returns the pages asked for again after page 2 failed; only page 2 is expected
        // back.
        assertEquals(List.of("2"), Offline.failPage2ThenRetry(() -> Robolectric
                .buildActivity(BroadcastTeachingActivity.class).setup().get().findViewById(R.id.rcv_ac_broadcast_teaching), 10));
    }

    @Test
    public void loggedOutGoesToLogin() {
        screen = Robolectric.buildActivity(BroadcastTeachingActivity.class).setup().get();
        row(1).performClick();
        assertEquals(LoginActivity.class.getName(), next(screen));
        heart(1).performClick();
        assertEquals(LoginActivity.class.getName(), next(screen));
        // The heart must not end up selected when the collect tap was sent to Login.
        TestApi.waitFor(() -> !heart(1).isSelected());
        row(1).findViewById(R.id.btnad_extended_course_item_buy).performClick();
        assertEquals(LoginActivity.class.getName(), next(screen));
    }
}
