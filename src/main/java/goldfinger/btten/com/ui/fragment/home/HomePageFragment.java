/*
 * Drives the app's home page: it shows an advert banner, four preview rows of extended courses,
 * teaching chapters, ring posts and products, and the nearest store card. initView must run before
 * initListener, because the listeners are attached to the view fields that initView fills.
 * initData then sends six independent network requests. Each JsonCallBack stores its list in a
 * field and turns it into HomePagerFunctionBean rows. The click listeners later read those same
 * fields by position. Visibility toggles banner autoplay and re-checks the renewal dialog, and a
 * ParcelBean EventBus event re-queries the nearest store.
 */
package goldfinger.btten.com.ui.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.AllConstant;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.course.BroadcastTeachingActivity;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.course.ExtendedCourseActivity;
import goldfinger.btten.com.ui.activity.course.continuation.CourseContinuationActivity;
import goldfinger.btten.com.ui.activity.goldfinger.CampaignInfoActivity;
import goldfinger.btten.com.ui.activity.goldfinger.FingerPeninActivity;
import goldfinger.btten.com.ui.activity.goldfinger.ProductInfoActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.midea.MetronomeActivity;
import goldfinger.btten.com.ui.activity.midea.TuningTableActivity;
import goldfinger.btten.com.ui.activity.shop.ShopInfoActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.banner.GlideImageLoader;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.LocationUtils;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.customview.homepagerfunction.HomePagerFunctionBean;
import torvivik.btten.com.customview.homepagerfunction.HomePagerFunctionView;
import torvivik.btten.com.customview.homepagerfunction.OnFunctionClickListener;
import torvivik.btten.com.httpbean.ExtendedCourseBean;
import torvivik.btten.com.httpbean.FingerRingBean;
import torvivik.btten.com.httpbean.HomePageShowDataBean;
import torvivik.btten.com.httpbean.HomecontinuationBean;
import torvivik.btten.com.httpbean.ParcelBean;
import torvivik.btten.com.httpbean.ProductRingBean;
import torvivik.btten.com.httpbean.TeachingCourseBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose fields are shared between the network callbacks that fill them and the click
 * listeners that read them, all on the UI thread.
 */
public class HomePageFragment extends BaseSupportFragment {

    //UI
    private Banner banner_home_pager;
    private ScrollView scr_fr_homepage;
    private SwipeRefreshLayout srl_fr_homepage;
    private LinearLayout ll_home_pager_menu;
    private HomePagerFunctionView hpf_extended_course;
    private HomePagerFunctionView hpf_direct_broadcast_teaching;
    private HomePagerFunctionView hpf_finger_ring;
    private HomePagerFunctionView hpf_new_arrivals;
    /**
     * Views of the nearest-store card; they are written only when a store arrives while the
     * fragment is visible.
     */
    private RelativeLayout mRl_home_pager_national_branch;
    private ImageView mIv_home_pager_national_branch_icon;
    private TextView mTv_home_pager_national_branch_name;
    private TextView mTv_home_pager_national_branch_address;
    private TextView mTv_home_pager_national_branch_distance;

    private List<HomePageShowDataBean.DataBean.AdvertsBean> advertsBeanList;//轮播广告栏
    /**
     * Each list is null until its request first succeeds, and each success replaces it whole. The
     * row at position n in the matching HomePagerFunctionView was built from element n, so item
     * clicks index these lists directly.
     */
    private List<ExtendedCourseBean.DataBean> extendedCourseBeanList;
    private List<TeachingCourseBean.DataBean> techaptersBeanList;
    private List<FingerRingBean.DataBean> circlesBeanList;
    private List<ProductRingBean.DataBean> productsBeanList;
    /**
     * First store of the latest non-empty nearby-store reply, or null before one arrives; the
     * store card click does nothing while it is null.
     */
    private ParcelBean.DataBean.StoreListBean nearestStoreBean;


    /**
     * Finds every view this class uses and registers for EventBus here, so onCoordinateChanged can
     * receive events from now until onDestroy unregisters.
     */
    @Override
    protected void initView() {
        scr_fr_homepage = findView(R.id.scr_fr_homepage);
        srl_fr_homepage = findView(R.id.srl_fr_homepage);
        banner_home_pager = findView(R.id.banner_home_pager);
        // Banner images are loaded through GlideImageLoader, which receives the AdvertsBean list
        // passed to setImages.
        banner_home_pager.setImageLoader(new GlideImageLoader());
        banner_home_pager.setIndicatorGravity(6);
        ll_home_pager_menu = findView(R.id.ll_home_pager_menu);

        hpf_extended_course = findView(R.id.hpf_extended_course);
        hpf_direct_broadcast_teaching = findView(R.id.hpf_direct_broadcast_teaching);
        hpf_finger_ring = findView(R.id.hpf_finger_ring);
        hpf_new_arrivals = findView(R.id.hpf_new_arrivals);

        mRl_home_pager_national_branch = findView(R.id.rl_home_pager_national_branch);
        mIv_home_pager_national_branch_icon = findView(R.id.iv_home_pager_national_branch_icon);
        mTv_home_pager_national_branch_name = findView(R.id.tv_home_pager_national_branch_name);
        mTv_home_pager_national_branch_address = findView(R.id.tv_home_pager_national_branch_address);
        mTv_home_pager_national_branch_distance = findView(R.id.tv_home_pager_national_branch_distance);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from EventBus so no event reaches a destroyed fragment. It then asks HttpManager
     * to drop requests tagged with this fragment, the same object every request here is sent with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpManager.removeRequest(this);//-   停止网络请求
    }

    /**
     * Runs each time the fragment becomes visible, so the renewal check below can show its dialog
     * again on every return to this page.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        banner_home_pager.startAutoPlay();
        //每次显示续费提醒
        checkedNeedShowDalog();
    }

    /**
     * Stops the banner timer while the page is hidden; onSupportVisible restarts it.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        banner_home_pager.stopAutoPlay();
    }

    @Override
    protected void initListener() {
        srl_fr_homepage.setOnRefreshListener(onRefreshListener);
        banner_home_pager.setOnBannerListener(onBannerListener);
        // Every direct child of the menu gets the same listener, which dispatches on the child's
        // id; a child whose id is not in that switch does nothing when tapped.
        for (int i = 0; i < ll_home_pager_menu.getChildCount(); i++) {
            ll_home_pager_menu.getChildAt(i).setOnClickListener(onHomePagerMenuClickListener);
        }
        hpf_extended_course.setOnFunctionClickListener(onExtendedCourseFunctionClickListener);
        hpf_direct_broadcast_teaching.setOnFunctionClickListener(onDirectBroadcastTeachingFunctionClickListener);
        hpf_finger_ring.setOnFunctionClickListener(onFingerRingFunctionClickListener);
        hpf_new_arrivals.setOnFunctionClickListener(onNewArrivalsFunctionClickListener);
        mRl_home_pager_national_branch.setOnClickListener(onNationalBranchClickListener);
        // Re-evaluated on every scroll. At scrollY 0 the pull-to-refresh is enabled, and at, say,
        // scrollY 120 it is disabled until the page is scrolled back to the top.
        scr_fr_homepage.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //仅在页面滚动到顶部时允许下拉刷新
                srl_fr_homepage.setEnabled(scr_fr_homepage.getScrollY() == 0);
            }
        });
    }

    /**
     * Also called by pull-to-refresh. The six requests are independent and may complete in any
     * order; each callback updates only its own section.
     */
    @Override
    protected void initData() {
        getNearbyShop();
        HttpManager.getHomePageShowData(this, UserUtils.getUserid(), homePageShowDataBeanJsonCallBack);//--------------1-首页轮播广告
        getExtendedCourseData();//------------------------------------------------------------------------------------2-拓展课程列表
        getTeachingCourseData();//------------------------------------------------------------------------------------3-教学课程列表
        getCircleData();//--------------------------------------------------------------------------------------------4-指环动态列表
        getGoodProduct();//--------------------------------------------------------------------------------------------5-商品列表
    }

    /**
     * Requests page 1 with 20 items; only these entries can appear in the row and be opened by
     * position.
     */
    private void getExtendedCourseData() {
        HttpManager.getExtendCourseList(this,UserUtils.getUserid(),1,20,extendedCourseBeanJsonCallBack);
    }

    /**
     * Same paging as the extended-course request: page 1, 20 items.
     */
    private void getTeachingCourseData() {
        HttpManager.getTeachingCourseList(this,UserUtils.getUserid(),1,20,teachingCourseBeanJsonCallBack);
    }

    /**
     * Page 1, 20 items; the empty string is passed unchanged as the third argument.
     */
    private void getCircleData() {
        HttpManager.getCircleList(this,UserUtils.getUserid(),"",1,20,fingerRingBeanJsonCallBack);
    }
    /**
     * Reloads only the ring list, and only when FingerPeninActivity, launched with
     * START_FINGER_PENIN_REQUEST_CODE, ends with RENOVATE_BROWSE_RECORD; any other pair is ignored
     * apart from the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode==AllConstant.START_FINGER_PENIN_REQUEST_CODE&&resultCode==AllConstant.RENOVATE_BROWSE_RECORD){
            getCircleData();
        }
    }
    /**
     * Unlike the three list requests above, no page or size is passed here.
     */
    private void getGoodProduct() {
        HttpManager.getHomeGoodProduct(this,UserUtils.getUserid(),productRingBeanJsonCallBack);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_homepage;
    }

    /**
     * Banner positions match advertsBeanList because the banner was given that exact list. The
     * guard returns early when no adverts have loaded or the fragment is detached. For example,
     * is_inner 1, inner_type 4, jump_id 37 opens CourseMediaListActivity with courseid 37 and
     * coursetype 1.
     */
    OnBannerListener onBannerListener=new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (advertsBeanList==null || advertsBeanList.size()==0 ||  activity==null)
                return;
            HomePageShowDataBean.DataBean.AdvertsBean advertsBean = advertsBeanList.get(position);
            if (advertsBean.getIs_inner() == 1) {//内跳
                Bundle bundle = new Bundle();
                // An inner_type outside 1 to 4 falls through the switch, and the click does
                // nothing.
                switch (advertsBean.getInner_type()) {
                    case 1: //1是活动
                        bundle.putInt("START_ACTIVITY_DETAIL_IDKEY", advertsBean.getJump_id());
                        jump(CampaignInfoActivity.class, bundle,getActivity());
                        break;
                    case 2: //2是指环
                        // The bundle keys are the extra names the target activities read: the ring
                        // and product pages get only the id under their key.
                        bundle.putInt("SeletedFingerRingBean",advertsBean.getJump_id());
                        jump(FingerPeninActivity.class,bundle,getActivity());
                        break;
                    case 3: //3是商品
                        bundle.putInt("ProductRingDataBean", advertsBean.getJump_id());
                        jump(ProductInfoActivity.class, bundle,getActivity());
                        break;
                    case 4: //4是基础课
                        bundle.putInt("courseid",advertsBean.getJump_id());
                        bundle.putInt("coursetype",1);
                        jump(CourseMediaListActivity.class,bundle,getActivity());
                        break;
                }


            } else if(advertsBean.getIs_inner() == 0){//外跳
                //显示网页界面
                String url = advertsBean.getUrl();
                // An empty or null url makes the click a no-op. Otherwise the system handles
                // ACTION_VIEW for the parsed URI, typically a browser for an http link.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivity(intent);
                }
            }
        }
    };

    /**
     * Four menu entries start a separate activity. The system-curriculum entry instead asks
     * HomeActivity to switch to its curriculum tab, so the user stays in the same activity.
     */
    View.OnClickListener onHomePagerMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_extended_course://拓展课程
                    jump(ExtendedCourseActivity.class, getActivity());
                    break;
                case R.id.iv_direct_broadcast_teaching://直播教学
                    jump(BroadcastTeachingActivity.class, getActivity());
                    break;
                case R.id.iv_tuning_table://调音表
                    jump(TuningTableActivity.class, getActivity());
                    break;
                case R.id.iv_system_curriculum://系统课程
                    ((HomeActivity) (getActivity())).changeFr(HomeActivity.FR_CURRICULUM);
                    break;
                case R.id.iv_metronome://节拍器
                    jump(MetronomeActivity.class, getActivity());
                    break;

            }
        }
    };

    /**
     * The more arrow opens the full course list. An item click passes that course's id and its own
     * course_type, whereas banner courses always use coursetype 1.
     */
    OnFunctionClickListener onExtendedCourseFunctionClickListener=new OnFunctionClickListener() {
        @Override
        public void onNextMoreClick() {
            jump(ExtendedCourseActivity.class, getActivity());
        }

        @Override
        public void onFunctionItemClick(int position) {
            Bundle bundle = new Bundle();
            ExtendedCourseBean.DataBean dataBean = extendedCourseBeanList.get(position);
            bundle.putInt("courseid", dataBean.getId());
            bundle.putInt("coursetype", dataBean.getCourse_type());
            jump(CourseMediaListActivity.class,bundle,getActivity());
        }
    };

    /**
     * An item click opens playback only for a logged-in user. Otherwise it opens LoginActivity and
     * does not resume playback after login.
     */
    OnFunctionClickListener onDirectBroadcastTeachingFunctionClickListener =new OnFunctionClickListener() {
        @Override
        public void onNextMoreClick() {
            jump(BroadcastTeachingActivity.class,getActivity());
        }

        @Override
        public void onFunctionItemClick(int position) {
            if (UserUtils.isLogin()){
                TeachingCourseBean.DataBean techapterBean = techaptersBeanList.get(position);
                Bundle bundle = new Bundle();
                // MediaPlayActivity receives type, parent course id and chapter id of the tapped
                // entry in techaptersBeanList.
                bundle.putInt("START_MEDIAPLAY_COURSE_TYPE",techapterBean.getType());
                bundle.putInt("START_MEDIAPLAY_COURSE_ID",techapterBean.getCourse_id());
                bundle.putInt("START_MEDIAPLAY_CHAPTER_ID",techapterBean.getId());
                jump(MediaPlayActivity.class,bundle,getActivity());
            }else{
                jump(LoginActivity.class,getActivity());
            }

        }
    };

    /**
     * The more arrow switches HomeActivity to the FR_GOLDFINGER tab with argument 0. The
     * new-arrivals row uses the same tab with argument 2.
     */
    OnFunctionClickListener onFingerRingFunctionClickListener=new OnFunctionClickListener() {
        @Override
        public void onNextMoreClick() {
            ((HomeActivity) getActivity()).changeFr(HomeActivity.FR_GOLDFINGER,0);
        }

        @Override
        public void onFunctionItemClick(int position) {
            FingerRingBean.DataBean dataBean = circlesBeanList.get(position);
            Bundle bundle=new Bundle();
            bundle.putInt("SeletedFingerRingBean",dataBean.getId());
            // Started with a request code so onActivityResult can reload the ring list when the
            // detail page reports RENOVATE_BROWSE_RECORD.
            jump(FingerPeninActivity.class,bundle,getActivity(),AllConstant.START_FINGER_PENIN_REQUEST_CODE);
        }
    };

    /**
     * An item click opens ProductInfoActivity with the product id, the same extra the banner's
     * product case uses.
     */
    OnFunctionClickListener onNewArrivalsFunctionClickListener=new OnFunctionClickListener() {
        @Override
        public void onNextMoreClick() {
            ((HomeActivity) getActivity()).changeFr(HomeActivity.FR_GOLDFINGER,2);
        }

        @Override
        public void onFunctionItemClick(int position) {
            ProductRingBean.DataBean dataBean = productsBeanList.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("ProductRingDataBean", dataBean.getId());
            jump(ProductInfoActivity.class, bundle, getActivity());
        }
    };

    /**
     * Opens the nearest store's detail by id; taps before any store has loaded are ignored.
     */
    View.OnClickListener onNationalBranchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (nearestStoreBean!=null){
                Bundle bundle = new Bundle();
                bundle.putInt("store_id",nearestStoreBean.getId());
                jump(ShopInfoActivity.class,bundle,getActivity());
            }
        }
    };


    /**
     * Reruns all six initData requests and the renewal check. The spinner is cleared only in the
     * extended-course callback's onFinish.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            initData();
            checkedNeedShowDalog();
        }
    };

    /**
     * Stores the adverts before handing the same list to the banner, so OnBannerClick indexes
     * exactly what is displayed. start() redraws the banner with the new images.
     */
    JsonCallBack<HomePageShowDataBean> homePageShowDataBeanJsonCallBack = new JsonCallBack<HomePageShowDataBean>(HomePageShowDataBean.class) {
        @Override
        public void onCallBackSuccess(HomePageShowDataBean resultBean) {
            HomePageFragment.this.advertsBeanList = resultBean.getData().getAdverts();
            banner_home_pager.setImages(advertsBeanList);
            banner_home_pager.start();
        }

        @Override
        public void onCallBackError(String msg) {
            // The toast uses the application instance as context, so it can still be shown when
            // the fragment has no activity.
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, msg);
        }
    };

    /**
     * This is the only callback that touches the refresh indicator. The spinner therefore stops
     * when the extended-course request ends, even if the other five are still pending.
     */
    JsonCallBack<ExtendedCourseBean> extendedCourseBeanJsonCallBack= new JsonCallBack<ExtendedCourseBean>(ExtendedCourseBean.class) {
        @Override
        public void onStart(Request<ExtendedCourseBean, ? extends Request> request) {
            super.onStart(request);
        }

        // Runs after the request ends and stops the spinner only if it is showing, so a normal
        // initial load leaves it untouched.
        @Override
        public void onFinish() {
            super.onFinish();
            if (srl_fr_homepage.isRefreshing()) {
                srl_fr_homepage.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(ExtendedCourseBean extendedCourseBean) {
            // Each course becomes a row of its name and cover, keeping list order so row n maps
            // back to element n.
            extendedCourseBeanList = extendedCourseBean.getData();
            List<HomePagerFunctionBean> homePagerFunctionBeenList = new ArrayList<>();
            for (ExtendedCourseBean.DataBean listBean : extendedCourseBeanList) {
                homePagerFunctionBeenList.add(new HomePagerFunctionBean(listBean.getCourse_name(),listBean.getCover() ));
            }
            hpf_extended_course.setFunctionListData(homePagerFunctionBeenList);
        }

        @Override
        public void onCallBackError(String msg) {
        }
    };

    /**
     * Builds a fresh dialog on each call, untitled and sized to its content. Its title comes from
     * getInfo, and its body lists every string from getData, one per line.
     */
    private void showXuFeiDialog(HomecontinuationBean bean) {
        final Dialog xufeiDialog = new Dialog(getActivity());
        xufeiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        xufeiDialog.setContentView(R.layout.layout_dailog_xufei);
        Window window = xufeiDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView tv_xufei_dialog_title=xufeiDialog.findViewById(R.id.tv_xufei_dialog_title);
        tv_xufei_dialog_title.setText(bean.getInfo());
        TextView tv_xufei_dialog_content=xufeiDialog.findViewById(R.id.tv_xufei_dialog_content);
        StringBuilder sb=new StringBuilder();
        // Each entry becomes a bullet line: data ["A", "B"] gives "· A\n· B\n". An empty list
        // leaves the body blank.
        for (String string : bean.getData()) {
            sb.append("· ").append(string).append("\n");
        }
        tv_xufei_dialog_content.setText(sb);

        // Cancel only closes the dialog.
        xufeiDialog.findViewById(R.id.tv_xufei_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xufeiDialog.dismiss();
            }
        });

        // Confirm closes the dialog first, then opens CourseContinuationActivity.
        xufeiDialog.findViewById(R.id.tv_xufei_dialog_conf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xufeiDialog.dismiss();
                jump(CourseContinuationActivity.class,getActivity());
            }
        });
        xufeiDialog.show();
    }

    JsonCallBack<TeachingCourseBean> teachingCourseBeanJsonCallBack=new JsonCallBack<TeachingCourseBean>(TeachingCourseBean.class) {
        @Override
        public void onCallBackSuccess(TeachingCourseBean resultBean) {
            // Rows show each chapter's name and cover; the click handler later reads type,
            // course_id and id from the same element.
            techaptersBeanList = resultBean.getData();
            List<HomePagerFunctionBean> homePagerFunctionBeenList = new ArrayList<>();
            for (TeachingCourseBean.DataBean dataBean : techaptersBeanList) {
                homePagerFunctionBeenList.add(new HomePagerFunctionBean(dataBean.getName(),dataBean.getCover() ));
            }
            hpf_direct_broadcast_teaching.setFunctionListData(homePagerFunctionBeenList);
        }

        @Override
        public void onCallBackError(String msg) {

        }
    };

    JsonCallBack<FingerRingBean> fingerRingBeanJsonCallBack=  new JsonCallBack<FingerRingBean>(FingerRingBean.class) {
        @Override
        public void onCallBackSuccess( FingerRingBean resultBean) {
            // Ring rows use the five-argument bean. The title, cover, view count and creation time
            // are passed unchanged, while the HTML content is reduced to plain text with
            // Html.fromHtml(...).toString().
            circlesBeanList = resultBean.getData();
            List<HomePagerFunctionBean> homePagerFunctionBeenList = new ArrayList<>();
            for (FingerRingBean.DataBean dataBean : circlesBeanList) {
                homePagerFunctionBeenList.add(new HomePagerFunctionBean(dataBean.getTitle(),dataBean.getCover(),Html.fromHtml(dataBean.getContent()).toString(),dataBean.getCreate_time(),dataBean.getView_cnt() ));
            }
            hpf_finger_ring.setFunctionListData(homePagerFunctionBeenList);
        }

        @Override
        public void onCallBackError(String msg) {

        }
    };

    JsonCallBack<ProductRingBean> productRingBeanJsonCallBack=  new JsonCallBack<ProductRingBean>(ProductRingBean.class) {
        @Override
        public void onCallBackSuccess(ProductRingBean resultBean) {
            // Product rows carry only name and cover; the product id stays in productsBeanList for
            // the click handler.
            productsBeanList = resultBean.getData();
            List<HomePagerFunctionBean> homePagerFunctionBeenList = new ArrayList<>();

            for (ProductRingBean.DataBean dataBean : productsBeanList) {
                homePagerFunctionBeenList.add(new HomePagerFunctionBean(dataBean.getName(), dataBean.getCover()));
            }
            hpf_new_arrivals.setFunctionListData(homePagerFunctionBeenList);
        }


        @Override
        public void onCallBackError(String msg) {

        }
    };

    /**
     * The ParcelBean payload is ignored. The event only triggers a new query, which reads the
     * coordinates from LocationUtils, and MAIN delivery keeps any view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoordinateChanged(ParcelBean parcelBean) {
        getNearbyShop();
    }

    /**
     * Returns without a request if either coordinate is empty, leaving the card as it was.
     * Otherwise it sends both coordinates with the remaining arguments unchanged, and reads only
     * the first store of the reply.
     */
    private void getNearbyShop() {
        String latitude = LocationUtils.getLatitude();
        String longitude = LocationUtils.getLongitude();
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
            return;

        HttpManager.getNearbyShopList(this,UserUtils.getUserid(),longitude, latitude, 0,1, 1, null,getNearbyShopjsonCallBack);
    }

    /**
     * An empty store list returns early, so the previous nearestStoreBean and card stay in place.
     */
    JsonCallBack<ParcelBean> getNearbyShopjsonCallBack= new  JsonCallBack<ParcelBean>(ParcelBean.class) {
        @Override
        public void onCallBackSuccess(ParcelBean parcelBean) {
            List<ParcelBean.DataBean.StoreListBean> storeBeen = parcelBean.getData().getStore_list();
            if (storeBeen.size() == 0)
                return;
            nearestStoreBean = storeBeen.get(0);
            // The store id is saved to shared preferences even when the page is hidden, so the
            // stored id always follows the latest non-empty reply.
            SPUtils.put(LibaryApplication.libaryApplication, "NEAREST_STOREID", nearestStoreBean.getId());
            //页面可见时更新UI
            if (!isSupportVisible())
                return;
            GlideUtils.load(getContext(), nearestStoreBean.getCover(), mIv_home_pager_national_branch_icon);
            mTv_home_pager_national_branch_name.setText(nearestStoreBean.getStore_name());
            mTv_home_pager_national_branch_address.setText( nearestStoreBean.getAddress());
            mTv_home_pager_national_branch_distance.setText(nearestStoreBean.getDistance());

        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, msg);
        }
    };

    /**
     * Empty override; the search action has no effect on this page.
     */
    @Override
    public void searchClick() {

    }




    /**
     * Sends a new check on each call with a fresh callback. Every success opens a renewal dialog
     * built from the reply, and an error is ignored without a toast.
     */
    private void checkedNeedShowDalog() {
// Like the other home requests, this one is given the fragment as its tag. It runs on every
// visible call and on every refresh.
HttpManager.checkHomeDialog(this,UserUtils.getUserid(),new JsonCallBack<HomecontinuationBean>(HomecontinuationBean.class){
    @Override
    public void onCallBackSuccess(HomecontinuationBean homecontinuationBean) {
        showXuFeiDialog(homecontinuationBean);
    }

    @Override
    public void onCallBackError(String msg) {

    }
});
    }
}
