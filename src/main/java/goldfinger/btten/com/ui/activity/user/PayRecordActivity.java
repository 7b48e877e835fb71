/*
 * Shows the logged-in user's recharge history in a vertical list with pull-to-refresh. initData
 * turns on the loading state and sends the first request, and each later pull sends the same
 * request through getPayRecodrs. Both paths share one callback. On success it toasts the server
 * message and replaces the list contents. In onFinish it ends the loading state and stops the
 * refresh spinner if one is running.
 */
package goldfinger.btten.com.ui.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.mine.PayRecoredListAdapter;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.PayRecoredBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

/**
 * 功能：
 * 充值记录
 */

public class PayRecordActivity extends ToolBarActivity {

    private SwipeRefreshLayout srl_pay_record;
    private PayRecoredListAdapter payRecoredListAdapter;

    /**
     * A pull gesture only re-sends the request; the spinner is stopped later, in the callback's
     * onFinish.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getPayRecodrs();
        }
    };

    /**
     * One callback instance is reused for the first load and for every refresh.
     */
    JsonCallBack<PayRecoredBean> payRecoredBeanJsonCallBack = new JsonCallBack<PayRecoredBean>(PayRecoredBean.class){
        @Override
        public void onFinish() {
            // onFinish runs after both success and error, so the loading state and spinner are
            // cleared either way.
            super.onFinish();
            endLoad();
            // The check matters on the first load, which shows the loading state but no spinner.
            if (srl_pay_record.isRefreshing()){
                srl_pay_record.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(PayRecoredBean payRecoredBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance,payRecoredBean.getInfo());
            // setNewData replaces the rows instead of appending, so a refresh never duplicates
            // records; an empty list shows the empty view set in initView.
            payRecoredListAdapter.setNewData(payRecoredBean.getData());
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance,errorMsg);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_record;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.ac_pay_record_title));
        setRightDontShow();

        srl_pay_record = findView(R.id.srl_pay_record);

        RecyclerView rcvPayRecord = findView(R.id.rcv_pay_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvPayRecord.setLayoutManager(linearLayoutManager);
        payRecoredListAdapter = new PayRecoredListAdapter();
        payRecoredListAdapter.bindToRecyclerView(rcvPayRecord);
        // Inflated with a null parent; the adapter shows this view whenever it holds no rows.
        payRecoredListAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));

    }

    @Override
    protected void initListener() {
        srl_pay_record.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initData() {
        startLoad();
        getPayRecodrs();
    }

    private void getPayRecodrs() {
        // The request uses the current user's id from UserUtils, and its result always arrives in
        // payRecoredBeanJsonCallBack.
        HttpManager.getPayRecords(this,UserUtils.getUserid(),payRecoredBeanJsonCallBack);
    }

    @Override
    protected void rl_toolbar_searchClick() {

    }
    @Override
    protected void iv_toolbar_searchClick() {

    }

}
