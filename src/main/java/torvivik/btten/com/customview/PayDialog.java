/*
 * Bottom-anchored purchase sheet that lets the user pick one of three price plans, confirms the
 * choice in a second alert, requests order details from the server and hands the returned order
 * string to the Alipay SDK. The price views are children of one LinearLayout, and a child's index
 * plus one becomes the plan code sent to the server. setPayNeed should be called before
 * confirming, because the request reads userId, course_type and course_id. Progress and outcome go
 * to the optional PayPlicationListener: start and stop around the HTTP request, then success or
 * fail from the request error or from the Alipay result status.
 */
package torvivik.btten.com.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.request.base.Request;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.httpbean.PayDetailBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.HashMap;
import java.util.Map;

public class PayDialog extends Dialog {
    /**
     * Alipay result status codes compared with the "resultStatus" entry in mHandler; any other
     * code falls through to the generic failure branch.
     */
    public static final String PAY_SUCCESS = "9000";
    public static final String PAY_CANCLE = "6001";
    public static final String PAY_CONNECT_ERRO = "6002";

    private LinearLayout mDialog_pay_ll_showprice;
    private final PayPriceShowView mDialog_pay_showprice_year;
    private final PayPriceShowView mDialog_pay_showprice_quarter;
    private final PayPriceShowView mDialog_pay_showprice_month;


    /**
     * Callbacks a host registers to follow the payment flow; every call site checks for null, so
     * setting a listener is optional.
     */
    public interface PayPlicationListener {
        void startRequestService();

        void stopRequestService();

        void success();

        void fail();
    }

    private PayPlicationListener payPlicationListener;

    public void setPayPlicationListener(PayPlicationListener payPlicationListener1) {
        this.payPlicationListener = payPlicationListener1;
    }

    private final Activity activity;
    private int course_type;
    private int course_id;
    private int userId;

    /**
     * Inflates the layout and wires the three price views and the confirm button to one shared
     * click listener, which branches on view id.
     */
    public PayDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.layout_dialog_pay);
        this.activity = activity;
        mDialog_pay_ll_showprice = findViewById(R.id.mDialog_pay_ll_showprice);
        mDialog_pay_showprice_year = findViewById(R.id.dialog_pay_showprice_year);
        mDialog_pay_showprice_quarter = findViewById(R.id.dialog_pay_showprice_quarter);
        mDialog_pay_showprice_month = findViewById(R.id.dialog_pay_showprice_month);
        Button dialog_pay_btn_confirm = findViewById(R.id.dialog_pay_btn_confirm);

        mDialog_pay_showprice_year.setOnClickListener(onClickListener);
        mDialog_pay_showprice_quarter.setOnClickListener(onClickListener);
        mDialog_pay_showprice_month.setOnClickListener(onClickListener);
        dialog_pay_btn_confirm.setOnClickListener(onClickListener);
    }

    /**
     * Stores the identifiers sent with the pay-detail request; they stay 0 until this is called.
     */
    public void setPayNeed(int userId, int course_type, int course_id) {
        this.userId = userId;
        this.course_type = course_type;
        this.course_id = course_id;
    }

    /**
     * Each price view is hidden when its string is null or empty and shown with that text
     * otherwise, so passing an empty quarter price, for example, leaves only the year and month
     * plans visible.
     */
    public void setShowPrice(String year_price, String quarter_price, String month_price) {
        if (TextUtils.isEmpty(year_price)) mDialog_pay_showprice_year.setVisibility(View.GONE);
        else {
            mDialog_pay_showprice_year.setVisibility(View.VISIBLE);
            mDialog_pay_showprice_year.setTv_pay_price(year_price);
        }
        if (TextUtils.isEmpty(quarter_price)) mDialog_pay_showprice_quarter.setVisibility(View.GONE);
        else {
            mDialog_pay_showprice_quarter.setVisibility(View.VISIBLE);
            mDialog_pay_showprice_quarter.setTv_pay_price(quarter_price);
        }
        if (TextUtils.isEmpty(month_price)) mDialog_pay_showprice_month.setVisibility(View.GONE);
        else {
            mDialog_pay_showprice_month.setVisibility(View.VISIBLE);
            mDialog_pay_showprice_month.setTv_pay_price(month_price);
        }
    }

    private AlertDialog askPayDialog;

    /**
     * Builds the confirmation alert on first use only and reuses the same AlertDialog for later
     * confirms.
     */
    private void showAskPayDialog() {
        if (askPayDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("确定购买您选择的项目么?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean hasSelect = false;
                    int i;
                    // The loop leaves i at the index of the first selected child: selecting the
                    // quarter plan selects child 1, so i ends at 1 and the request sends 2 (year
                    // 1, quarter 2, month 3).
                    for (i = 0; i < mDialog_pay_ll_showprice.getChildCount(); i++) {
                        if (mDialog_pay_ll_showprice.getChildAt(i).isSelected()) {
                            hasSelect = true;
                            break;
                        }
                    }
                    // With nothing selected the loop runs to the end, so the user is asked to
                    // choose a plan and the price sheet stays open.
                    if (!hasSelect) {
                        CommonUtils.showToast(activity, "请选择您要购买的项目");
                        return;
                    }
                    dismiss();
                    HttpManager.removeRequest(this);
                    // The fifth argument is the plan code i + 1; the response is handled by
                    // payDetailBeanJsonCallBack.
                    HttpManager.getPayDetail(this, userId, course_type, course_id, i + 1, 1, payDetailBeanJsonCallBack);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    askPayDialog.dismiss();
                }
            });
            askPayDialog = builder.create();
        }
        askPayDialog.show();
    }

    @Override
    public void show() {
        // Sizing is applied after super.show(), anchoring the sheet to the bottom at full width
        // with no decor padding.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        // Clears every plan selection on each show, so a choice made before the sheet was last
        // closed does not carry over.
        if (mDialog_pay_ll_showprice!=null){
            for (int i = 0; i < mDialog_pay_ll_showprice.getChildCount(); i++) {
                mDialog_pay_ll_showprice.getChildAt(i).setSelected(false);
            }
        }

    }

    /**
     * A plan tap first deselects all children, then selects one, so at most one plan is selected;
     * the indices 0, 1 and 2 rely on the layout listing year, quarter and month in that order.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vid = view.getId();
            if (vid == R.id.dialog_pay_btn_confirm) {
                showAskPayDialog();
            } else {
                for (int i = 0; i < mDialog_pay_ll_showprice.getChildCount(); i++) {
                    mDialog_pay_ll_showprice.getChildAt(i).setSelected(false);
                }
                if (vid == R.id.dialog_pay_showprice_year) {
                    mDialog_pay_ll_showprice.getChildAt(0).setSelected(true);
                } else if (vid == R.id.dialog_pay_showprice_quarter) {
                    mDialog_pay_ll_showprice.getChildAt(1).setSelected(true);
                } else if (vid == R.id.dialog_pay_showprice_month) {
                    mDialog_pay_ll_showprice.getChildAt(2).setSelected(true);
                }
            }
        }
    };

    /**
     * Drives the listener through the request lifecycle and, on success, starts Alipay with the
     * order string from the bean's data field.
     */
    private JsonCallBack<PayDetailBean> payDetailBeanJsonCallBack = new JsonCallBack<PayDetailBean>(PayDetailBean.class) {
        @Override
        public void onStart(Request<PayDetailBean, ? extends Request> request) {
            super.onStart(request);
            dismiss();
            if (payPlicationListener != null) payPlicationListener.startRequestService();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (payPlicationListener != null) payPlicationListener.stopRequestService();
        }

        @Override
        public void onCallBackSuccess(PayDetailBean payDetailBean) {
            final String orderInfo = payDetailBean.getData();   // 订单信息
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new worker thread,
            // and its result map is posted to mHandler instead of being handled here.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @Override
        public void onCallBackError(String errorMsg) {
            // A request error is shown as a toast and reported to the listener as fail.
            CommonUtils.showToast(activity, errorMsg);
            if (payPlicationListener != null) payPlicationListener.fail();
        }
    };

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * created the dialog; it maps the Alipay resultStatus to a toast and a listener call, and only
     * 9000 counts as success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("PayDialog", "PayDialog=============" + msg.obj);
            HashMap<String, String> hashMap = (HashMap) msg.obj;
            String resultStatus = hashMap.get("resultStatus");
            // 判断resultStatus 为9000则代表支付成功
            if (PAY_SUCCESS.equals(resultStatus)) {
                CommonUtils.showToast(activity, "支付成功");
                if (payPlicationListener != null) payPlicationListener.success();
            } else if (PAY_CANCLE.equals(resultStatus)) {
                CommonUtils.showToast(activity, "取消支付");
                if (payPlicationListener != null) payPlicationListener.fail();
            } else if (PAY_CONNECT_ERRO.equals(resultStatus)) {
                CommonUtils.showToast(activity, "网络连接出错");
                if (payPlicationListener != null) payPlicationListener.fail();
            } else {
                CommonUtils.showToast(activity, "支付异常");
                if (payPlicationListener != null) payPlicationListener.fail();
            }
        }
    };
}
