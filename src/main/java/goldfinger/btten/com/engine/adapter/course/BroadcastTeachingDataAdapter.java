/*
 * Binds course items to a card layout with a cover image, a name, a favourite heart, a buy button
 * and up to three price views. Both clickable views share one listener. It reads the item position
 * that convert stored in the view's tag and forwards it to the OnItemChildClick callback set by
 * the caller. The heart flips its own selected state before reporting, so the row shows the new
 * state at once while the caller handles the request.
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
import torvivik.btten.com.httpbean.TeachingCourseBean;

/**
 * 功能：广播教学课程Adapter
 */


public class BroadcastTeachingDataAdapter extends BaseQuickAdapter<TeachingCourseBean.DataBean, BaseViewHolder> {

    private final Context context;

    private OnItemChildClick onItemChildClick;

    /**
     * One listener serves every row; the row is told apart only by the position tag set in
     * convert.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag holds the adapter position from binding, so every view routed here must
            // carry an Integer tag for this cast to succeed.
            int position = (int) v.getTag();
            switch (v.getId()) {

                //收藏
                case R.id.iv_extended_course_item_heart:
                    // The state is flipped first so the callback receives the new favourite state;
                    // with no listener set, the heart still toggles on screen.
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

    public BroadcastTeachingDataAdapter(Context context) {
        super(R.layout.adapter_extended_course_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachingCourseBean.DataBean item) {

        // This position is written into the tags, so after items move only a rebind updates what
        // clicks report.
        int position = helper.getAdapterPosition();

        ImageView ivHeart = helper.getView(R.id.iv_extended_course_item_heart);
        ivHeart.setTag(position);
        // is_collect equal to 1 marks a favourited course; any other value shows the heart
        // unselected.
        ivHeart.setSelected(item.getIs_collect() == 1);
        ivHeart.setOnClickListener(onClickListener);

        SelectableRoundedImageView ivTeaching = helper.getView(R.id.iv_ad_extended_course_item_icon);
        GlideUtils.loadAsBitmap(context, item.getCover(), ivTeaching);

        helper.setText(R.id.tv_ad_extended_course_item_name, item.getName());

        View btnBuy = helper.getView(R.id.btnad_extended_course_item_buy);
        btnBuy.setTag(position);
        btnBuy.setOnClickListener(onClickListener);

        SellingPriceView spvOnePrice = helper.getView(R.id.spv_ad_extended_course_item_oneprice);
        SellingPriceView spvTwoPrice = helper.getView(R.id.spv_ad_extended_course_item_twoprice);
        SellingPriceView spvThreePrice = helper.getView(R.id.spv_ad_extended_course_item_threeprice);

        //试听
        int type = item.getIs_sample();
        // A sample course (is_sample 1) shows one price view with empty prices and a zero rest
        // value, and hides the season and month views.
        if (item.getIs_sample() == 1) {
            spvOnePrice.setSellingPrice(type, 0, "", "", "", 0);
            spvTwoPrice.setVisibility(View.GONE);
            spvThreePrice.setVisibility(View.GONE);
        } else {
            // A paid course shows year, season and month prices, each with its own discount flag,
            // original and discounted price and unit label, plus the shared rest value.
            spvOnePrice.setSellingPrice(type, item.getIs_year_discount(), item.getOriginal_year_price(), item.getDiscount_year_price()
                    , "元/年", item.getRest());
            spvTwoPrice.setSellingPrice(type, item.getIs_season_discount(), item.getOriginal_season_price(), item.getDiscount_season_price()
                    , "元/季", item.getRest());
            spvThreePrice.setSellingPrice(type, item.getIs_month_discount(), item.getOriginal_month_price(), item.getDiscount_month_price()
                    , "元/月", item.getRest());
        }
    }


    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    /**
     * Implemented by the screen to act on favourite toggles and purchases for the item at the
     * given position.
     */
    public interface OnItemChildClick {
        void onHeartClick(int position, boolean isSelect);

        void onBuyClick(int position);
    }
}
