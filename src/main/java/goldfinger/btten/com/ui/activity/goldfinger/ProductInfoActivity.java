/*
 * Shows one product's details. initData reads the product id from the intent and requests the
 * details, and a pull-to-refresh repeats the request. The JSON callback sets the toolbar title,
 * cover, name, price and the two-column attribute grid. It then builds the HTML description on a
 * worker thread, whose image getter downloads and scales each inline picture before the text is
 * posted back to the UI thread. The buy button opens the shop screen for the store id saved in
 * preferences, not for this product.
 */
package goldfinger.btten.com.ui.activity.goldfinger;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.frgoldfinger.ProductAttrsListAdapter;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.Itemdecoration.CustomGrildeLayoutManager;
import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.ProductRingDetailBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.io.InputStream;
import java.net.URL;

/**
 * 产品详情
 */
public class ProductInfoActivity extends ToolBarActivity {

    private SwipeRefreshLayout srl_ac_product_detail;
    private ImageView mIv_ac_product_icon;
    private TextView mTv_ac_product_name;
    /**
     * The adapter feeds the attribute grid and receives a new list on every successful load.
     */
    private ProductAttrsListAdapter productAttrsListAdapter;
    private TextView tv_acproduct_details;
    private TextView mTv_ac_product_surplus_price;
    private Button mBtn_ac_product_go_to_buy;
    private int product_id;

    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_info;
    }

    @Override
    protected void initView() {
        setRightDontShow();
        srl_ac_product_detail = findViewById(R.id.srl_ac_product_detail);
        mIv_ac_product_icon = findViewById(R.id.iv_ac_product_icon);
        mTv_ac_product_name = findViewById(R.id.tv_ac_product_name);
        RecyclerView recyclerView = findViewById(R.id.rcv_ac_product_attrs);
        // Lays the attributes out in two columns, scrolling vertically.
        recyclerView.setLayoutManager(new CustomGrildeLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        productAttrsListAdapter = new ProductAttrsListAdapter();
        // bindToRecyclerView attaches the adapter to the list, so setNewData later refreshes it
        // directly.
        productAttrsListAdapter.bindToRecyclerView(recyclerView);
        tv_acproduct_details = findViewById(R.id.tv_acproduct_details);
        mTv_ac_product_surplus_price = findViewById(R.id.tv_ac_product_surplus_price);
        mBtn_ac_product_go_to_buy = findViewById(R.id.btn_ac_product_go_to_buy);

    }

    /**
     * Reads the store id saved under NEAREST_STOREID in shared preferences and opens
     * ShopInfoActivity with it. The product id is not passed along.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putInt("store_id", SPUtils.getInt(LibaryApplication.libaryApplication, "NEAREST_STOREID"));
            jump(ShopInfoActivity.class, bundle, false);
        }
    };

    @Override
    protected void initListener() {
        mBtn_ac_product_go_to_buy.setOnClickListener(onClickListener);
        srl_ac_product_detail.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        // -1 is the default when the extra is missing. No request is made then, and the screen
        // stays empty.
        product_id = getIntent().getExtras().getInt("ProductRingDataBean", -1);
        if (product_id != -1) {
            startLoad();
            // startLoad happens only on the first load. A refresh calls getProductDetail directly,
            // and onFinish ends the loading state either way.
            getProductDetail();
        }
    }

    private void getProductDetail() {

        HttpManager.getProductDetail(this, UserUtils.getUserid(), product_id, productRingDetailBeanJsonCallBack);
    }

    JsonCallBack<ProductRingDetailBean> productRingDetailBeanJsonCallBack = new JsonCallBack<ProductRingDetailBean>(ProductRingDetailBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            // The spinner is stopped only when a pull started this load.
            if (srl_ac_product_detail.isRefreshing()) srl_ac_product_detail.setRefreshing(false);

        }

        @Override
        public void onCallBackSuccess(final ProductRingDetailBean productRingDetailBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, productRingDetailBean.getInfo());
            final ProductRingDetailBean.DataBean dataBean = productRingDetailBean.getData();

            // The toolbar title comes from the response, because initView sets none.
            setToolTitle(dataBean.getName());

            GlideUtils.load(ProductInfoActivity.this, dataBean.getCover(), mIv_ac_product_icon);

            mTv_ac_product_name.setText(dataBean.getName());

            // setNewData replaces the whole attribute list, so a refresh does not append
            // duplicates.
            productAttrsListAdapter.setNewData(dataBean.getAttr());

            // The price is shown as its plain numeric string, with no currency formatting.
            mTv_ac_product_surplus_price.setText(String.valueOf(dataBean.getPrice()));

            // fromHtml is run off the main thread because imgGetter performs network reads. The
            // Spanned is then posted back, since views may only be changed on the UI thread.
            CommonUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    final Spanned span = Html.fromHtml(dataBean.getDetail(), imgGetter, null);
                    CommonUtils.runOnuiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_acproduct_details.setText(span);
                        }
                    });
                }
            });
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errorMsg);
        }
    };


    /**
     * Called during fromHtml for each image tag in the description. It returns null when opening
     * the URL throws or the stream cannot be decoded.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            try (InputStream in = new URL(source).openStream()) {
                drawable = Drawable.createFromStream(in, "img");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (drawable == null) {
                return null;
            } else {

                // Fills the details view's width and keeps the aspect ratio. For example, a view
                // 720 wide and an image 360x200 give a scale of 2.0 and bounds of 720x400. A width
                // of 0 gives 0x0 bounds.
                float scale = (float) tv_acproduct_details.getWidth() / (float) drawable.getIntrinsicWidth();
                //使用该固定的比例进行放大缩小，横向填满，竖向由比例定
                drawable.setBounds(0, 0, (int) (scale * (float) drawable.getIntrinsicWidth()), (int) (scale * (float) drawable.getIntrinsicHeight()));

                return drawable;
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh reruns only the request; the callback redraws everything and stops the
            // spinner.
            getProductDetail();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending requests tagged with this activity, as passed in getProductDetail.
        HttpManager.removeRequest(this);
    }
}
