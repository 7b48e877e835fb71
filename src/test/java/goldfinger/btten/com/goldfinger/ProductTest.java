/*
 * Drives the Goldfinger tab's product list and the product detail screen under Robolectric. Each
 * check compares what the views show with the same server answer fetched directly through
 * TestApi.get. productPage clicks the third navigator title and idles the main looper, and
 * openProducts then waits until the adapter holds data. The tests compare the list through
 * assertShows, switch types through the popup, and trigger refresh and load-more. They also read
 * the intents that rows and buttons start, and use Offline to make a request fail so the error
 * paths can be seen.
 */
package goldfinger.btten.com.goldfinger;

import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.R;
import goldfinger.btten.com.Offline;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.goldfinger.ProductInfoActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import torvivik.btten.com.commonutils.SPUtils;

/** Products on the Goldfinger tab (Product/product_type, Product/index), their type popup, and the product screen (Product/detail). */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Asks for page 1 with 20 per page, the same paging the list uses, so the expected sizes line
     * up with the adapter; the rows sit under "data".
     */
    private static JsonArray products(int type) {
        return TestApi.get("Product/index?page=1&pagenum=20&t_id=" + type).getAsJsonArray("data");
    }

    private static RecyclerView productPage(HomeActivity home) {
        // FR_GOLDFINGER indexes the Goldfinger fragment; its root view holds both the navigator
        // and the product list.
        View gold = home.mFragments[HomeActivity.FR_GOLDFINGER].getView();
        ((CommonNavigator) ((MagicIndicator) gold.findViewById(R.id.fr_goldfinger_magic_indicator)).getChildAt(0))
                .getTitleContainer().getChildAt(2).performClick();
        // Runs whatever the title click posted to the main looper, so the product page is in place
        // before rcv_product is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns without waiting for data. openProducts adds that wait, and the failure test
        // calls this directly because no rows will ever arrive there.
        return gold.findViewById(R.id.rcv_product);
    }

    private static RecyclerView openProducts(HomeActivity home) {
        RecyclerView list = productPage(home);
        // getData counts loaded products only, not a load-more footer, so this passes as soon as
        // the first answer is bound; the cast needs a BaseQuickAdapter.
        TestApi.waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return list;
    }

    /**
     * Checks the item count, then the name and price of the first row. With 20 expected products
     * it wants 21 items, and with 13 it wants 13. The first view holder is only found when row 0
     * is laid out, so the list must be at its top.
     */
    private static void assertShows(RecyclerView list, JsonArray expected) {
        // a full page of 20 has a load-more row
        assertEquals(expected.size() + (expected.size() == 20 ? 1 : 0), list.getAdapter().getItemCount());
        JsonObject first = expected.get(0).getAsJsonObject();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.get("name").getAsString(), text(row, R.id.tv_ad_product_item_name));
        assertEquals(first.get("price").getAsString(), text(row, R.id.tv_product_item_guide_price));
    }

    @Test
    public void firstTypeShownPopupSwitchesTypeRefreshGoesBackLoadMore() {
        // Steps: check the first type, switch to the third type through the popup, refresh back to
        // the first type, then page through load-more.
        HomeActivity home = GoldfingerTabTest.openGoldfingerTab();
        RecyclerView list = openProducts(home);
        JsonArray types = TestApi.get("Product/product_type").getAsJsonArray("data");
        // The product list starts on the first entry of Product/product_type, so its id selects
        // the expected rows.
        assertShows(list, products(types.get(0).getAsJsonObject().get("id").getAsInt()));
        View menu = home.findViewById(R.id.iv_product_type_pop_menu);
        // The failure test below shows the menu left unclickable when the type list fails, so this
        // confirms the types arrived.
        assertTrue(menu.isClickable());

        menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is not reachable through the activity's views, so it is read from the
        // application shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView typeList = popup.getContentView().findViewById(R.id.select_producttype_popupwindow_rcv);
        assertEquals(types.size(), typeList.getAdapter().getItemCount());
        // The name view of the current type is marked selected; at start that is position 0.
        assertTrue(typeList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_select_producttype_popupwindoe_adapter_view_name).isSelected());
        // Picking position 2 should close the popup and load that type's products into the same
        // list.
        typeList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(popup.isShowing());
        JsonArray second = products(types.get(2).getAsJsonObject().get("id").getAsInt());
        // The wait compares against second.size() directly, so this type must have fewer than 20
        // products; a full page would add a load-more row and the count would never match.
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == second.size());
        assertShows(list, second);

        SwipeRefreshLayout refresh = home.findViewById(R.id.srl_product);
        refresh.setRefreshing(true);
        // A refresh listener is only called after a drag gesture, so the refreshing state is set
        // by hand and the private mListener is called through reflection.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        TestApi.waitFor(() -> !refresh.isRefreshing());
        // After the refresh the list shows the first type's products again, not the type picked in
        // the popup.
        assertShows(list, products(types.get(0).getAsJsonObject().get("id").getAsInt()));

        TestApi.scrollToEnd(list, 21); // 21 products of the first type: page 2 of one ends load-more
    }

    @Test
    public void aFailedTypeListEndsTheLoadingAndTheRefresh() {
        // startApp is used instead of openGoldfingerTab so that HomeActivity is created inside
        // Offline.run, where product_type requests fail.
        TestApi.startApp();
        Offline.run("product_type", () -> {
            HomeActivity home = TestApi.home(HomeActivity.FR_GOLDFINGER);
            productPage(home);
            // The exact toast text is compared, so changing the network-failure message breaks
            // this wait.
            TestApi.waitFor(() -> "网络不给力,请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
            // The loading dialog must be closed again after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(home.findViewById(R.id.iv_product_type_pop_menu).isClickable());

            SwipeRefreshLayout refresh = home.findViewById(R.id.srl_product);
            refresh.setRefreshing(true);
            // Clearing the earlier failure toast means the wait below passes only on a toast
            // raised by the refresh.
            ShadowToast.reset();
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            TestApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // A failed refresh still has to turn the spinner off.
            assertFalse(refresh.isRefreshing());
        });
    }

    @Test
    public void aFailedPage2IsAskedForAgainOnRetry() {
        RecyclerView list = openProducts(GoldfingerTabTest.openGoldfingerTab());
        // 21 is the same total that the first test pages through with scrollToEnd.
        Offline.failPage2ThenRetry(() -> list, 21);
    }

    @Test
    public void rowOpensProductAndBuyOpensNearestStore() {
        HomeActivity home = GoldfingerTabTest.openGoldfingerTab();
        // The buy button reads this preference. Storing 3 before the list opens lets the store
        // intent below be told apart from any default.
        SPUtils.put(RuntimeEnvironment.getApplication(), "NEAREST_STOREID", 3);
        RecyclerView list = openProducts(home);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Asks with t_id=0 and takes row 1 of that answer as the product that was clicked.
        int id = products(0).get(1).getAsJsonObject().get("id").getAsInt();
        // The product id travels as an int extra named ProductRingDataBean.
        assertEquals(id, detail.getIntExtra("ProductRingDataBean", -1));

        // getNextStartedActivity consumed the detail intent, so the next call returns the intent
        // started by the buy button.
        row.findViewById(R.id.btn_product_item_buy).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(3, store.getIntExtra("store_id", -1));
    }

    @Test
    public void productScreenShowsDetailAndGoToBuyOpensNearestStore() {
        // No HomeActivity is built here, so the SDK setup is run by hand before the product screen
        // is built directly.
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        SPUtils.put(RuntimeEnvironment.getApplication(), "NEAREST_STOREID", 2);
        // setup() runs create, start and resume, which sends the detail request for product 1.
        ProductInfoActivity product = Robolectric.buildActivity(ProductInfoActivity.class,
                new Intent().putExtra("ProductRingDataBean", 1)).setup().get();
        TextView details = product.findViewById(R.id.tv_acproduct_details);
        // The details text is used as the sign that the detail answer has been bound.
        TestApi.waitFor(() -> details.getText().length() > 0);
        JsonObject data = TestApi.get("Product/detail?product_id=1").getAsJsonObject("data");
        View root = product.getWindow().getDecorView();
        assertEquals(data.get("name").getAsString(), text(root, R.id.tv_toolbar_title));
        assertEquals(data.get("name").getAsString(), text(root, R.id.tv_ac_product_name));
        assertEquals(data.get("price").getAsString(), text(root, R.id.tv_ac_product_surplus_price));
        RecyclerView attrs = product.findViewById(R.id.rcv_ac_product_attrs);
        JsonObject attr = data.getAsJsonArray("attr").get(0).getAsJsonObject();
        assertEquals(data.getAsJsonArray("attr").size(), attrs.getAdapter().getItemCount());
        View attrRow = attrs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(attr.get("attr_key").getAsString() + ":", text(attrRow, R.id.tv_ad_product_attrname));
        assertEquals(attr.get("attr_value").getAsString(), text(attrRow, R.id.tv_ad_product_attrvalue));
        // The details text is a Spanned carrying ImageSpans; exactly one image is expected for
        // product 1.
        ImageSpan[] images = ((Spanned) details.getText()).getSpans(0, details.getText().length(), ImageSpan.class);
        assertEquals(1, images.length);
        // A positive width keeps the next equality from passing as 0 == 0 before layout.
        assertTrue(details.getWidth() > 0);
        assertEquals(details.getWidth(), images[0].getDrawable().getBounds().width()); // loaded and scaled to the text's width

        product.findViewById(R.id.btn_ac_product_go_to_buy).performClick();
        Intent store = shadowOf(product).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("store_id", -1));
    }

    @Test
    public void unknownProductShowsServerInfo() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        // Product 999 makes the server answer with an error message, which is shown as a toast.
        Robolectric.buildActivity(ProductInfoActivity.class, new Intent().putExtra("ProductRingDataBean", 999)).setup();
        TestApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}
