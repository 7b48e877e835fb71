/*
 * Shows the user's course progress in three ViewPager pages under a MagicIndicator tab strip.
 * onResume requests the progress list each time the screen comes to the front. The response is
 * split into a SparseArray keyed 0 to 2 and handed to the pager adapter. A page-change listener
 * records the selected page in currentPageShowIndex. Both item listeners use that index to pick
 * which list the tapped position belongs to and where to navigate.
 */
package goldfinger.btten.com.ui.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.mine.CurriculumStateNavigatorAdapter;
import goldfinger.btten.com.engine.adapter.mine.CurriculumStateViewPagerAdapter;
import goldfinger.btten.com.ui.activity.course.CourseMediaListActivity;
import goldfinger.btten.com.ui.activity.course.continuation.CourseContinuationActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.PayDialog;
import torvivik.btten.com.httpbean.CurriculumStatListBean;
import torvivik.btten.com.httpbean.CurriculumStateListBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 课程状态 界面
 */

public class CurriculumStateActivity extends ToolBarActivity {

    private ViewPager fr_curriculum_state_view_pager;
    /**
     * Created in initViewPager during initView. initListener then attaches the item listeners to
     * it, so it must already exist when initListener runs.
     */
    private CurriculumStateViewPagerAdapter curriculumStateViewPagerAdapter;
    //记录当前viewPager所在的位置
    private int currentPageShowIndex;
    //课程状态数据集合 0=》系统课进度列表  1=》拓展课进度列表  2=》个人教导课进度列表
    private SparseArray<List<CurriculumStateListBean>> curriculumListBeanMap;
    //支付弹框
    private PayDialog payDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_curriculum_state;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.ac_curriculum_state_title));
        setRightDontShow();
        MagicIndicator fr_curriculum_state_magic_indicator = findView(R.id.fr_curriculum_state_magic_indicator);
        fr_curriculum_state_view_pager = findView(R.id.fr_curriculum_state_view_pager);

        initViewPager(fr_curriculum_state_magic_indicator, fr_curriculum_state_view_pager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {


        fr_curriculum_state_view_pager.addOnPageChangeListener(simpleOnPageChangeListener);
        curriculumStateViewPagerAdapter.setOnItemChildClickListener(onItemChildClickListener);
        curriculumStateViewPagerAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The request runs on first display and again on every return to this screen, so progress
     * refreshes after coming back from the screens it opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取课程状态列表
        HttpManager.getCurriculumStatList(this, UserUtils.getUserid(), curriculumStatListBeanJsonCallBack);
    }

    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }


    /**
     * Tab titles come from CurriculumStateNavigatorAdapter, which is built on the same ViewPager.
     * Page content comes from CurriculumStateViewPagerAdapter. ViewPagerHelper.bind keeps the
     * indicator in step with swipes.
     */
    private void initViewPager(MagicIndicator magicIndicator, ViewPager viewPager) {
        CurriculumStateNavigatorAdapter curriculumStateNavigatorAdapter = new CurriculumStateNavigatorAdapter(viewPager);

        curriculumStateViewPagerAdapter = new CurriculumStateViewPagerAdapter(this);

        viewPager.setAdapter(curriculumStateViewPagerAdapter);

        final CommonNavigator commonNavigator = new CommonNavigator(CurriculumStateActivity.this);
        commonNavigator.setAdapter(curriculumStateNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * Only the selection event is handled. currentPageShowIndex therefore keeps its initial 0
     * until another page is selected, and then tracks each selection.
     */
    ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPageShowIndex = position;
        }
    };

    /**
     * A child click first checks login and sends a logged-out user to LoginActivity. Otherwise it
     * fetches the list stored under the current page's key and opens CourseContinuationActivity
     * only if that list has at least one entry. The tapped position is not used. A page index
     * outside 0 to 2 leaves data null, so nothing happens.
     */
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (!UserUtils.isLogin())
                jump(LoginActivity.class);
            else {
                List<CurriculumStateListBean> data = null;
                switch (currentPageShowIndex) {
                    case 0:
                        data = curriculumListBeanMap.get(0);
                        break;
                    case 1:
                        data = curriculumListBeanMap.get(1);
                        break;
                    case 2:
                        data = curriculumListBeanMap.get(2);
                        break;
                }
                //有数据时跳转到续课界面
                if (data != null && data.size() > 0)
                    jump(CourseContinuationActivity.class);
            }
        }
    };

    /**
     * Row taps branch on the current page. Page 0 hands over to the home activity, page 1 opens
     * CourseMediaListActivity with the course id and type, and page 2 opens MediaPlayActivity. In
     * each case, position indexes the list stored under that page's key in curriculumListBeanMap.
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            switch (currentPageShowIndex) {
                case 0:
                    CurriculumStateListBean curriculumStateListBean0 = curriculumListBeanMap.get(0).get(position);
                    // If no home activity instance is held, the tap does nothing and this screen
                    // stays open.
                    if (GoldfingerApplication.homeActivityInstance != null) {
                        //调转到 首页课程列表界面，并滑动到指定课的位置
                        GoldfingerApplication.homeActivityInstance.changeFr(HomeActivity.FR_CURRICULUM, curriculumStateListBean0.getCourse_id() - 1);
                        finish();
                    }
                    break;
                case 1:
                    CurriculumStateListBean curriculumStateListBean1 = curriculumListBeanMap.get(1).get(position);
                    // The bundle keys are plain strings. Renaming one here requires the same
                    // change where the receiving screen reads it.
                    bundle.putInt("courseid", curriculumStateListBean1.getCourse_id());
                    bundle.putInt("coursetype", curriculumStateListBean1.getCourse_type());
                    jump(CourseMediaListActivity.class, bundle, false);
                    break;
                case 2:
                    CurriculumStateListBean curriculumStateListBean2 = curriculumListBeanMap.get(2).get(position);
                    bundle.putInt("START_MEDIAPLAY_COURSE_TYPE", curriculumStateListBean2.getCourse_type());//课程类型是私教课
                    bundle.putInt("START_MEDIAPLAY_COURSE_ID", curriculumStateListBean2.getCourse_id());//课程id
                    bundle.putInt("START_MEDIAPLAY_CHAPTER_ID", curriculumStateListBean2.getCourse_id());//章节id
                    jump(MediaPlayActivity.class, bundle, false);
                    break;
            }

        }
    };

    /**
     * Handles the progress list response. Success toasts the info text and stores the system,
     * extended and teaching lists at keys 0, 1 and 2, matching the page indices the item listeners
     * switch on. It then hands the map to the pager adapter. Errors only toast.
     */
    JsonCallBack<CurriculumStatListBean> curriculumStatListBeanJsonCallBack = new JsonCallBack<CurriculumStatListBean>(CurriculumStatListBean.class) {
        @Override
        public void onStart(Request<CurriculumStatListBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(CurriculumStatListBean curriculumStatListBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, curriculumStatListBean.getInfo());
            CurriculumStatListBean.DataBean data = curriculumStatListBean.getData();
            //课程列表

            curriculumListBeanMap = new SparseArray<>();
            // A new map is built on each response, so the item listeners read the same lists the
            // adapter was last given.
            curriculumListBeanMap.put(0, data.getSystem_list());
            curriculumListBeanMap.put(1, data.getExtended_list());
            curriculumListBeanMap.put(2, data.getTeaching_list());

            curriculumStateViewPagerAdapter.setCurriculumListBeanList(curriculumListBeanMap);
        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, error);
        }
    };


    /**
     * Reacts to the pay dialog's request lifecycle. Request start and stop toggle the loading
     * state, success opens PayRecordActivity, and failure does nothing.
     */
    PayDialog.PayPlicationListener payPlicationListener = new PayDialog.PayPlicationListener() {
        @Override
        public void startRequestService() {
            startLoad();
        }

        @Override
        public void stopRequestService() {
            endLoad();
        }

        @Override
        public void success() {
            //跳转到 交易记录界面
            jump(PayRecordActivity.class);
        }

        @Override
        public void fail() {

        }
    };


}
