/*
 * Tests the chapter list of a course, opened with the courseid and coursetype extras that the
 * extended-course list passes. The toolbar's right action toggles a collect mode. The first tap
 * shows a checkbox on each row and relabels the action. The second tap sends the checked chapters,
 * or nothing if none is checked, and leaves the mode. The back key also leaves the mode without
 * finishing the screen. Collections are verified on the server through Collection/my_collect with
 * type 2.
 */
package goldfinger.btten.com.course;

import static goldfinger.btten.com.course.ExtendedCourseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Chapters of a course: free first, a chapter opens the player, the collect mode sends the checked chapters. */
@RunWith(RobolectricTestRunner.class)
public class CourseMediaListTest {

    private CourseMediaListActivity screen;

    @Before
    public void setUp() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
    }

    /**
     * Type 2 with id 202 matches the extras the extended-course list sends for its second row.
     */
    private void open(int courseId) {
        Bundle extras = new Bundle();
        extras.putInt("courseid", courseId);
        extras.putInt("coursetype", 2);
        screen = Robolectric.buildActivity(CourseMediaListActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    private View row(int position) {
        return ExtendedCourseTest.row(screen, R.id.rcv_extended_course_media_list, position);
    }

    /**
     * Waits until that row's checkbox is visible, which only happens while collect mode is on.
     */
    private View check(int position) {
        TestApi.waitFor(() -> row(position).findViewById(R.id.cb_course_media_item).isShown());
        return row(position).findViewById(R.id.cb_course_media_item);
    }

    /**
     * Taps the right action and returns its label as it reads after the tap.
     */
    private String right() {
        screen.findViewById(R.id.tv_toolbar_right).performClick();
        return ((TextView) screen.findViewById(R.id.tv_toolbar_right)).getText().toString();
    }

    private String collected() {
        return TestApi.get("Collection/my_collect?type=2&user_id=" + UserUtils.getUserid()).toString();
    }

    @Test
    public void chaptersOpenPlayerAndCollectModeSendsChecked() {
        TestApi.newUser();
        open(202);
        // The first chapter shows the free marker and its divider; the second hides the marker.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_course_media_item_free).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.view_ad_course_media_line).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_course_media_item_free).getVisibility());
        row(1).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getExtras().getInt("START_MEDIAPLAY_COURSE_TYPE"));
        assertEquals(202, play.getExtras().getInt("START_MEDIAPLAY_COURSE_ID"));
        // The second row of course 202 is chapter 2022.
        assertEquals(2022, play.getExtras().getInt("START_MEDIAPLAY_CHAPTER_ID"));

        String collect = screen.getString(R.string.collect);
        assertEquals(screen.getString(R.string.confirm), right());
        check(0);
        // Leaving collect mode with nothing checked sends nothing and restores the collect label.
        assertEquals(collect, right());            // nothing checked: nothing sent
        TestApi.waitFor(() -> !row(0).findViewById(R.id.cb_course_media_item).isShown());
        right();
        check(1).performClick();
        // Back while in collect mode leaves the mode instead of closing the screen: the label
        // returns and the checkbox hides.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertEquals(collect, ((TextView) screen.findViewById(R.id.tv_toolbar_right)).getText().toString());
        TestApi.waitFor(() -> !row(1).findViewById(R.id.cb_course_media_item).isShown());
        right();
        check(0).performClick();
        check(2).performClick();
        right();
        TestApi.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only one toast was shown in the whole test, so the empty exit and the back key produced
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
        String mine = collected();
        // Rows 0 and 2 are chapters 2021 and 2023; 2022, checked before the back key, was not
        // sent.
        assertTrue(mine, mine.contains("\"id\":2021") && mine.contains("\"id\":2023") && !mine.contains("\"id\":2022"));
        TestApi.waitFor(() -> !row(0).findViewById(R.id.cb_course_media_item).isShown());
    }

    @Test
    public void loggedOutGoesToLoginAndErrorLeavesEmptyList() {
        open(202);
        // Logged out, both opening a chapter and entering collect mode start Login.
        row(0).performClick();
        assertEquals(LoginActivity.class.getName(), next(screen));
        right();
        assertEquals(LoginActivity.class.getName(), next(screen));

        TestApi.newUser();
        // For course 299 the server answers with an error toast and the list stays empty; entering
        // collect mode then shows the no-data toast and keeps the collect label.
        open(299);
        TestApi.waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.collect), right());
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
    }
}
