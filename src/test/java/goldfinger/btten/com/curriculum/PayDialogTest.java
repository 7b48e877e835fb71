/*
 * Checks the pay dialog reached from a collected course on CollectActivity. It checks the three
 * price rows, and that confirming with no row chosen only shows a prompt and writes no order. It
 * then checks that confirming a chosen row closes the dialog, records one order on the server and
 * ends with the pay SDK's failure toast. Orders are read back from My/consumption for the current
 * user, so their count shows whether confirming reached the server. The test keeps the first
 * dialog instance after the second buy click and clicks its rows, so it expects the buy button to
 * show that same dialog again.
 */
package goldfinger.btten.com.curriculum;

import static goldfinger.btten.com.curriculum.Screens.row;
import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.user.CollectActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** PayDialog on a collected live-teaching course: the price rows, a chosen row confirmed → Order/order and the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    /**
     * Presses confirm, then answers the confirmation AlertDialog with its positive button. It then
     * idles the main looper so the click's follow-up work has run before the caller checks toasts
     * or orders.
     */
    private static void confirm(Dialog pay) {
        pay.findViewById(R.id.dialog_pay_btn_confirm).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定购买您选择的项目么?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the current user's orders as the server lists them; an empty array means nothing was
     * ordered.
     */
    private static JsonArray orders() {
        return TestApi.get("My/consumption?user_id=" + UserUtils.getUserid()).getAsJsonArray("data");
    }

    @Test
    public void chosenRowIsOrderedAndPaySdkAnswersUnpaid() {
        TestApi.startApp();
        TestApi.newUser();
        // Collects chapter 302 through the API before the screen starts, so the list has the one
        // row the test waits for.
        TestApi.get("Collection/collect?type=3&chapter_id=302&user_id=" + UserUtils.getUserid());
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = collect.findViewById(R.id.rcv_fr_collect_broadcast_teaching_list);
        // The adapter fills asynchronously. Waiting for exactly one item also checks that the
        // collection above is the only one.
        TestApi.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        row(list, 0).findViewById(R.id.btn_ad_collect_teaching_ite_buy).performClick();
        // The buy button shows a plain Dialog, so Robolectric's latest-dialog record is used
        // instead of the AlertDialog one.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("98.00", text(pay.findViewById(R.id.dialog_pay_showprice_year), R.id.tv_pay_price));
        assertEquals("48.00", text(pay.findViewById(R.id.dialog_pay_showprice_quarter), R.id.tv_pay_price));
        assertEquals("18.00", text(pay.findViewById(R.id.dialog_pay_showprice_month), R.id.tv_pay_price));

        // No row is selected yet, so confirm must stop at a toast and the server must hold zero
        // orders.
        confirm(pay);
        assertEquals("请选择您要购买的项目", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());

        row(list, 0).findViewById(R.id.btn_ad_collect_teaching_ite_buy).performClick();
        // Choosing the quarter row marks it selected, and its price of 48.00 is what the order
        // must carry.
        pay.findViewById(R.id.dialog_pay_showprice_quarter).performClick();
        assertTrue(pay.findViewById(R.id.dialog_pay_showprice_quarter).isSelected());
        confirm(pay);
        assertFalse(pay.isShowing());
        // Polls until the pay step reports its error toast, which comes after the order request.
        TestApi.waitFor(() -> "支付异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("直播回放：《小星星》变奏（一季）", orders().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("48.00", orders().get(0).getAsJsonObject().get("price").getAsString());
        // The failed payment must not start any activity.
        assertNull(shadowOf(collect).getNextStartedActivity());
    }
}
