/*
 * Exercises the Home tab of HomeActivity: the banner, the menu row icons, four server-filled
 * strips, the nearest-branch card, the renewal dialog and pull-to-refresh. setUp starts the app
 * before each test, and open() builds the activity and keeps the home fragment's root view in
 * page. The other helpers wait for strip rows, advance the main looper, click rows and read the
 * next started intent. Renewal dialogs are found among all dialogs shown so far by their title
 * view. Some tests log a user in with TestApi.newUser, or hold back a request with Offline.slow to
 * see what happens when its answer arrives late.
 */
package goldfinger.btten.com.home;

import goldfinger.btten.com.engine.AllConstant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import goldfinger.btten.com.R;
import goldfinger.btten.com.Offline;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.course.BroadcastTeachingActivity;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.course.ExtendedCourseActivity;
import goldfinger.btten.com.ui.activity.course.continuation.CourseContinuationActivity;
import goldfinger.btten.com.ui.activity.goldfinger.CampaignInfoActivity;
import goldfinger.btten.com.ui.activity.goldfinger.FingerPeninActivity;
import goldfinger.btten.com.ui.activity.goldfinger.ProductInfoActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.midea.MetronomeActivity;
import goldfinger.btten.com.ui.activity.midea.TuningTableActivity;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpengine.HttpConstant;

/** The Home tab against the API stand-in: banner, menu row, the four strips, nearest branch, renewal dialog, refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Used for the location service and for reading shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open(), so rows, next, goldfingerPage and the other helpers that use home or
     * page need open() to have run first.
     */
    private HomeActivity home;
    private View page;

    @Before
    public void setUp() {
        // open() is left out of setUp so the renewal tests can log a user in before HomeActivity
        // is built.
        TestApi.startApp();
    }

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // FR_HOMEPAGE indexes the home fragment; all strip and card lookups go through its root
        // view.
        page = home.mFragments[HomeActivity.FR_HOMEPAGE].getView();
    }

    private static void frame() {
        // Advances the main looper by 50 ms so posted layout passes run and view holders exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The strip's rows once the server's answer has filled it. */
    private RecyclerView rows(int strip, int count) {
        // Every strip uses the same inner list id, so the list is looked up inside the given
        // strip's view.
        RecyclerView rows = page.findViewById(strip).findViewById(R.id.rl_home_pager_function);
        // The count must equal the number of rows the server returns for that strip; otherwise the
        // wait never ends.
        TestApi.waitFor(() -> rows.getAdapter().getItemCount() == count);
        // Lays the newly bound rows out so callers can click view holders right away.
        frame();
        return rows;
    }

    private static void click(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void more(View strip) {
        strip.findViewById(R.id.iv_function_next).performClick();
        // Runs the tab or screen switch that the arrow click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view count the first circle row shows. */
    private static String viewCount(RecyclerView circles) {
        // Lays the list out first, so a reload that rebinds row 0 shows its new number.
        frame();
        return ((TextView) circles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_verticatl_fuction_browse_number))
                .getText().toString();
    }

    /** The renewal dialogs shown so far, last first. */
    private static List<Dialog> renewals() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Inserting at 0 puts the newest dialog first: if A and then B were shown, the result
            // is [B, A]. Dismissed dialogs stay in getShownDialogs, so the count only grows.
            if (d.findViewById(R.id.tv_xufei_dialog_title) != null) found.add(0, d);
        }
        return found;
    }

    private Intent next(Class<?> screen) {
        // Each call consumes one started intent, so consecutive calls read starts in the order
        // they happened.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private int goldfingerPage() {
        // Checks that the Goldfinger tab is visible first, so the pager index read next belongs to
        // the tab on screen.
        assertTrue(home.mFragments[HomeActivity.FR_GOLDFINGER].isSupportVisible());
        return ((ViewPager) home.findViewById(R.id.fr_goldfinger_view_pager)).getCurrentItem();
    }

    @Test
    public void bannerOpensByInnerType() {
        open();
        // The banner's first child is the ViewPager that holds its pages.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner_home_pager)).getChildAt(0);
        // Five banner entries are expected, one for each target type checked below.
        TestApi.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 5);
        Intent[] opened = new Intent[5];
        for (int p = 0; p < 5; p++) {
            banner.setCurrentItem(p, false);
            frame();
            // The ViewPager keeps neighbouring pages as children. Only the child whose left edge
            // equals the scroll offset is the page on screen, so only that one is clicked.
            for (int i = 0; i < banner.getChildCount(); i++) {
                if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
            }
            // One intent is kept per banner page, so opened[p] lines up with entry p.
            opened[p] = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(CampaignInfoActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(1, opened[0].getIntExtra("START_ACTIVITY_DETAIL_IDKEY", 0));
        assertEquals(FingerPeninActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(4, opened[1].getIntExtra("SeletedFingerRingBean", 0));
        assertEquals(ProductInfoActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals(4, opened[2].getIntExtra("ProductRingDataBean", 0));
        assertEquals(CourseMediaListActivity.class.getName(), opened[3].getComponent().getClassName());
        assertEquals(101, opened[3].getIntExtra("courseid", 0));
        assertEquals(1, opened[3].getIntExtra("coursetype", 0));
        // The last entry starts no app screen; it is a VIEW intent for a web page.
        assertEquals(Intent.ACTION_VIEW, opened[4].getAction());
        assertTrue(opened[4].getDataString(), opened[4].getDataString().endsWith("/page/activity/3.html"));
    }

    @Test
    public void menuRowOpensItsScreens() {
        open();
        page.findViewById(R.id.iv_extended_course).performClick();
        next(ExtendedCourseActivity.class);
        page.findViewById(R.id.iv_direct_broadcast_teaching).performClick();
        next(BroadcastTeachingActivity.class);
        page.findViewById(R.id.iv_metronome).performClick();
        next(MetronomeActivity.class);
        page.findViewById(R.id.iv_tuning_table).performClick();
        next(TuningTableActivity.class);
        page.findViewById(R.id.iv_system_curriculum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This icon switches to the curriculum tab instead of starting an activity.
        assertTrue(home.mFragments[HomeActivity.FR_CURRICULUM].isSupportVisible());
    }

    @Test
    public void stripsShowServerRowsAndOpenTargets() {
        open();
        // 10, 10, 20 and 5 are the row counts the server returns for the four strips.
        RecyclerView extended = rows(R.id.hpf_extended_course, 10);
        RecyclerView teaching = rows(R.id.hpf_direct_broadcast_teaching, 10);
        RecyclerView circles = rows(R.id.hpf_finger_ring, 20);
        RecyclerView products = rows(R.id.hpf_new_arrivals, 5);

        click(extended, 1);
        Intent course = next(CourseMediaListActivity.class);
        assertEquals(202, course.getIntExtra("courseid", 0));
        assertEquals(2, course.getIntExtra("coursetype", 0));
        more(page.findViewById(R.id.hpf_extended_course));
        next(ExtendedCourseActivity.class);

        click(teaching, 1);
        // A logged-out user who taps a teaching row is sent to login; after newUser the same tap
        // starts playback.
        next(LoginActivity.class);
        TestApi.newUser();
        click(teaching, 1);
        Intent play = next(MediaPlayActivity.class);
        assertEquals(3, play.getIntExtra("START_MEDIAPLAY_COURSE_TYPE", 0));
        assertEquals(302, play.getIntExtra("START_MEDIAPLAY_COURSE_ID", 0));
        assertEquals(302, play.getIntExtra("START_MEDIAPLAY_CHAPTER_ID", 0));
        more(page.findViewById(R.id.hpf_direct_broadcast_teaching));
        next(BroadcastTeachingActivity.class);

        click(circles, 1);
        ShadowActivity.IntentForResult circle = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FingerPeninActivity.class.getName(), circle.intent.getComponent().getClassName());
        assertEquals(2, circle.intent.getIntExtra("SeletedFingerRingBean", 0));
        // A result request started from a fragment through the support library carries the
        // fragment's index above the low 16 bits, so masking recovers the plain request code.
        assertEquals(AllConstant.START_FINGER_PENIN_REQUEST_CODE, circle.requestCode & 0xffff);

        click(products, 1);
        assertEquals(3, next(ProductInfoActivity.class).getIntExtra("ProductRingDataBean", 0));

        more(page.findViewById(R.id.hpf_finger_ring));
        // The circle strip's arrow opens the Goldfinger tab on page 0.
        assertEquals(0, goldfingerPage());
        more(page.findViewById(R.id.hpf_new_arrivals));
        // The new-arrivals strip's arrow opens the Goldfinger tab on page 2, the product page that
        // ProductTest also reaches by the third title.
        assertEquals(2, goldfingerPage());
    }

    @Test
    public void viewedCircleReloadsItsStrip() {
        open();
        RecyclerView circles = rows(R.id.hpf_finger_ring, 20);
        // Keeps row 0's view count so the reload can be checked for exactly one more view.
        String before = viewCount(circles);
        click(circles, 0);
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        // Builds the circle screen from the captured intent. Viewing it records a view and sets
        // RENOVATE_BROWSE_RECORD as its result.
        FingerPeninActivity circle = Robolectric.buildActivity(FingerPeninActivity.class, opened.intent).setup().get();
        TestApi.waitFor(() -> shadowOf(circle).getResultCode() == AllConstant.RENOVATE_BROWSE_RECORD);
        circle.finish();
        // Hands that result back to home by hand, which makes the strip reload. A count of "12"
        // before should then read "13".
        shadowOf(home).receiveResult(opened.intent, AllConstant.RENOVATE_BROWSE_RECORD, null);
        TestApi.waitFor(() -> viewCount(circles).equals(String.valueOf(Integer.parseInt(before) + 1)));
    }

    @Test
    public void nearestBranchFillsOnceLocated() {
        open();
        View card = page.findViewById(R.id.rl_home_pager_national_branch);
        TextView name = page.findViewById(R.id.tv_home_pager_national_branch_name);
        // Keeps the text shown before any fix, to detect when the branch name arrives.
        String placeholder = name.getText().toString();
        card.performClick();
        // With no location yet the card starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.983424);
        fix.setLongitude(116.315540);
        fix.setTime(System.currentTimeMillis());
        // Feeds the fix to the shadow location manager as if the GPS provider reported it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Advances the main looper clock by 16 seconds so delayed location work gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        TestApi.waitFor(() -> !name.getText().toString().equals(placeholder));
        assertEquals("和弦琴行 海淀门店", name.getText().toString());
        assertEquals("0m", ((TextView) page.findViewById(R.id.tv_home_pager_national_branch_distance)).getText().toString());
        // The nearest store id is saved under the same preference key that ProductTest sets by
        // hand.
        assertEquals(2, SPUtils.getInt(app, "NEAREST_STOREID", -1));
        card.performClick();
        assertEquals(2, next(ShopInfoActivity.class).getIntExtra("store_id", 0));
    }

    @Test
    public void renewalDialogListsLinesAndOpensRenewal() {
        TestApi.newUser();
        // Activates a serial for the new user, so the renewal check finds a course about to run
        // out; status 1 marks success.
        assertEquals(1, TestApi.get("serial/active?user_id=" + UserUtils.getUserid() + "&number=GF2024S30001").get("status").getAsInt());
        open();
        TestApi.waitFor(() -> renewals().size() == 1);
        Dialog dialog = renewals().get(0);
        assertEquals("以下课程即将到期，请及时续费", ((TextView) dialog.findViewById(R.id.tv_xufei_dialog_title)).getText().toString());
        String lines = ((TextView) dialog.findViewById(R.id.tv_xufei_dialog_content)).getText().toString();
        // Exactly one course line is expected, ending in a newline, with the date in four-two-two
        // digit form.
        assertTrue(lines, lines.matches("· 《第三学期课程》将于\\d{4}-\\d\\d-\\d\\d到期\n"));
        dialog.findViewById(R.id.tv_xufei_dialog_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling only closes the dialog; no screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        ViewGroup tabs = home.findViewById(R.id.home_bottom);
        // Leaving the home tab and coming back runs the renewal check again, which shows a second
        // dialog.
        tabs.getChildAt(HomeActivity.FR_CURRICULUM).performClick();
        tabs.getChildAt(HomeActivity.FR_HOMEPAGE).performClick();
        TestApi.waitFor(() -> renewals().size() == 2);
        Dialog again = renewals().get(0);
        // Confirming closes this dialog and opens the renewal screen.
        again.findViewById(R.id.tv_xufei_dialog_conf).performClick();
        assertFalse(again.isShowing());
        next(CourseContinuationActivity.class);
    }

    /** Home closed before the renewal check answers (the answer held back till then): the answer no longer reaches the page. */
    @Test
    public void aRenewalAnswerAfterHomeClosedIsDropped() {
        TestApi.newUser();
        TestApi.get("serial/active?user_id=" + UserUtils.getUserid() + "&number=GF2024S30001");
        // Offline.slow holds back the CHECK_HOME_NEEDDIALOG answer while the lambda takes
        // HomeActivity through pause, stop and destroy.
        Offline.slow(HttpConstant.CHECK_HOME_NEEDDIALOG, () -> Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy());
        // No dialog may appear from the late answer once home is gone.
        assertTrue(renewals().isEmpty());
    }

    /** A pull from the top reloads the strips, stops the spinner; a logged-out user gets no renewal dialog. */
    @Test
    public void pullToRefreshReloads() {
        open();
        rows(R.id.hpf_extended_course, 10);
        RecyclerView circles = rows(R.id.hpf_finger_ring, 20);
        String before = viewCount(circles);
        // Records a view for circle 1 on the server, so the refreshed strip should show one more
        // view.
        TestApi.get("circle/view_record?circle_id=1");

        SwipeRefreshLayout refresh = page.findViewById(R.id.srl_fr_homepage);
        // The pull's end, as SwipeRefreshLayout does once its spinner has settled (an animation
        // Robolectric does not draw): refreshing on, then the listener the page set.
        refresh.setRefreshing(true);
        // Same reflective access to mListener as in ProductTest, written here with plain
        // java.lang.reflect.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TestApi.waitFor(() -> !refresh.isRefreshing());
        TestApi.waitFor(() -> viewCount(circles).equals(String.valueOf(Integer.parseInt(before) + 1)));
        // No user was logged in, so the refresh must not bring up a renewal dialog.
        assertTrue(renewals().isEmpty());
    }
}
