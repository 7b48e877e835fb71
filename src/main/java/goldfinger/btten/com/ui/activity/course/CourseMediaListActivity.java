/*
 * Lists a course's media from one request whose course id and type come from the intent, with free
 * items first and chapter items after. The toolbar's right button toggles a selection mode. The
 * first press shows checkboxes, and the second press sends the checked ids in one collect request,
 * after which the callback hides them again. isCollectionState decides whether row taps open
 * playback, and lets the back key leave selection mode instead of closing the screen. Requests
 * given this activity are removed on destroy.
 */
package goldfinger.btten.com.ui.activity.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.course.CourseMediaListAdapter;
import goldfinger.btten.com.ui.activity.midea.MediaPlayActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.CourseMediaBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.ArrayList;
import java.util.List;

public class CourseMediaListActivity extends ToolBarActivity {

    private CourseMediaListAdapter courseMediaListAdapter;
    /**
     * Holds the free items followed by the chapter items; submitCheckedItem maps checked positions
     * to items through this list, so its order must match the rows shown.
     */
    private List<CourseMediaBean.DataBean.MediaListBean> courseMediaBeans;
    private boolean isCollectionState;//是否是收藏状态


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_extended_course_info_list;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.media_list));
        setRightText(GoldfingerApplication.applicationInstance.getResources().getString(R.string.collect));

        RecyclerView courseList = findView(R.id.rcv_extended_course_media_list);
        courseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        courseMediaListAdapter = new CourseMediaListAdapter();
        courseMediaListAdapter.bindToRecyclerView(courseList);
        courseMediaListAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));
    }

    @Override
    protected void initListener() {
        courseMediaListAdapter.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected void initData() {
        if (getIntent().getExtras()!=null){
            // Missing keys fall back to -1, and that value is still sent in the request.
            int courseid = getIntent().getExtras().getInt("courseid",-1);
            int coursetype = getIntent().getExtras().getInt("coursetype",-1);
            // Without extras no request is made and the list stays on its empty view.
            HttpManager.getSystemCourseMediaList(this, courseid, UserUtils.getUserid(), coursetype, courseMediaBeanJsonCallBack);
        }


    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {

        if (!UserUtils.isLogin()) {
            jump(LoginActivity.class);//跳转到登录页面
            return;
        }
        // This check runs before the toggle, so an empty list never enters selection mode.
        if (courseMediaListAdapter.getData().size() == 0) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, "暂无相关数据");
            return;
        }

        // The label is chosen from the state before it flips: entering selection mode shows
        // confirm, and leaving it shows collect again.
        setRightText(isCollectionState ? GoldfingerApplication.applicationInstance.getResources().getString(R.string.collect) : GoldfingerApplication.applicationInstance.getResources().getString(R.string.confirm));
        isCollectionState = !isCollectionState;

        if (isCollectionState) {
            courseMediaListAdapter.changeShowState(true);
        } else {
            submitCheckedItem();
        }
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In selection mode a row tap does nothing here.
            if (!isCollectionState) {
                if (UserUtils.isLogin()) {
                    CourseMediaBean.DataBean.MediaListBean mediaListBean = (CourseMediaBean.DataBean.MediaListBean) adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("START_MEDIAPLAY_COURSE_TYPE",mediaListBean.getType());
                    bundle.putInt("START_MEDIAPLAY_COURSE_ID",mediaListBean.getCourse_id());
                    bundle.putInt("START_MEDIAPLAY_CHAPTER_ID",mediaListBean.getId());
                    jump(MediaPlayActivity.class,bundle,false);
                } else {
                    jump(LoginActivity.class);//跳转到登录页面
                }
            }
        }
    };

    JsonCallBack<CourseMediaBean> courseMediaBeanJsonCallBack = new JsonCallBack<CourseMediaBean>(CourseMediaBean.class) {
        @Override
        public void onStart(Request<CourseMediaBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(CourseMediaBean beanData) {
            // A fresh list is built on each success. Example: 2 free items and 5 chapter items
            // give positions 0–1 marked free and 2–6 not.
            courseMediaBeans = new ArrayList<>();
            CourseMediaBean.DataBean data = beanData.getData();
            List<CourseMediaBean.DataBean.MediaListBean> freeList = data.getFree_list();
            for (CourseMediaBean.DataBean.MediaListBean mediaListBean : freeList) {
                mediaListBean.setFree(true);
            }

            List<CourseMediaBean.DataBean.MediaListBean> chapterList = data.getChapter_list();
            for (CourseMediaBean.DataBean.MediaListBean mediaListBean : chapterList) {
                mediaListBean.setFree(false);
            }

            courseMediaBeans.addAll(freeList);
            courseMediaBeans.addAll(chapterList);

            courseMediaListAdapter.setCourseMediaBeans(courseMediaBeans);
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errorMsg);
        }
    };

    private JsonCallBack<ResponeBean> addCollectCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            // isCollectionState was already flipped to false before the submit, so this hides the
            // checkboxes whatever the result.
            courseMediaListAdapter.changeShowState(isCollectionState);
        }

        @Override
        public void onCallBackSuccess(ResponeBean beanData) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, beanData.getInfo());
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errorMsg);
        }
    };

    private void submitCheckedItem() {
        StringBuilder checkedId = new StringBuilder();
        // The keys are row positions. Example: keys 0 and 3 whose items have ids 11 and 40 build
        // "11,40," and the trailing comma is trimmed to "11,40".
        SparseBooleanArray mCheckStates = courseMediaListAdapter.getmCheckStates();
        // With nothing checked no request is made and the checkboxes are hidden here, as
        // addCollectCallBack's onFinish does after a request. This also keeps deleteCharAt from
        // being called on an empty builder.
        if (mCheckStates.size() == 0) {
            courseMediaListAdapter.changeShowState(false);
            return;
        }
        for (int i = 0; i < mCheckStates.size() ; i++) {

            int position = mCheckStates.keyAt(i);
            CourseMediaBean.DataBean.MediaListBean mediaListBean = courseMediaBeans.get(position);
            checkedId.append(mediaListBean.getId()).append(",");
        }
        checkedId.deleteCharAt(checkedId.length() - 1);
        String chapterIdString = checkedId.toString();
        // A single type, taken from the first item in the list, is sent for every checked id.
        HttpManager.addCollectMedia(this, UserUtils.getUserid(), chapterIdString, courseMediaBeans.get(0).getType(), addCollectCallBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCollectionState) {
                isCollectionState = false;
                setRightText(GoldfingerApplication.applicationInstance.getResources().getString(R.string.collect));
                courseMediaListAdapter.changeShowState(false);
                // While in selection mode, back only leaves that mode; super is not called, so the
                // activity stays open.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the requests that were given this activity, such as the media list and collect
        // calls, once the screen is gone.
        HttpManager.removeRequest(this);
    }
}
