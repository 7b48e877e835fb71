/*
 * Binds continuation course items to the card layout used for broadcast teaching courses, and
 * reuses that adapter's OnItemChildClick callback type. The favourite heart is hidden, so convert
 * attaches the shared listener only to the buy button. That listener reads the bound position from
 * the button's tag and reports a purchase for it.
 */
package goldfinger.btten.com.engine.adapter.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.joooonho.SelectableRoundedImageView;

import goldfinger.btten.com.R;

import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.customview.SellingPriceView;
import torvivik.btten.com.httpbean.ExtendedCourseBean;

/**
 * 功能：续班教学Adapter
 */


public class ExtendedCourseDataAdapter extends BaseQuickAdapter<ExtendedCourseBean.DataBean, BaseViewHolder> {

    private final Context context;

    private BroadcastTeachingDataAdapter.OnItemChildClick onItemChildClick;

    /**
     * In convert only the buy button gets this listener, and the position comes from the tag set
     * there.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is the adapter position written in convert when the row was bound.
            int position = (int) v.getTag();
            switch (v.getId()) {

                //收藏
                case R.id.iv_extended_course_item_heart:
                    v.setSelected(!v.isSelected());
                    if (onItemChildClick != null)
                        onItemChildClick.onHeartClick(position, v.isSelected());
                    break;

                //购买
                case R.id.btnad_extended_course_item_buy:
                    if (onItemChildClick != null) onItemChildClick.onBuyClick(position);
                    break;
            }
        }
    };

    public ExtendedCourseDataAdapter(Context context) {
        super(R.layout.adapter_extended_course_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtendedCourseBean.DataBean item) {

        // Captured at bind time and stored in the buy button's tag for the click listener.
        int position = helper.getAdapterPosition();

        ImageView ivHeart = helper.getView(R.id.iv_extended_course_item_heart);
        // Hidden, so this list shows no favourite toggle even though the shared layout contains
        // one.
        ivHeart.setVisibility(View.GONE);

        SelectableRoundedImageView ivTeaching = helper.getView(R.id.iv_ad_extended_course_item_icon);
        GlideUtils.loadAsBitmap(context, item.getCover(), ivTeaching);
        // The title comes from getCourse_name, while the broadcast bean uses getName.
        helper.setText(R.id.tv_ad_extended_course_item_name, item.getCourse_name());

        View btnBuy = helper.getView(R.id.btnad_extended_course_item_buy);
        btnBuy.setTag(position);
        btnBuy.setOnClickListener(onClickListener);

        SellingPriceView spvOnePrice = helper.getView(R.id.spv_ad_extended_course_item_oneprice);
        SellingPriceView spvTwoPrice = helper.getView(R.id.spv_ad_extended_course_item_twoprice);
        SellingPriceView spvThreePrice = helper.getView(R.id.spv_ad_extended_course_item_threeprice);

        // A sample course (is_sample 1) shows one price view with empty prices and hides the
        // season and month views.
        int type = item.getIs_sample();
        //试听
        if (item.getIs_sample() == 1) {
            spvOnePrice.setSellingPrice(type, 0, "", "", "", 0);
            spvTwoPrice.setVisibility(View.GONE);
            spvThreePrice.setVisibility(View.GONE);
        } else {
            // A paid course fills the year, season and month views, each with its own discount
            // flag, original and discounted price, unit label and the shared rest value.
            spvOnePrice.setSellingPrice(type, item.getIs_year_discount(), item.getOriginal_year_price(), item.getDiscount_year_price()
                    , "元/年", item.getRest());
            spvTwoPrice.setSellingPrice(type, item.getIs_season_discount(), item.getOriginal_season_price(), item.getDiscount_season_price()
                    , "元/季", item.getRest());
            spvThreePrice.setSellingPrice(type, item.getIs_month_discount(), item.getOriginal_month_price(), item.getDiscount_month_price()
                    , "元/月", item.getRest());
        }
    }

    /**
     * Takes the broadcast adapter's callback type, so one screen handler can serve both lists.
     */
    public void setOnItemChildClick(BroadcastTeachingDataAdapter.OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }
}
