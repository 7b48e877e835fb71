/*
 * Exercises CourseContinuationActivity, which loads renewal packages and semesters and then orders
 * a renewal. With a new user, it checks the loaded titles, the default semester selection and a
 * reference price. It also checks that pressing start before choosing a package only toasts and
 * writes no order. Once a package is chosen, the price summary must fill in, and confirming must
 * create an order that ends with the pay SDK's error toast. Without a user, the screen must toast
 * and finish.
 */
package goldfinger.btten.com.curriculum;

import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.course.continuation.CourseContinuationActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Course renewal: packages and semesters from Package/index, the price summary, confirm, Order/order and the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {

    @Before
    public void setUp() {
        TestApi.startApp();
    }

    /**
     * Presses start, accepts the notice AlertDialog and idles the main looper, so the work after
     * the positive click has run before the caller's checks.
     */
    private static void start(CourseContinuationActivity renewal) {
        renewal.findViewById(R.id.tv_course_continuation_start).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("每年一续费\n续费成功之后不退款！", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the current user's orders from My/consumption; their count tells whether start
     * reached the order request.
     */
    private static JsonArray orders() {
        return TestApi.get("My/consumption?user_id=" + UserUtils.getUserid()).getAsJsonArray("data");
    }

    @Test
    public void selectSemesterAndPayUnpaid() {
        TestApi.newUser();
        CourseContinuationActivity renewal = Robolectric.buildActivity(CourseContinuationActivity.class).setup().get();
        // Waits for the last package title, because the titles fill in after an asynchronous load.
        TestApi.waitFor(() -> text(renewal, R.id.tv_continuation_title_six).equals("续费6套 1498.00元"));
        assertEquals("续费1套 298.00元", text(renewal, R.id.tv_continuation_title_one));
        assertEquals("第一学期", text(renewal, R.id.tv_course_item_one_name));
        assertTrue(renewal.findViewById(R.id.tv_course_item_one_name).isSelected());
        assertFalse(renewal.findViewById(R.id.tv_course_item_two_name).isSelected());
        assertEquals("参考价 ¥458.0", text(renewal, R.id.tv_course_item_three_price));

        start(renewal);
        assertEquals("请选择续费套餐后继续", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());

        renewal.findViewById(R.id.rl_course_itemtwo).performClick();
        assertEquals(View.INVISIBLE, renewal.findViewById(R.id.iv_course_item_two).getVisibility());
        // Selecting package one drives the summary checked below.
        renewal.findViewById(R.id.rl_course_item_one).performClick();
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.iv_course_item_one).getVisibility());
        // The worked numbers for package one: its price is 298.00 against a listed 398.0, so the
        // saving shown is 398.0 − 298.0 = 100.0 for one package.
        assertEquals("298.00", text(renewal, R.id.tv_allcheck_course_price));
        assertEquals("¥ 398.0 元", text(renewal, R.id.tvd_allcheck_course_yuanjia));
        assertEquals("已选择1套，共优惠100.0元", text(renewal, R.id.tv_preferential_statement));

        start(renewal);
        // The order is written before the pay step fails with its toast, and the screen stays open
        // after that failure.
        TestApi.waitFor(() -> "支付异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("课程续费：第一学期", orders().get(0).getAsJsonObject().get("name").getAsString());
        assertFalse(renewal.isFinishing());
    }

    @Test
    public void loggedOutShowsInfoAndCloses() {
        // This test never calls newUser, so no one is logged in. The screen is expected to toast
        // and finish on its own, which is why the test waits on isFinishing.
        CourseContinuationActivity renewal = Robolectric.buildActivity(CourseContinuationActivity.class).setup().get();
        TestApi.waitFor(renewal::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
