/*
 * Collects a free-text feedback comment and submits it for the current user. The submit button
 * rejects empty text with a hint toast. Otherwise it sends the request, shows a loading state from
 * start to finish, and on success toasts a confirmation and closes the screen; errors are only
 * toasted. onDestroy drops pending requests tied to this activity. Activity results are forwarded
 * to the UMShareAPI share SDK.
 */
package goldfinger.btten.com.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.request.base.Request;
import com.umeng.socialize.UMShareAPI;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

/**
 * 反馈界面
 */

public class FeedbackActivity extends ToolBarActivity {

    private EditText et_feedback_input;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.ac_feedback_title));
        setRightDontShow();

        et_feedback_input = findView(R.id.et_feedback_input);

        // The submit listener is attached here, right after the views are found, rather than in
        // initListener.
        findView(R.id.btn_feedback_sub).setOnClickListener(onClickListener);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpManager.removeRequest(this);
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The text is not trimmed, so a comment of only spaces counts as non-empty and is
            // sent.
            String comment = et_feedback_input.getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                HttpManager.getFeedBack(FeedbackActivity.this, UserUtils.getUserid(), comment, jsonCallBack);
            } else
                CommonUtils.showToast(GoldfingerApplication.applicationInstance, getResources().getString(R.string.ac_feedback_input_hint));
        }
    };

    JsonCallBack<ResponeBean> jsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);

            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, getResources().getString(R.string.ac_feedback_subseccss));
            // The toast uses the application context, so it stays visible after finish closes this
            // screen.
            finish();

        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, error);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI so the share SDK can complete its own callbacks;
        // this activity does nothing else with the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
