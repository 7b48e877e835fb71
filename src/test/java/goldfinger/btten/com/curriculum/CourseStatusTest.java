/*
 * Checks the course status screen reached from Home's Mine tab. Serials are activated to grant a
 * new user courses, then the screen is opened and its three tabs are read through the pager
 * adapter's primary list. Rows open the course list, the renewal screen or the media player. A
 * system-course row closes the screen and switches Home to the row's semester. Without grants,
 * every tab shows its empty view.
 */
package goldfinger.btten.com.curriculum;

import static goldfinger.btten.com.curriculum.Screens.row;
import static goldfinger.btten.com.curriculum.Screens.started;
import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.adapter.mine.CurriculumStateViewPagerAdapter;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.course.continuation.CourseContinuationActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.user.CurriculumStateActivity;

/** Course status (Mine → CurriculumStateActivity): three tabs from My/course_status, each row's screen, buy/renew on tabs 2 and 3. */
@RunWith(RobolectricTestRunner.class)
public class CourseStatusTest {

    private HomeActivity home;
    private CurriculumStateActivity state;
    /**
     * Set by open(), which the page helper relies on.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        TestApi.startApp();
        home = TestApi.home(HomeActivity.FR_MINE);
        TestApi.newUser(); // logged in with Home open: the curriculum tab reloads when it is shown next
    }

    /**
     * Clicks Mine's status entry, then builds the activity from the intent Home started, and waits
     * for three pages before any tab is used.
     */
    private void open() {
        home.findViewById(R.id.iv_mine_curriculum_state).performClick();
        state = Robolectric.buildActivity(CurriculumStateActivity.class, started(home, CurriculumStateActivity.class)).setup().get();
        pager = state.findViewById(R.id.fr_curriculum_state_view_pager);
        TestApi.waitFor(() -> pager.getAdapter().getCount() == 3);
    }

    /**
     * Clicks title index in the indicator and idles so the pager moves, then returns that page's
     * list from the adapter's primary item.
     */
    private RecyclerView page(int index) {
        ViewGroup indicator = state.findViewById(R.id.fr_curriculum_state_magic_indicator);
        ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, pager.getCurrentItem());
        return (RecyclerView) ((CurriculumStateViewPagerAdapter) pager.getAdapter()).getPrimaryItem();
    }

    @Test
    public void tabsListGrantsAndRowsOpenTheirScreens() {
        // a serial is accepted once per run: these are ones no other test of the suite activates
        Screens.activate("GF2024S40001", "GF2024S20002");
        Screens.activate("GF2024E20401", "GF2024E20201");
        Screens.activate("GF2024T30201");
        // Once the activations are seen, Home's curriculum pager has five semesters; waiting here
        // lets that reload finish before the status screen opens.
        ViewPager semesters = home.findViewById(R.id.fr_furriculum_view_pager);
        TestApi.waitFor(() -> semesters.getAdapter().getCount() == 5);
        open();
        View system = row(page(0), 0);
        String semester = text(system, R.id.tv_ad_curriculum_state_listitem_name);
        // The grant for semester two or four may come first, so either name is accepted.
        assertTrue(semester, semester.matches("第[二四]学期课程"));
        assertTrue(text(system, R.id.tv_ad_curriculum_state_listitem_date).startsWith("有效期至：20"));
        // A grant that has not expired hides the expiry icon.
        assertEquals(View.INVISIBLE, system.findViewById(R.id.iv_curriculum_state_listitem_expireico).getVisibility());

        View extended = row(page(1), 0);
        extended.performClick();
        Intent course = started(state, CourseMediaListActivity.class);
        // Either extended course may be row 0, so both ids are accepted.
        assertTrue(course.getIntExtra("courseid", 0) == 202 || course.getIntExtra("courseid", 0) == 204);
        assertEquals(2, course.getIntExtra("coursetype", 0));
        // The buy button inside the row opens the renewal screen, not the course list.
        extended.findViewById(R.id.btn_ad_curriculum_state_listitem_buy).performClick();
        started(state, CourseContinuationActivity.class);

        row(page(2), 0).performClick();
        Intent play = started(state, MediaPlayActivity.class);
        assertEquals(3, play.getIntExtra("START_MEDIAPLAY_COURSE_TYPE", 0));
        int teaching = play.getIntExtra("START_MEDIAPLAY_COURSE_ID", 0);
        assertEquals(302, teaching);
        assertEquals(teaching, play.getIntExtra("START_MEDIAPLAY_CHAPTER_ID", 0));

        // A system row finishes the status screen and shows Home's curriculum tab on the row's
        // semester.
        row(page(0), 0).performClick();
        assertTrue(state.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mFragments[HomeActivity.FR_CURRICULUM].isSupportVisible());
        TestApi.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // that reload keeps the row's semester
        // The second character of the name picks the page: for "第四学期课程" it is 四, at index 3 of
        // "一二三四".
        assertEquals("一二三四".indexOf(semester.charAt(1)), semesters.getCurrentItem());
    }

    @Test
    public void noGrantsShowsEmptyTabs() {
        open();
        // Each of the three tabs must be empty and show the empty view as row 0.
        for (int i = 0; i < 3; i++) {
            RecyclerView list = page(i);
            assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
            assertTrue(row(list, 0).findViewById(R.id.tv_load_empty_tips).isShown());
        }
    }
}
