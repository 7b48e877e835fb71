/*
 * Tests the activation-code and payment-record screens opened from Mine against the local test API
 * server. Helpers lay a list out on a 1080x1920 px area and collect its views' texts, wait for the
 * loading dialog to close, and place orders straight with the server; the tests compare the texts
 * shown with what the server holds.
 */
package goldfinger.btten.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.user.ActivationNumberActivity;
import goldfinger.btten.com.ui.activity.user.PayRecordActivity;
import torvivik.btten.com.commonutils.UserUtils;

/** Mine's activation codes and payment records, with their empty lists and refusals. */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest {

    @Before
    public void setUp() {
        TestApi.startApp();
    }

    /** The texts the list shows, after laying it out on a phone-sized screen. */
    private static List<String> shown(RecyclerView list) {
        // Measuring and laying the list out at an exact size makes it create and bind views for
        // the rows that fit, which the texts are read from.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth first in child order, so the texts come row by row, each row's texts together.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Waits until the screen's loading dialog is gone. */
    private static void loaded() {
        // Needs a dialog already shown by the screen; polls until the latest one is closed.
        TestApi.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void order(int courseId) {
        // Places an order for the logged-in user straight through the server, with the same fixed
        // parameters each time.
        TestApi.get("Order/order?user_id=" + UserUtils.getUserid() + "&pay_type=1&course_type=2&course_id=" + courseId + "&buy_type=3");
    }

    @Test
    public void activatedSerialIsListedAndBadOnesRefused() {
        TestApi.newUser();
        HomeActivity home = Ui.mine();
        Ui.click(home, R.id.btn_mine_activatio);
        ActivationNumberActivity activation = Ui.open(home, ActivationNumberActivity.class);
        RecyclerView list = activation.findViewById(R.id.rcv_activation_number_list);
        loaded();
        assertTrue(shown(list).contains("暂无相关数据"));
        Ui.click(activation, R.id.btn_activation);
        assertEquals("请输入激活码", Ui.toast());
        // Each pair is a serial and the toast it must bring: the first use activates, a second use
        // of the same serial is refused, an unknown serial is refused.
        for (String[] serial : new String[][]{{"GF2024T30401", "激活成功"}, {"GF2024T30401", "该激活码已被使用"}, {"GF0000", "激活码不存在"}}) {
            Ui.type(activation, R.id.siv_ac_activation_number_input, serial[0]);
            Ui.click(activation, R.id.btn_activation);
            Ui.waitToast(serial[1]);
            loaded();
        }
        List<String> rows = shown(list);
        // Only the activated serial is listed and the empty text is gone: two texts, the course
        // title and its expiry date in ISO form.
        assertEquals(2, rows.size());
        assertEquals("直播回放：考级常见问题", rows.get(0));
        assertEquals("有效期至：" + LocalDate.now().plusDays(10), rows.get(1)); // a 10-day serial, valid until its end
    }

    @Test
    public void payRecordsListOrdersAndRefresh() {
        TestApi.newUser();
        order(202);
        HomeActivity home = Ui.mine();
        Ui.click(home, R.id.iv_mine_pay_record);
        PayRecordActivity records = Ui.open(home, PayRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rcv_pay_record);
        TestApi.waitFor(() -> shown(list).contains("古典名曲赏析（一月）"));
        assertTrue(shown(list).contains("¥38.00"));
        order(203);
        SwipeRefreshLayout refresh = records.findViewById(R.id.srl_pay_record);
        // Refreshing is started by hand and the layout's private listener called through
        // reflection, as a pull-down would.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        TestApi.waitFor(() -> shown(list).contains("流行钢琴伴奏（一月）"));
        // Both orders are listed now, six texts in all, and the spinner has been stopped.
        assertEquals(6, shown(list).size());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void payRecordsShowTheEmptyView() {
        TestApi.newUser();
        HomeActivity home = Ui.mine();
        Ui.click(home, R.id.iv_mine_pay_record);
        PayRecordActivity records = Ui.open(home, PayRecordActivity.class);
        loaded();
        // A new user with no orders gets the empty view and the empty text in the list.
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_load_empty_tips).getVisibility());
        assertTrue(shown(records.findViewById(R.id.rcv_pay_record)).contains("暂无相关数据"));
    }
}
