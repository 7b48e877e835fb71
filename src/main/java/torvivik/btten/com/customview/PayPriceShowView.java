/*
 * Compound view for one price plan row: it inflates a title and a price text, takes the title from
 * the optional payprcie_titletext XML attribute, and lets code set the price through
 * setTv_pay_price. PayDialog holds three of these and toggles their selected state to mark the
 * chosen plan.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torvivik.btten.com.R;

public class PayPriceShowView extends RelativeLayout {
    private final TextView tv_pay_price;

    public PayPriceShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pay_price_show, this);
        TextView tv_pay_price_title = view.findViewById(R.id.tv_pay_price_title);
        tv_pay_price = view.findViewById(R.id.tv_pay_price);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayPriceShowView);
        String payprcie_titletext = ta.getString(R.styleable.PayPriceShowView_payprcie_titletext);
        ta.recycle();
        // An absent or empty attribute keeps whatever title the inflated layout defines.
        if (!TextUtils.isEmpty(payprcie_titletext)) tv_pay_price_title.setText(payprcie_titletext);

    }
    public void setTv_pay_price(String pay_price){
        tv_pay_price.setText(pay_price);
    }
}
