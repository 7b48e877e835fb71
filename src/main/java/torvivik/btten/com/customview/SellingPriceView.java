/*
 * Price badge for an item: it shows a free label when type is 1, hides itself when both prices are
 * "0.00", and otherwise shows the current price with the coin type appended, adding the
 * struck-through original price and a remaining-days line only when disCountStatus is 1. All the
 * logic is in setSellingPrice, which sets every child's visibility on each call, so a reused view
 * keeps no state from a previous item.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torvivik.btten.com.R;

public class SellingPriceView extends RelativeLayout {


    private TextView mTv_view_selling_price_free;
    private TextViewDel mTv_view_selling_price_old_price;
    private TextView mTv_view_selling_price_new_price;
    private TextView mTv_view_selling_price_remaining_days;

    public SellingPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_selling_price, this);
        mTv_view_selling_price_free = findViewById(R.id.tv_view_selling_price_free);
        mTv_view_selling_price_old_price = findViewById(R.id.tv_view_selling_price_old_price);
        mTv_view_selling_price_new_price = findViewById(R.id.tv_view_selling_price_new_price);
        mTv_view_selling_price_remaining_days = findViewById(R.id.tv_view_selling_price_remaining_days);

    }

    /**
     * @param type           是否免费
     * @param disCountStatus 是否打折
     * @param coin           原价
     * @param discountPrice  折扣价
     * @param coinType       币种
     * @param remainingDays  剩余时间
     */
    public void setSellingPrice(int type, int disCountStatus, String coin,
                                String discountPrice, String coinType, int remainingDays) {
        setVisibility(VISIBLE);
        mTv_view_selling_price_free.setVisibility(type == 1 ? VISIBLE : GONE);
        mTv_view_selling_price_old_price.setVisibility(type == 1 ? GONE : VISIBLE);
        mTv_view_selling_price_new_price.setVisibility(type == 1 ? GONE : VISIBLE);
        mTv_view_selling_price_remaining_days.setVisibility(type == 1 ? GONE : VISIBLE);
        // Free items stop here with only the free label shown; the price arguments are ignored.
        if (type == 1) return;
        // Exact string match: "0" or "0.0" do not count, and both prices must equal "0.00" for the
        // whole view to hide.
        if ("0.00".equals(coin) && "0.00".equals(discountPrice)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mTv_view_selling_price_new_price.setVisibility(VISIBLE);
        mTv_view_selling_price_old_price.setVisibility(disCountStatus == 1 ? VISIBLE : GONE);
        mTv_view_selling_price_remaining_days.setVisibility(disCountStatus == 1 ? VISIBLE : GONE);
        // Example with coinType "X": coin "10.00" and discountPrice "8.00" show "8.00X" as the new
        // price and "10.00X" as the old price when discounted; without a discount the new price is
        // "10.00X" and the old price is hidden.
        mTv_view_selling_price_new_price.setText(disCountStatus == 1 ? (discountPrice + coinType) : (coin + coinType));
        mTv_view_selling_price_old_price.setText(disCountStatus == 1 ? (coin + coinType) : "");
        // tv_remaining_days is a format string filled with remainingDays, and it is only formatted
        // when discounted.
        mTv_view_selling_price_remaining_days.setText(disCountStatus == 1 ? String.format(getResources()
                .getString(R.string.tv_remaining_days), remainingDays) : "");
    }
}
