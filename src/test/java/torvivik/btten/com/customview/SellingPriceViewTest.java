/*
 * Robolectric test that a SellingPriceView reused across calls is not stuck hidden. An all-zero
 * price call hides it, and a later call whose first argument is 1 must show it again together with
 * its free label.
 */
package torvivik.btten.com.customview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torvivik.btten.com.R;

@RunWith(RobolectricTestRunner.class)
public class SellingPriceViewTest {

    @Test
    public void aReusedViewHiddenForZeroPricesShowsFree() {
        SellingPriceView price = new SellingPriceView(RuntimeEnvironment.getApplication(), null);
        price.setSellingPrice(0, 0, "0.00", "0.00", "元/年", 0);
        assertEquals(View.GONE, price.getVisibility());
        price.setSellingPrice(1, 0, "", "", "", 0);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals(View.VISIBLE, price.findViewById(R.id.tv_view_selling_price_free).getVisibility());
    }
}
