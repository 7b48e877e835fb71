/*
 * Checks Home's curriculum tab against the test server. setUp opens the tab and waits for the
 * semester pager and the first semester's two courses. Tests click indicator titles to change
 * semesters and read the current page through the adapter's primary list. The price bar and the
 * buy button change with login state, semester and the stored nearest store.
 */
package goldfinger.btten.com.curriculum;

import static goldfinger.btten.com.curriculum.Screens.row;
import static goldfinger.btten.com.curriculum.Screens.started;
import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.adapter.frcurriculum.CurriculumViewPagerAdapter;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.course.continuation.CourseContinuationActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.SPUtils;

/** Curriculum tab: semesters from Semester/index less the 6th, each one's courses, the price bar and the buy/renew button. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTabTest {

    private HomeActivity home;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestApi.startApp();
        home = TestApi.home(HomeActivity.FR_CURRICULUM);
        pager = home.findViewById(R.id.fr_furriculum_view_pager);
        // Waits until pages exist and the current semester's list holds two courses, so tests
        // start on loaded data.
        TestApi.waitFor(() -> pager.getAdapter().getCount() > 0 && list().getAdapter().getItemCount() == 2);
    }

    private RecyclerView list() {
        // The page currently shown, as the pager adapter reports it; it changes when a semester is
        // clicked.
        return (RecyclerView) ((CurriculumViewPagerAdapter) pager.getAdapter()).getPrimaryItem();
    }

    /** The semester tab at index: a title of the indicator above the pager. */
    private TextView semester(int index) {
        ViewGroup indicator = home.findViewById(R.id.fr_furriculum_magic_indicator);
        return (TextView) ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(index);
    }

    /**
     * Returns null for a view that is not shown, so one assert checks both visibility and text.
     */
    private String shown(int id) {
        View v = home.findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void semestersCoursesAndPriceBar() {
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("第五学期", semester(4).getText().toString());
        // semester 1: open to everyone, no discount
        assertEquals("¥398.00/年", text(home, R.id.tv_fr_furriculum_price));
        assertEquals("续费", shown(R.id.btn_fr_furriculum_buy));
        // With no discount, the discounted price row stays hidden.
        assertFalse(home.findViewById(R.id.rl_fr_furriculum_price).isShown());
        semester(1).performClick();
        // Waits for both the page change and the new semester's courses before reading the bar.
        TestApi.waitFor(() -> pager.getCurrentItem() == 1 && list().getAdapter().getItemCount() == 2);
        assertEquals("前往购买", shown(R.id.btn_fr_furriculum_buy));
        assertEquals("¥298.00/年", shown(R.id.tv_fr_furriculum_price));
        assertEquals("¥398.00/年", shown(R.id.tv_fr_furriculum_oldprice));
        assertEquals("优惠剩余15天", shown(R.id.tv_fr_furriculum_price_explain));
        row(list(), 1).performClick();
        Intent course = started(home, CourseMediaListActivity.class);
        assertEquals(104, course.getIntExtra("courseid", 0));
        assertEquals(1, course.getIntExtra("coursetype", 0));
    }

    @Test
    public void buyOpensLoginStoreOrRenewalAndLoginRefreshes() {
        // Not logged in yet, so buy opens the login screen.
        View buy = home.findViewById(R.id.btn_fr_furriculum_buy);
        buy.performClick();
        started(home, LoginActivity.class);
        semester(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging in, then leaving the tab and coming back, reloads it; the pager goes back to
        // semester 0.
        TestApi.newUser();
        TestApi.tab(home, HomeActivity.FR_MINE);
        TestApi.tab(home, HomeActivity.FR_CURRICULUM);
        TestApi.waitFor(() -> pager.getCurrentItem() == 0);
        // Semester 0 is renewed, so buy now opens the renewal screen.
        buy.performClick();
        started(home, CourseContinuationActivity.class);
        semester(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Semester 1 needs a store: with no stored nearest store id it toasts, and with id 1
        // stored it opens the shop screen with that store_id.
        buy.performClick();
        assertEquals("暂未获取到附近店铺,请稍后重试", ShadowToast.getTextOfLatestToast());
        SPUtils.put(LibaryApplication.libaryApplication, "NEAREST_STOREID", 1);
        buy.performClick();
        assertEquals(1, started(home, ShopInfoActivity.class).getIntExtra("store_id", 0));
    }
}
