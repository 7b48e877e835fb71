/*
 * Lets the user redeem an activation code and lists the codes already activated. initData requests
 * the list for the current user id, and its callback replaces the adapter's data. The button sends
 * the typed code, and a successful redemption calls initData again so the list reloads. Both
 * requests show a loading state from start to finish. onDestroy passes this activity to
 * HttpManager.removeRequest, the same object given as the first argument of each request.
 */
package goldfinger.btten.com.ui.activity.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.mine.ActivationNumberListAdapter;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.SearchInputView;
import torvivik.btten.com.httpbean.ActivationNumberSuccessBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

/**
 * 激活码界面
 */

public class ActivationNumberActivity extends ToolBarActivity {

    private SearchInputView mSiv_ac_activation_number_input;
    private Button mBtn_activation;
    private RecyclerView mRcv_activation_number_list;
    /**
     * Created and bound to the RecyclerView in initView; every list response replaces its whole
     * data set through setNewData.
     */
    private ActivationNumberListAdapter activationNumberListAdapter;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activation_number;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.activation_number));
        setRightDontShow();

        mSiv_ac_activation_number_input = findViewById(R.id.siv_ac_activation_number_input);
        mBtn_activation = findViewById(R.id.btn_activation);
        mRcv_activation_number_list = findViewById(R.id.rcv_activation_number_list);

        mRcv_activation_number_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        activationNumberListAdapter = new ActivationNumberListAdapter();
        activationNumberListAdapter.bindToRecyclerView(mRcv_activation_number_list);
        // The adapter shows this empty view whenever it holds no items, both before the first
        // response and when the server returns an empty list.
        activationNumberListAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));

    }

    @Override
    protected void initListener() {
        mBtn_activation.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {

        HttpManager.getActivatiedNumberList(this, UserUtils.getUserid(), activationNumberSuccessBeanJsonCallBack);
    }


    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    /**
     * Handles the activated-code list. Success toasts the server's info text and swaps in the
     * returned list; failure only toasts the error and leaves the current rows in place.
     */
    JsonCallBack<ActivationNumberSuccessBean> activationNumberSuccessBeanJsonCallBack = new JsonCallBack<ActivationNumberSuccessBean>(ActivationNumberSuccessBean.class) {
        @Override
        public void onStart(Request<ActivationNumberSuccessBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ActivationNumberSuccessBean activationNumberSuccessBean) {
            CommonUtils.showToast(getApplicationContext(), activationNumberSuccessBean.getInfo());
            activationNumberListAdapter.setNewData(activationNumberSuccessBean.getData());
        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(getApplicationContext(), error);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // TextUtils.isEmpty treats both null and "" as empty. In that case a hint toast is
            // shown and no request is sent.
            String serial_number = mSiv_ac_activation_number_input.getInputText();
            if (!TextUtils.isEmpty(serial_number)) {
                HttpManager.activationNumber(ActivationNumberActivity.this, UserUtils.getUserid(), serial_number, activationNumberCallBack);
            } else
                CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.pleass_input_activation_number));

        }
    };

    /**
     * Handles a redemption request. Success shows the server's info text and refreshes the list;
     * an error only shows its message.
     */
    JsonCallBack<ResponeBean> activationNumberCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            // Clearing the input in onFinish wipes the typed code after either success or error,
            // so a rejected code must be typed again.
            mSiv_ac_activation_number_input.setInputtext("");
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(getApplicationContext(), responeBean.getInfo());
            //激活成功之后 刷新列表
            initData();
        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(getApplicationContext(), error);
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing this activity again drops any of its requests still pending, so no callback
        // reaches the adapter or views after the screen is destroyed.
        HttpManager.removeRequest(this);
    }


}
