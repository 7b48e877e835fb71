/*
 * Exercises the home screen's parcel tab. The tests cover the map page centred on a simulated
 * location fix with markers for nearby stores, the location permission request, switching pages by
 * tapping the indicator titles, and the store list's paging, search, refresh, retry and
 * click-through to ShopInfoActivity. fix pushes a GPS Location into Robolectric's shadow
 * LocationManager, page finds the tab's child fragments by class, tapTitle clicks an indicator
 * title, and names reads store names from a list's adapter. ShopTest reuses fix and names. Most
 * tests begin with TestApi.startApp; the permission test uses TestApi.start plus initSDK instead.
 */
package goldfinger.btten.com.parcel;

import android.content.pm.PackageManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.PermissionActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.R;
import goldfinger.btten.com.Offline;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.fragment.home.parcel.ParcelListShowFragment;
import goldfinger.btten.com.ui.fragment.home.parcel.ParcelMapShowFragment;
import torvivik.btten.com.httpbean.ParcelBean;

/** Home's parcel tab: the location fix, the map page and the list page against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTabTest {

    /** Android's location service reports the device at lat/lng. */
    static void fix(double lat, double lng) {
        // Time and elapsed-realtime stamps are taken from the current clocks, so any code that
        // checks the fix's age sees a current one. Idling the main looper at the end delivers the
        // fix to listeners before returning.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity openParcelTab() {
        return TestApi.home(HomeActivity.FR_PARCEL);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        // The pages live in the parcel fragment's child fragment manager, not the activity's. The
        // first fragment of the requested class is returned, and finding none fails the test with
        // an AssertionError.
        for (Fragment f : home.mFragments[HomeActivity.FR_PARCEL].getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type + " not in the pager");
    }

    /** Taps the parcel tab's title with this text. */
    private static void tapTitle(HomeActivity home, String title) {
        // The indicator's first child is the CommonNavigator. Its title container holds one
        // TextView per page title; titles are matched by exact text and every match is clicked.
        ViewGroup container = ((CommonNavigator) ((ViewGroup) home.findViewById(R.id.fr_parcel_magic_indicator)).getChildAt(0))
                .getTitleContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (((TextView) container.getChildAt(i)).getText().toString().equals(title)) container.getChildAt(i).performClick();
        }
        // Idling lets the pager switch and the fragment visibility callbacks run before callers
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store names the list's adapter holds, in order. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // getData returns only the adapter's data rows, so an empty view or footer is not counted.
        // Each row is cast to StoreListBean.
        for (Object s : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((ParcelBean.DataBean.StoreListBean) s).getStore_name());
        }
        return names;
    }

    @Test
    public void aLocationFixCentresTheMapOnTheFiveNearestStores() {
        TestApi.startApp();
        HomeActivity home = openParcelTab();
        AMap map = ((MapView) page(home, ParcelMapShowFragment.class).getView().findViewById(R.id.map_parcel_show)).getMap();
        assertTrue(page(home, ParcelMapShowFragment.class).isSupportVisible());
        // Before any fix the camera has no position, which shows the later centring comes from the
        // fix.
        assertNull(map.getCameraPosition());

        fix(39.98, 116.31); // Haidian, Beijing: Home's poll (every 15 s without a fix) posts ParcelBean
        // Advancing 15 s of main-looper time lets the periodic poll fire with the fix in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Six markers are expected: five stores plus one more at index 0, whose info window is
        // null below, so the stores start at index 1.
        TestApi.waitFor(() -> map.getMapScreenMarkers().size() == 6);
        // The camera target equals the fix to within 1e-9, so the map centres on the device and
        // not on a store.
        assertEquals(39.98, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.31, map.getCameraPosition().target.longitude, 1e-9);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals("和弦琴行 海淀门店", markers.get(1).getTitle());
        assertEquals("和弦琴行 丰台门店", markers.get(2).getTitle());
        // The info window adapter is read from the map's private field. It builds a custom window
        // whose title TextView shows the marker's title.
        AMap.InfoWindowAdapter window = ReflectionHelpers.getField(map, "infoWindowAdapter");
        assertNull(window.getInfoWindow(markers.get(0)));
        assertEquals("和弦琴行 海淀门店", ((TextView) window.getInfoWindow(markers.get(1)).findViewById(R.id.title)).getText().toString());

        fix(31.19, 121.44); // moved to Xuhui, Shanghai: the next poll (40 s) re-centres
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // Waiting on the second marker's title as well ensures the six markers are the new set
        // near the second fix, not the old ones.
        TestApi.waitFor(() -> map.getMapScreenMarkers().size() == 6
                && "和弦琴行 徐汇门店".equals(map.getMapScreenMarkers().get(1).getTitle()));
        assertEquals(31.19, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void theMapAsksForLocationAndTheTitlesSwitchPages() {
        TestApi.start(); // the app after consent, without the location permission
        GoldfingerApplication.applicationInstance.initSDK();
        HomeActivity home = openParcelTab();
        // The tab's first started activity is the permission screen. Denying both location
        // permissions there must lead to the location permission toast.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Robolectric.buildActivity(PermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // One second of idling lets the denial result reach the app and post its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请授予APP定位权限后继续", ShadowToast.getTextOfLatestToast());

        ViewPager pager = home.findViewById(R.id.fr_parcel_view_pager);
        // The list title selects pager item 1 and makes only the list page supportVisible; the map
        // title returns to item 0.
        tapTitle(home, "列表");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(home, ParcelListShowFragment.class).isSupportVisible());
        assertFalse(page(home, ParcelMapShowFragment.class).isSupportVisible());
        tapTitle(home, "地图");
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(home, ParcelMapShowFragment.class).isSupportVisible());
    }

    @Test
    public void aFailedPage2IsAskedForAgainOnRetry() {
        TestApi.startApp();
        // The fix is set before the tab opens, so the first list request already has a location.
        fix(31.19, 121.44);
        HomeActivity home = openParcelTab();
        tapTitle(home, "列表");
        RecyclerView list = page(home, ParcelListShowFragment.class).getView().findViewById(R.id.rcv_parcel_list);
        // 20 rows is one full first page. failPage2ThenRetry is given a supplier of the list and
        // an expected total of 21; afterwards row 20 must be the single store on page 2.
        TestApi.waitFor(() -> names(list).size() == 20);
        Offline.failPage2ThenRetry(() -> list, 21);
        assertEquals("和弦琴行 天河门店", names(list).get(20));
    }

    @Test
    public void theListShowsNearestFirstPagesSearchesAndOpensAShop() {
        TestApi.startApp();
        fix(31.19, 121.44);
        HomeActivity home = openParcelTab();
        tapTitle(home, "列表");
        View listPage = page(home, ParcelListShowFragment.class).getView();
        RecyclerView list = listPage.findViewById(R.id.rcv_parcel_list);
        TestApi.waitFor(() -> names(list).size() == 20);
        // Rows come nearest first: with the fix in Xuhui the Xuhui store leads and the Pudong one
        // follows.
        assertEquals("和弦琴行 徐汇门店", names(list).get(0));
        assertEquals("和弦琴行 浦东门店", names(list).get(1));
        TestApi.scrollToEnd(list, 21); // 21 stores: page 2 of one ends load-more
        assertEquals("和弦琴行 天河门店", names(list).get(20));

        EditText search = listPage.findViewById(R.id.et_fr_parcel_search);
        search.setText("海淀");
        // Submitting the keyword through the IME search action replaces the rows with the matching
        // stores only.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApi.waitFor(() -> names(list).size() == 1);
        assertEquals("和弦琴行 海淀门店", names(list).get(0));
        SwipeRefreshLayout refresh = listPage.findViewById(R.id.srl_parcel_list);
        // The refresh listener is taken from the layout's private field and called directly, since
        // no real drag happens. The test then waits for refreshing to end.
        refresh.setRefreshing(true); // pulled down
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        TestApi.waitFor(() -> !refresh.isRefreshing());
        assertEquals(1, names(list).size()); // the keyword holds for a refresh

        search.setText("无此门店");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match leaves no data rows, yet the adapter still reports one item.
        TestApi.waitFor(() -> names(list).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount()); // the empty view

        // An empty keyword brings back the unfiltered first page of 20.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApi.waitFor(() -> names(list).size() == 20);
        // A short idle lets the RecyclerView lay out, so a view holder exists at position 1 before
        // it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), open.getComponent().getClassName());
        // Clicking row 1 opens ShopInfoActivity with that row's store id, 5 here, in the store_id
        // extra.
        assertEquals(5, open.getIntExtra("store_id", -1));
    }
}
