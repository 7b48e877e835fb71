/*
 * Checks ShopInfoActivity and ShopListActivity against the data served after TestApi.startApp,
 * which runs before each test. shop builds a ShopInfoActivity for a store id and waits until some
 * toast appears, treating that toast as the end of the detail load. From the detail page, the
 * phone row starts a dial intent and the address row starts a map route, or toasts when no map app
 * is installed. The more-shops row opens ShopListActivity, whose rows come nearest first to a fix
 * set through ParcelTabTest.fix.
 */
package goldfinger.btten.com.parcel;

import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.Offline;
import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.activity.shop.ShopListActivity;

/** A shop's page from dealer/store_detail, calling and navigating to it, and its dealer's other shops. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        TestApi.startApp();
    }

    private static ShopInfoActivity shop(int storeId) {
        // The reset comes first; otherwise a toast left by an earlier shop call would satisfy the
        // wait at once.
        ShadowToast.reset();
        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class,
                new Intent().putExtra("store_id", storeId)).setup().get();
        // Any toast ends the wait. For an unknown id that toast is the error itself.
        TestApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return shop;
    }

    @Test
    public void theDetailFillsThePageAndRefreshes() {
        ShopInfoActivity shop = shop(1);
        assertEquals("和弦琴行 朝阳门店", text(shop, R.id.iv_ac_shopinfo_name));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_ac_shopinfo_vicon).getVisibility());
        assertEquals("010-60000001", text(shop, R.id.tv_ac_shopinfo_phone));
        assertEquals("北京市朝阳区建国路88号", text(shop, R.id.tv_ac_shopinfo_address));
        // A dealer with several stores shows the more-shops row, here with the count 3.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_ac_shopinfo_moreshop).getVisibility());
        assertEquals("3", text(shop, R.id.tv_ac_shopinfo_moreshop));
        // The introduction is waited for rather than asserted at once, since it may fill in later
        // than the other fields.
        TestApi.waitFor(() -> text(shop, R.id.tv_ac_shopinfo_introduce).startsWith("和弦琴行 朝阳门店提供钢琴一对一课程"));

        ((TextView) shop.findViewById(R.id.iv_ac_shopinfo_name)).setText("");
        // The name was cleared just before, so it becoming non-empty again after the refresh
        // listener fires shows that refresh reloads the detail.
        SwipeRefreshLayout refresh = shop.findViewById(R.id.srl_shop_info);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        TestApi.waitFor(() -> !text(shop, R.id.iv_ac_shopinfo_name).isEmpty());

        // For this store the V icon is INVISIBLE and the more-shops row is GONE.
        ShopInfoActivity single = shop(6); // the only store of a dealer without the V
        assertEquals(View.INVISIBLE, single.findViewById(R.id.iv_ac_shopinfo_vicon).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.rl_ac_shopinfo_moreshop).getVisibility());

        // Id 99 has no store, so the toast the helper waited for is the not-found message.
        shop(99);
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhoneRowDialsAndTheAddressRowNavigates() {
        ShopInfoActivity shop = shop(1);
        shop.findViewById(R.id.rl_ac_shopinfo_phone).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // The phone row only dials: ACTION_DIAL with a tel: URI of the shown number, which needs
        // no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60000001", dial.getDataString());

        shop.findViewById(R.id.rl_ac_shopinfo_address).performClick();
        // With no map app installed, nothing is started and a toast is shown instead.
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals("请安装地图软件后重试", ShadowToast.getTextOfLatestToast());

        // Once a package with this name is installed in the shadow PackageManager, the address row
        // starts a route URI carrying the store's destination latitude and longitude.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        shop.findViewById(R.id.rl_ac_shopinfo_address).performClick();
        String route = shadowOf(shop).getNextStartedActivity().getDataString();
        assertTrue(route, route.startsWith("androidamap://route?"));
        assertTrue(route, route.contains("dlat=39.908823&dlon=116.45999"));
    }

    @Test
    public void moreShopsListsTheDealersStoresNearestFirst() {
        ShopInfoActivity shop = shop(1);
        shop.findViewById(R.id.rl_ac_shopinfo_moreshop).performClick();
        Intent more = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), more.getComponent().getClassName());

        // Without a location fix the list stays empty, and the loading dialog is dismissed rather
        // than left showing.
        ShopListActivity unlocated = Robolectric.buildActivity(ShopListActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ParcelTabTest.names(unlocated.findViewById(R.id.rcv_shop_list)).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no fix: the loading ends

        ParcelTabTest.fix(39.86, 116.29); // Fengtai
        // A second ShopListActivity, built after the fix, loads the dealer's three stores sorted
        // by distance from Fengtai: the Fengtai store first, the Chaoyang store last.
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, more).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcv_shop_list);
        TestApi.waitFor(() -> ParcelTabTest.names(rows).size() == 3);
        assertEquals("和弦琴行 丰台门店", ParcelTabTest.names(rows).get(0));
        assertEquals("和弦琴行 朝阳门店", ParcelTabTest.names(rows).get(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping a row starts that store's detail with id 3 and finishes the list activity.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, shadowOf(list).getNextStartedActivity().getIntExtra("store_id", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void moreShopsAskForAFailedPageAgainOnRetry() {
        ParcelTabTest.fix(32.05, 118.80); // Xuanwu, Nanjing
        ShopInfoActivity shop = shop(7);
        shop.findViewById(R.id.rl_ac_shopinfo_moreshop).performClick();
        Intent more = shadowOf(shop).getNextStartedActivity();
        // The supplier builds a fresh ShopListActivity from the same intent on each call, and the
        // helper is told to expect 10 rows.
        assertEquals(List.of("2"), Offline.failPage2ThenRetry(() -> Robolectric
                .buildActivity(ShopListActivity.class, more).setup().get().findViewById(R.id.rcv_shop_list), 10));
    }

    @Test
    public void moreShopsPagesToTheNoMoreTip() {
        ParcelTabTest.fix(32.05, 118.80); // Xuanwu, Nanjing
        ShopInfoActivity shop = shop(7);
        shop.findViewById(R.id.rl_ac_shopinfo_moreshop).performClick();
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        // The dealer's ten stores: a full page of 10, then page 2 without stores ends load-more with the tip.
        TestApi.scrollToEnd(list.findViewById(R.id.rcv_shop_list), 10);
        // After paging, the store nearest the Xuanwu fix is first, and the latest toast is the
        // no-more-data tip.
        assertEquals("和弦琴行 玄武门店", ParcelTabTest.names(list.findViewById(R.id.rcv_shop_list)).get(0));
        assertEquals(list.getString(R.string.NO_MORE_DATA), ShadowToast.getTextOfLatestToast());
    }
}
