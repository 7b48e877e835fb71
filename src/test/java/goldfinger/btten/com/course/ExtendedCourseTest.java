/*
 * Tests the extended-course list and defines two helpers that the other course tests import. row
 * waits until a RecyclerView has bound a position and returns its item view. next removes the next
 * started intent from an activity's shadow and returns its class name, or null if none was
 * started. The list test walks one screen in order: load, refresh, opening chapters, buying logged
 * out and then after TestApi.newUser, search, and paging to the end. A change to an earlier step
 * can therefore shift what later steps see.
 */
package goldfinger.btten.com.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.Offline;
import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.course.ExtendedCourseActivity;
import goldfinger.btten.com.ui.activity.homesearch.HomeSearchActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import torvivik.btten.com.customview.PayDialog;

/** Extended courses: the list from the stand-in, refresh, a row opens its chapters, buy, search, paging to its end. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedCourseTest {

    /**
     * Polls because the list is filled from an HTTP reply on another thread; the returned view
     * belongs to the current binding and can change when the list rebinds.
     */
    static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        TestApi.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call consumes one intent from the queue, so calls must follow the starts in order.
     */
    static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        // Offline returns the pages asked for again after page 2 failed; only page 2 is expected
        // back.
        assertEquals(List.of("2"), Offline.failPage2ThenRetry(() -> Robolectric
                .buildActivity(ExtendedCourseActivity.class).setup().get().findViewById(R.id.rcv_ac_extended_course), 10));
    }

    @Test
    public void listRefreshRowBuyAndSearch() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        ExtendedCourseActivity screen = Robolectric.buildActivity(ExtendedCourseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_ac_extended_course);
        // Called only to wait until the first page is bound.
        row(screen, R.id.rcv_ac_extended_course, 0);
        // Ten courses: a full first page, so a load-more row follows it.
        assertEquals(11, list.getAdapter().getItemCount());
        SwipeRefreshLayout srl = screen.findViewById(R.id.srl_ac_extended_course);
        // Simulates the pull gesture: the layout's private mListener is read by reflection and
        // called directly, with the spinner set first so the test can wait for the screen to turn
        // it off.
        srl.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        TestApi.waitFor(() -> !srl.isRefreshing());
        // Refreshing replaces the list instead of appending to it: still 10 rows plus the
        // load-more row.
        assertEquals(11, list.getAdapter().getItemCount());

        row(screen, R.id.rcv_ac_extended_course, 1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseMediaListActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 is course 202 with type 2, the same extras CourseMediaListTest opens with.
        assertEquals(202, open.getExtras().getInt("courseid"));
        assertEquals(2, open.getExtras().getInt("coursetype"));

        row(screen, R.id.rcv_ac_extended_course, 1).findViewById(R.id.btnad_extended_course_item_buy).performClick();
        // Buy while logged out starts Login; newUser then lets the same screen, without a rebuild,
        // act for a logged-in user.
        assertEquals(LoginActivity.class.getName(), next(screen));
        TestApi.newUser();
        row(screen, R.id.rcv_ac_extended_course, 0).findViewById(R.id.btnad_extended_course_item_buy).performClick();
        assertEquals("该课程目前免费", ShadowToast.getTextOfLatestToast());
        row(screen, R.id.rcv_ac_extended_course, 1).findViewById(R.id.btnad_extended_course_item_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed before the test moves on to search.
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.iv_toolbar_search).performClick();
        assertEquals(HomeSearchActivity.class.getName(), next(screen));

        // Page 2 has no data: load-more ends with the no-more tip.
        TestApi.scrollToEnd(list, 10);
        assertEquals(screen.getString(R.string.NO_MORE_DATA), ShadowToast.getTextOfLatestToast());
    }
}
