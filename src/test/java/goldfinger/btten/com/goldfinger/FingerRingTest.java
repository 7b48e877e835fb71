/*
 * Tests the circle list on the Goldfinger tab and FingerPeninActivity, the page that a row opens.
 * A row starts that page for a result. The page loads the circle's detail URL into its WebView,
 * the server's view count rises by one, and the page sets RENOVATE_BROWSE_RECORD as its result.
 * Handing that result back to Home reloads the list, so the row shows the new count. Other tests
 * reload the list by pull-to-refresh after counting a view through circle/view_record, page on to
 * a second page, retry a failed second page, and open an unknown circle, which returns
 * DONT_RENOVATE_BROWSE_RECORD and loads no URL.
 */
package goldfinger.btten.com.goldfinger;

import goldfinger.btten.com.engine.AllConstant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.R;
import goldfinger.btten.com.Offline;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.goldfinger.FingerPeninActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;

/** Circle list (Circle/index) on the Goldfinger tab, the circle page it opens, and the view count that reloads it. */
@RunWith(RobolectricTestRunner.class)
public class FingerRingTest {

    /**
     * Returns the view-count text of a bound row. The row must be laid out, or
     * findViewHolderForAdapterPosition returns null and this call throws.
     */
    private static String views(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.tv_item_verticatl_fuction_browse_number)).getText().toString();
    }

    /**
     * Reads the server's view_cnt for a row of page one afresh on each call, so it reflects views
     * counted since the list loaded.
     */
    private static int serverViews(int row) {
        return TestApi.get("Circle/index?page=1&pagenum=20").getAsJsonArray("data").get(row).getAsJsonObject().get("view_cnt").getAsInt();
    }

    @Test
    public void rowOpensPageAndCountedViewReloadsList() {
        HomeActivity home = GoldfingerTabTest.openGoldfingerTab();
        RecyclerView list = home.findViewById(R.id.rcy_fr_finger_ring);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestApi.waitFor(() -> !adapter.getData().isEmpty());
        JsonArray circles = TestApi.get("Circle/index?page=1&pagenum=20").getAsJsonArray("data");
        JsonObject first = circles.get(0).getAsJsonObject();
        // The item count is the server's page plus one load-more row.
        assertEquals(circles.size() + 1, adapter.getItemCount()); // a full page of 20 and its load-more row
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.get("title").getAsString(),
                ((TextView) row.findViewById(R.id.tv_item_verticatl_fuction_title)).getText().toString());
        int before = first.get("view_cnt").getAsInt();
        assertEquals(String.valueOf(before), views(list, 0));

        row.performClick();
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FingerPeninActivity.class.getName(), next.intent.getComponent().getClassName());
        // The mask keeps the low 16 bits, which is the part of the request code a support-library
        // fragment passes. When a fragment starts the activity, the higher bits carry that
        // fragment's index.
        assertEquals(AllConstant.START_FINGER_PENIN_REQUEST_CODE, next.requestCode & 0xffff);
        // The page is built from the started intent itself, so it receives whatever extras the
        // list put there.
        FingerPeninActivity page = Robolectric.buildActivity(FingerPeninActivity.class, next.intent).setup().get();
        WebView web = page.findViewById(R.id.acfingerinfo_webview);
        // Waits for both the URL load and the result code, because either may arrive after the
        // page is built.
        TestApi.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(page).getResultCode() == AllConstant.RENOVATE_BROWSE_RECORD);
        String url = TestApi.get("Circle/detail?circle_id=" + first.get("id").getAsInt()).getAsJsonObject("data").get("detail").getAsString();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.progressBar_introduceion);
        // The progress bar follows the WebChromeClient: it is visible at 40 and gone at 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Opening the page counted exactly one view on the server.
        assertEquals(before + 1, serverViews(0));

        // Delivering RENOVATE_BROWSE_RECORD to Home is what makes the list reload, after which row
        // 0 must show before + 1.
        shadowOf(home).receiveResult(next.intent, AllConstant.RENOVATE_BROWSE_RECORD, null);
        TestApi.waitFor(() -> views(list, 0).equals(String.valueOf(before + 1)));
    }

    @Test
    public void refreshReloadsListAndLoadMoreAppendsPage2() {
        HomeActivity home = GoldfingerTabTest.openGoldfingerTab();
        RecyclerView list = home.findViewById(R.id.rcy_fr_finger_ring);
        TestApi.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Row 1's count is read before a view is counted, so the expected value after the refresh
        // is before + 1; for example, 7 becomes "8".
        int before = serverViews(1);
        // Counts a view for row 1 directly through the API, so only a reload can bring the new
        // number to the list.
        TestApi.get("circle/view_record?circle_id=" + TestApi.get("Circle/index?page=1&pagenum=20")
                .getAsJsonArray("data").get(1).getAsJsonObject().get("id").getAsInt());
        SwipeRefreshLayout refresh = home.findViewById(R.id.srl_fr_finger_ring);
        refresh.setRefreshing(true);
        // The listener is read from SwipeRefreshLayout's private mListener field by reflection,
        // and calling onRefresh replaces the pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        TestApi.waitFor(() -> views(list, 1).equals(String.valueOf(before + 1)));
        // Once the new count shows, the spinner must already be off.
        assertFalse(refresh.isRefreshing());

        TestApi.scrollToEnd(list, 21); // 21 circles: page 2 of one row ends load-more
    }

    @Test
    public void aFailedPage2IsAskedForAgainOnRetry() {
        RecyclerView list = GoldfingerTabTest.openGoldfingerTab().findViewById(R.id.rcy_fr_finger_ring);
        TestApi.waitFor(() -> list.getAdapter().getItemCount() > 1);
        Offline.failPage2ThenRetry(() -> list, 21);
    }

    @Test
    public void unknownCircleShowsServerInfoAndReturnsError() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        // The circle id goes in the SeletedFingerRingBean extra; id 999 gets the server's "content
        // missing" reply checked below.
        Intent intent = new Intent().putExtra("SeletedFingerRingBean", 999);
        FingerPeninActivity page = Robolectric.buildActivity(FingerPeninActivity.class, intent).setup().get();
        TestApi.waitFor(() -> shadowOf(page).getResultCode() == AllConstant.DONT_RENOVATE_BROWSE_RECORD && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        // Idles the main looper so that any pending load would have run before the check that no
        // URL was loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) page.findViewById(R.id.acfingerinfo_webview)).getLastLoadedUrl());
    }
}
