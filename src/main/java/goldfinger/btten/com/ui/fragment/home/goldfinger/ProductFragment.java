/*
 * Shows products in a two-column grid, 20 per page, filtered by a product type chosen from a popup
 * menu. Loading runs in two steps. The type list is fetched first, and its callback fills the
 * popup, makes the first type current and only then asks for page 1 of products; pull-to-refresh
 * repeats the same path. Picking another type resets to page 1 and reloads, and load-more appends
 * further pages of the current type. The listeners and callbacks share currentPageIndex and
 * currentProducrType and read them when a reply arrives. An item click opens ProductInfoActivity,
 * and a child click inside an item opens ShopInfoActivity.
 */
package goldfinger.btten.com.ui.fragment.home.goldfinger;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.frgoldfinger.FrProductAdapter;
import goldfinger.btten.com.ui.activity.goldfinger.ProductInfoActivity;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.Itemdecoration.GridSpacingItemDecoration;
import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.popupwindow.SelectProductTypePopupwindow;
import torvivik.btten.com.httpbean.ProducrTypeBean;
import torvivik.btten.com.httpbean.ProductRingBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

/**
 * 产品
 */
public class ProductFragment extends BaseSupportFragment {
    
    
    //下拉刷新
    private SwipeRefreshLayout srl_product;
    //弹出菜单的锚点视图
    private View pop_drown_view;
    //选择菜单
    private ImageView iv_product_type_pop_menu;
    //商品
    private RecyclerView rcv_product;
    private FrProductAdapter frProductAdapter;
    //当前页索引
    private int currentPageIndex=1;
    //当前选中的商品类型
    private ProducrTypeBean.DataBean currentProducrType;
    //商品类型弹出菜单
    private SelectProductTypePopupwindow selectProductTypePopupwindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void initView() {
        srl_product= findView(R.id.srl_product);
        pop_drown_view= findView(R.id.pop_drown_view);
        iv_product_type_pop_menu= findView(R.id.iv_product_type_pop_menu);
        rcv_product= findView(R.id.rcv_product);
        // Two columns, matched by the span count given to the spacing decoration on the next line.
        rcv_product.setLayoutManager(new GridLayoutManager(getContext(),2));
        rcv_product.addItemDecoration(new GridSpacingItemDecoration(2,14,false));
        frProductAdapter = new FrProductAdapter(getContext());
        frProductAdapter.bindToRecyclerView(rcv_product);
        frProductAdapter.setEmptyView(View.inflate(getContext(),R.layout.layout_load_empty_view,null));
        // Created once and reused for every menu opening. initListener attaches its selection
        // listener, and the type callback fills its data.
        selectProductTypePopupwindow = new SelectProductTypePopupwindow(getActivity());
    }
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener=new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The clicked position is not used: every child click opens the shop whose id is
            // stored under NEAREST_STOREID in SPUtils.
            Bundle bundle=new Bundle();
            bundle.putInt("store_id", SPUtils.getInt(LibaryApplication.libaryApplication,"NEAREST_STOREID"));
            jump(ShopInfoActivity.class,bundle,false);

        }
    };
    BaseQuickAdapter.OnItemClickListener onItemClickListener=new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //商品详情页
            ProductRingBean.DataBean bean= (ProductRingBean.DataBean) adapter.getData().get(position);
            Bundle bundle=new Bundle();
            // Only the product id goes to the detail screen, under this key.
            bundle.putInt("ProductRingDataBean",bean.getId());
            jump(ProductInfoActivity.class,bundle,getActivity());
        }
    };
    View.OnClickListener onProductTypePopShowClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //显示菜单popwindow
            selectProductTypePopupwindow.setSelectedType(currentProducrType);
            // The current type is handed to the popup before each opening, because a refresh may
            // have replaced it with the first type since the last opening.
            selectProductTypePopupwindow.show(pop_drown_view);
        }
    };
    SelectProductTypePopupwindow.SelectedProductTypeListener selectedProductTypeListener=new SelectProductTypePopupwindow.SelectedProductTypeListener() {
        @Override
        public void onSelected(ProducrTypeBean.DataBean bean) {
            currentProducrType=bean;
            // Resetting to page 1 makes the success handler call setNewData, so the new type's
            // products replace the old type's rows instead of being appended.
            currentPageIndex=1;
            geProductListData(currentPageIndex);
        }
    };
    /**
     * Refresh reloads the type list first. Its success handler picks the first type again and then
     * loads products, so the type the user had chosen is dropped. A request still out is cancelled
     * first, so its late reply is not taken for page 1.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //商品类型列表获取
            HttpManager.removeRequest(ProductFragment.this);
            currentPageIndex=1;
            HttpManager.getProductTypeList(ProductFragment.this,UserUtils.getUserid(),producrTypeBeanJsonCallBack);
        }
    };
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener=new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Moves to the next page of the current type before the request; a failure steps it
            // back.
            currentPageIndex++;
            geProductListData(currentPageIndex);
        }
    };
    @Override
    protected void initListener() {
        //下单
        frProductAdapter.setOnItemChildClickListener(onItemChildClickListener);
        frProductAdapter.setOnItemClickListener(onItemClickListener);
        iv_product_type_pop_menu.setOnClickListener(onProductTypePopShowClick);
        srl_product.setOnRefreshListener(onRefreshListener);
        // Keeps load-more from firing on its own while the grid does not fill the screen.
        frProductAdapter.disableLoadMoreIfNotFullPage();
        frProductAdapter.setOnLoadMoreListener(loadMoreListener,rcv_product);
        selectProductTypePopupwindow.setSelectedListener(selectedProductTypeListener);
    }

    @Override
    protected void initData() {

        // The loading state stays on across both requests. It ends in the product callback's
        // onFinish, or in the type callback when no product request is made.
        startLoad();
        //商品类型列表获取
        HttpManager.getProductTypeList(this,UserUtils.getUserid(),producrTypeBeanJsonCallBack);
    }
    private void geProductListData(int pageindex){
        // The type id filters the products, and 0 is sent while no type is chosen. The handlers
        // read currentPageIndex when the reply arrives, so rows are appended only while it is
        // above 1.
        HttpManager.getProductList(this, UserUtils.getUserid(), "", pageindex, 20, currentProducrType==null?0:currentProducrType.getId(), new JsonCallBack<ProductRingBean>(ProductRingBean.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner and the loading state for both outcomes. This covers
                // refreshes, whose spinner the type callback leaves running when it goes on to
                // load products.
                if(srl_product.isRefreshing()){
                    srl_product.setRefreshing(false);
                }
                endLoad();
            }

            @Override
            public void onCallBackSuccess(ProductRingBean data) {
                Log.d("FingerRingFragment","data:"+data);
                // Unlike the other lists, page 1 here also clears the rows. Switching to a type
                // with no products therefore does not keep the previous type's items.
                if(data==null||data.getData()==null){
                        if(currentPageIndex==1){
                            setLoadEmpty();
                            frProductAdapter.setNewData(null);
                        }else {
                            frProductAdapter.loadMoreEnd(true);
                            CommonUtils.showToast(GoldfingerApplication.applicationInstance,GoldfingerApplication.applicationInstance.getResources().getString(R.string.NO_MORE_DATA));
                        }

                }else {
                    List<ProductRingBean.DataBean> mList=data.getData();
                    if(currentPageIndex==1){
                       frProductAdapter.setNewData(mList);
                    }else {
                        frProductAdapter.addData(mList);
                    }
                    // A short page ends load-more: 5 rows hide the footer, while 20 rows keep it
                    // for the next page.
                    if(mList.size()<20){
                        frProductAdapter.loadMoreEnd(true);
                    }else {
                        frProductAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onCallBackError(String msg) {
                CommonUtils.showToast(GoldfingerApplication.applicationInstance,msg);
                // Clears old rows as well, so a failed reload after a type change does not leave
                // the previous type's products on screen.
                // A failed later page goes back one page, so the footer's retry asks for it again.
                if(currentPageIndex==1){
                    setLoadEmpty();
                    frProductAdapter.setNewData(null);
                }else {
                    currentPageIndex--;
                    frProductAdapter.loadMoreFail();
                }
            }
        });
    }
    /**
     * Shared by initData and refresh. An empty or failed type list disables the menu, requests
     * no products and ends the loading and the refresh spinner.
     */
    JsonCallBack<ProducrTypeBean> producrTypeBeanJsonCallBack=new JsonCallBack<ProducrTypeBean>(ProducrTypeBean.class) {
        @Override
        public void onCallBackSuccess(ProducrTypeBean data) {
            // Shared by initData and refresh. Both set currentPageIndex to 1 before sending, so
            // the product request below always starts from page 1.
            List<ProducrTypeBean.DataBean> beanList=data.getData();
            // A null or empty type list leaves nothing to filter by. The menu is made unclickable,
            // and the spinner and loading state end here because no product request follows to end
            // them.
            if(beanList==null||beanList.size()==0){
                    iv_product_type_pop_menu.setClickable(false);
                    srl_product.setRefreshing(false);
                    endLoad();
            }else {
                // The menu becomes clickable again, in case an earlier empty or failed type list
                // had disabled it.
                iv_product_type_pop_menu.setClickable(true);
                selectProductTypePopupwindow.setData(beanList);
                currentProducrType=beanList.get(0);
                // With types present, the first type's products load, and that callback's onFinish
                // ends the spinner and loading state.
                geProductListData(currentPageIndex);
            }

        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance,msg);
            // A failed type list disables the menu and ends the spinner and loading state itself,
            // as no product request follows.
            iv_product_type_pop_menu.setClickable(false);
            srl_product.setRefreshing(false);
            endLoad();
        }
    };
    @Override
    public void searchClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests started with this fragment, the type list and the product pages alike.
        HttpManager.removeRequest(this);
    }
}
