/*
 * Loads renewal packages and semester items for the current user, lets the user tick the semesters
 * they are permitted to renew, prices the ticked set by the package at the matching count, and
 * pays for it through Alipay. The data request in initData fills packageList and courseList, and
 * the item and pay click handlers read both lists. Each item click flips the bean's isSlected flag
 * and recomputes the price summary. The pay button asks for confirmation, sends the selected
 * semester ids and package id to the server, then runs PayTask on a worker thread. mHandler
 * receives the payment result on the main thread, shows a toast, and closes the screen on success.
 */
package goldfinger.btten.com.ui.activity.course.continuation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.TextViewDel;
import torvivik.btten.com.httpbean.CourseContinuationBean;
import torvivik.btten.com.httpbean.PayDetailBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * description：课程 --课程-续费
 */
public class CourseContinuationActivity extends ToolBarActivity {
    /**
     * Set as the what of every payment-result Message posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Package title rows; row k shows the name and price of packageList entry k-1.
     */
    private TextView mTv_continuation_title_one;
    private TextView mTv_continuation_title_two;
    private TextView mTv_continuation_title_three;
    private TextView mTv_continuation_title_four;
    private TextView mTv_continuation_title_five;
    private TextView mTv_continuation_title_six;
    /**
     * Each semester item is a clickable RelativeLayout holding a check ImageView, whose visibility
     * follows the bean's selection, plus name and price labels.
     */
    private RelativeLayout mRl_course_item_one;
    private ImageView mIv_course_item_one;
    private TextView mTv_course_item_one_name;
    private TextView mTv_course_item_one_price;
    private RelativeLayout mRl_course_itemtwo;
    private ImageView mIv_course_item_two;
    private TextView mTv_course_item_two_name;
    private TextView mTv_course_item_two_price;
    private RelativeLayout mRl_course_item_three;
    private ImageView mIv_course_item_three;
    private TextView mTv_course_item_three_name;
    private TextView mTv_course_item_three_price;
    private RelativeLayout mRl_course_item_four;
    private ImageView mIv_course_item_four;
    private TextView mTv_course_item_four_name;
    private TextView mTv_course_item_four_price;
    private RelativeLayout mRl_course_item_five;
    private ImageView mIv_course_item_five;
    private TextView mTv_course_item_five_name;
    private TextView mTv_course_item_five_price;
    private RelativeLayout mRl_course_item_six;
    private ImageView mIv_course_item_six;
    private TextView mTv_course_item_six_name;
    private TextView mTv_course_item_sic_price;
    /**
     * Summary views that hanleStatement rewrites: package price, struck original total and savings
     * text.
     */
    private TextView mTv_allcheck_course_price;
    private TextViewDel mTvd_allcheck_course_yuanjia;
    private TextView mTv_preferential_statement;
    private TextView mTv_course_continuation_start;
    @Override
    protected int getLayoutResId() {
        // Layout resource handed to the base activity.
        return R.layout.activity_course_continuation;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.text_continuation));
        setRightDontShow();
        mTv_continuation_title_one = (TextView) findViewById(R.id.tv_continuation_title_one);
        mTv_continuation_title_two = (TextView) findViewById(R.id.tv_continuation_title_two);
        mTv_continuation_title_three = (TextView) findViewById(R.id.tv_continuation_title_three);
        mTv_continuation_title_four = (TextView) findViewById(R.id.tv_continuation_title_four);
        mTv_continuation_title_five = (TextView) findViewById(R.id.tv_continuation_title_five);
        mTv_continuation_title_six = (TextView) findViewById(R.id.tv_continuation_title_six);
        mRl_course_item_one = (RelativeLayout) findViewById(R.id.rl_course_item_one);
        mIv_course_item_one = (ImageView) findViewById(R.id.iv_course_item_one);
        mTv_course_item_one_name = (TextView) findViewById(R.id.tv_course_item_one_name);
        mTv_course_item_one_price = (TextView) findViewById(R.id.tv_course_item_one_price);
        mRl_course_itemtwo = (RelativeLayout) findViewById(R.id.rl_course_itemtwo);
        mIv_course_item_two = (ImageView) findViewById(R.id.iv_course_item_two);
        mTv_course_item_two_name = (TextView) findViewById(R.id.tv_course_item_two_name);
        mTv_course_item_two_price = (TextView) findViewById(R.id.tv_course_item_two_price);
        mRl_course_item_three = (RelativeLayout) findViewById(R.id.rl_course_item_three);
        mIv_course_item_three = (ImageView) findViewById(R.id.iv_course_item_three);
        mTv_course_item_three_name = (TextView) findViewById(R.id.tv_course_item_three_name);
        mTv_course_item_three_price = (TextView) findViewById(R.id.tv_course_item_three_price);
        mRl_course_item_four = (RelativeLayout) findViewById(R.id.rl_course_item_four);
        mIv_course_item_four = (ImageView) findViewById(R.id.iv_course_item_four);
        mTv_course_item_four_name = (TextView) findViewById(R.id.tv_course_item_four_name);
        mTv_course_item_four_price = (TextView) findViewById(R.id.tv_course_item_four_price);
        mRl_course_item_five = (RelativeLayout) findViewById(R.id.rl_course_item_five);
        mIv_course_item_five = (ImageView) findViewById(R.id.iv_course_item_five);
        mTv_course_item_five_name = (TextView) findViewById(R.id.tv_course_item_five_name);
        mTv_course_item_five_price = (TextView) findViewById(R.id.tv_course_item_five_price);
        mRl_course_item_six = (RelativeLayout) findViewById(R.id.rl_course_item_six);
        mIv_course_item_six = (ImageView) findViewById(R.id.iv_course_item_six);
        mTv_course_item_six_name = (TextView) findViewById(R.id.tv_course_item_six_name);
        mTv_course_item_sic_price = (TextView) findViewById(R.id.tv_course_item_sic_price);
        mTv_allcheck_course_price = (TextView) findViewById(R.id.tv_allcheck_course_price);
        mTvd_allcheck_course_yuanjia = (TextViewDel) findViewById(R.id.tvd_allcheck_course_yuanjia);
        mTv_preferential_statement = (TextView) findViewById(R.id.tv_preferential_statement);
        mTv_course_continuation_start = (TextView) findViewById(R.id.tv_course_continuation_start);

    }

    @Override
    protected void initData() {
        // The loading indicator started here is ended in both callbacks below.
        startLoad();
        HttpManager.getCourseXufei(UserUtils.getUserid(), new JsonCallBack<CourseContinuationBean>(CourseContinuationBean.class) {
            @Override
            public void onCallBackSuccess(CourseContinuationBean courseContinuationBean) {
                // The response nests twice: the outer getData() gives DataBeanX, whose getData()
                // is the package list and getSemester() the semester list.
                CourseContinuationBean.DataBeanX dataBeanX = courseContinuationBean.getData();
                handlePackageList(dataBeanX.getData());
                hanleCourseList(dataBeanX.getSemester());
                endLoad();

            }

            @Override
            public void onCallBackError(String s) {
                // The screen cannot work without the lists, so on failure it shows the server
                // message and closes.
                CommonUtils.showToast(CourseContinuationActivity.this,s);
                CourseContinuationActivity.this.finish();
                endLoad();
            }
        });
    }

    @Override
    protected void initListener() {
        // All six items share one listener, which tells them apart by view id.
        mRl_course_item_one.setOnClickListener(onCourseItemClick);
        mRl_course_itemtwo.setOnClickListener(onCourseItemClick);
        mRl_course_item_three.setOnClickListener(onCourseItemClick);
        mRl_course_item_four.setOnClickListener(onCourseItemClick);
        mRl_course_item_five.setOnClickListener(onCourseItemClick);
        mRl_course_item_six.setOnClickListener(onCourseItemClick);
        mTv_course_continuation_start.setOnClickListener(onStartPayClick);
    }

    /**
     * Toolbar search callbacks required by the base class; this screen does nothing on them.
     */
    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {

    }

    /**
     * Index k holds the package used when k+1 semesters are selected, as hanleStatement and
     * startPay both read it at selectCount - 1; set only by a successful load.
     */
    private List<CourseContinuationBean.DataBeanX.DataBean> packageList;
    /**
     * Semester beans in display order (index i backs item i+1); selection state lives in each
     * bean's isSlected flag.
     */
    private List<CourseContinuationBean.DataBeanX.SemesterBean> courseList;

    /**
     * Stores the list and writes the six titles as name, space, price and "元", so a name X with
     * price 199 shows "X 199元". Needs at least six entries; a null list or entry stops at the
     * failing row, and earlier rows keep their text.
     */
    private void handlePackageList(List<CourseContinuationBean.DataBeanX.DataBean> dataList) {
        this.packageList=dataList;
        try {
            mTv_continuation_title_one.setText(dataList.get(0).getName()+" "+dataList.get(0).getPrice()+"元");
            mTv_continuation_title_two.setText(dataList.get(1).getName()+" "+dataList.get(1).getPrice()+"元");
            mTv_continuation_title_three.setText(dataList.get(2).getName()+" "+dataList.get(2).getPrice()+"元");
            mTv_continuation_title_four.setText(dataList.get(3).getName()+" "+dataList.get(3).getPrice()+"元");
            mTv_continuation_title_five.setText(dataList.get(4).getName()+" "+dataList.get(4).getPrice()+"元");
            mTv_continuation_title_six.setText(dataList.get(5).getName()+" "+dataList.get(5).getPrice()+"元");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }


    /**
     * Stores the list and fills the six items in order. Each shows the year and a reference price
     * built from original_year_price. The name label is marked selected only when is_permission is
     * 1. Needs at least six entries.
     */
    private void hanleCourseList(List<CourseContinuationBean.DataBeanX.SemesterBean> courseList) {
        this.courseList=courseList;
        CourseContinuationBean.DataBeanX.SemesterBean bean1 = courseList.get(0);
        mTv_course_item_one_name.setText(bean1.getYear());
        mTv_course_item_one_name.setSelected(bean1.getIs_permission() == 1);
        mTv_course_item_one_price.setText("参考价 ¥"+bean1.getOriginal_year_price());
        CourseContinuationBean.DataBeanX.SemesterBean bean2 = courseList.get(1);
        mTv_course_item_two_name.setText(bean2.getYear());
        mTv_course_item_two_name.setSelected(bean2.getIs_permission() == 1);
        mTv_course_item_two_price.setText("参考价 ¥"+bean2.getOriginal_year_price());
        CourseContinuationBean.DataBeanX.SemesterBean bean3 = courseList.get(2);
        mTv_course_item_three_name.setText(bean3.getYear());
        mTv_course_item_three_name.setSelected(bean3.getIs_permission() == 1);
        mTv_course_item_three_price.setText("参考价 ¥"+bean3.getOriginal_year_price());
        CourseContinuationBean.DataBeanX.SemesterBean bean4 = courseList.get(3);
        mTv_course_item_four_name.setText(bean4.getYear());
        mTv_course_item_four_name.setSelected(bean4.getIs_permission() == 1);
        mTv_course_item_four_price.setText("参考价 ¥"+bean4.getOriginal_year_price());
        CourseContinuationBean.DataBeanX.SemesterBean bean5 = courseList.get(4);
        mTv_course_item_five_name.setText(bean5.getYear());
        mTv_course_item_five_name.setSelected(bean5.getIs_permission() == 1);
        mTv_course_item_five_price.setText("参考价 ¥"+bean5.getOriginal_year_price());
        CourseContinuationBean.DataBeanX.SemesterBean bean6 = courseList.get(5);
        mTv_course_item_six_name.setText(bean6.getYear());
        mTv_course_item_six_name.setSelected(bean6.getIs_permission() == 1);
        mTv_course_item_sic_price.setText("参考价 ¥"+bean6.getOriginal_year_price());

    }


    /**
     * Maps the clicked item to its check image and its bean at the same index.
     */
    View.OnClickListener onCourseItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View itemview = null;
            CourseContinuationBean.DataBeanX.SemesterBean itemBean = null;
            switch (v.getId()) {
                case R.id.rl_course_item_one:
                    itemview=mIv_course_item_one;
                    itemBean = courseList.get(0);
                    break;
                case R.id.rl_course_itemtwo:
                    itemview=mIv_course_item_two;
                    itemBean = courseList.get(1);
                    break;
                case R.id.rl_course_item_three:
                    itemview=mIv_course_item_three;
                    itemBean = courseList.get(2);
                    break;
                case R.id.rl_course_item_four:
                    itemview=mIv_course_item_four;
                    itemBean = courseList.get(3);
                    break;
                case R.id.rl_course_item_five:
                    itemview=mIv_course_item_five;
                    itemBean = courseList.get(4);
                    break;
                case R.id.rl_course_item_six:
                    itemview=mIv_course_item_six;
                    itemBean = courseList.get(5);
                    break;
            }
            // Items without permission (is_permission other than 1) ignore clicks. Clicking again
            // toggles the item back off; INVISIBLE rather than GONE keeps the item's layout
            // unchanged.
            if (itemBean != null&&itemBean.getIs_permission()==1&&itemview!=null) {
                itemBean.setSlected(!itemBean.isSlected());
                itemview.setVisibility(itemBean.isSlected()?View.VISIBLE:View.INVISIBLE);
                // Recalculation errors with a null list or package are logged rather than allowed
                // to end the click.
                try {
                    hanleStatement();
                }catch (NullPointerException exception){
                    exception.printStackTrace();
                }

            }
        }
    };
    /**
     * Sums original_year_price over the selected beans and counts them, then prices the selection
     * by the package at count - 1. Example: two selected at 300 and 200 give total 500.0; if
     * packageList.get(1) has price "450", the views show "450", "¥ 500.0 元" and a saving of 50.0.
     * With nothing selected the views are left as they were, so the last summary stays visible.
     */
    private void hanleStatement() {
        double totalPrice=0;
        int selectCount=0;
        for (CourseContinuationBean.DataBeanX.SemesterBean ibem : courseList) {
            if(ibem.isSlected()){
                totalPrice+=ibem.getOriginal_year_price();
                selectCount++;
            }
        }
        if(selectCount!=0){
            // Package prices are strings; the same value is shown as is and parsed as a double to
            // work out the saving.
            String packagePrice = packageList.get(selectCount - 1).getPrice();
            mTv_allcheck_course_price.setText(packagePrice);
            mTvd_allcheck_course_yuanjia.setText("¥ "+totalPrice+" 元");
            mTv_preferential_statement.setText("已选择"+selectCount+"套，共优惠"+(totalPrice-Double.parseDouble(packagePrice))+"元");

        }
    }


    /**
     * Payment always goes through the confirmation dialog first.
     */
    View.OnClickListener onStartPayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAskPayDialog();
        }
    };
    /**
     * Built once on first use and reused for every later tap.
     */
    private AlertDialog askPayDialog;
    private void showAskPayDialog() {
        if(askPayDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("每年一续费\n续费成功之后不退款！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Dismisses before paying, so the dialog is closed while the order request
                    // runs.
                    askPayDialog.dismiss();
                    startPay();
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

    /**
     * Collects the ids of the selected semesters. With none selected it only shows a toast;
     * otherwise it starts loading and requests an order for those ids and the package matched to
     * their count.
     */
    private void startPay() {
        List<Integer> selectList=new ArrayList<>();
        int selctCount=0;
        for (CourseContinuationBean.DataBeanX.SemesterBean semesterBean : courseList) {
            if(semesterBean.isSlected()){
                selctCount++;
                selectList.add(semesterBean.getId());
            }
        }
        if(selctCount==0){
            CommonUtils.showToast(this,"请选择续费套餐后继续");
        }else{
            startLoad();
            HttpManager.removeRequest(this);
            // Uses the same count - 1 rule as hanleStatement, so the package paid for is the one
            // whose price was displayed.
            CourseContinuationBean.DataBeanX.DataBean bean = packageList.get(selctCount - 1);
            HttpManager.getPayContinuation(this, UserUtils.getUserid(), selectList, bean.getId(), payDetailBeanJsonCallBack);
        }
    }
    /**
     * Success delivers the order string in getData(), which is passed unchanged to Alipay; an
     * error ends loading and shows the message.
     */
    private JsonCallBack<PayDetailBean> payDetailBeanJsonCallBack=new JsonCallBack<PayDetailBean>(PayDetailBean.class) {
        @Override
        public void onCallBackSuccess(PayDetailBean payDetailBean) {
            endLoad();
            final String orderInfo=payDetailBean.getData();
            Log.d("CourseContinutionAsctiv",orderInfo);

            // payV2 returns only when the payment flow ends, so it runs on a new thread and hands
            // its result to mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(CourseContinuationActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // The result map travels in obj and is read back in handleMessage.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @Override
        public void onCallBackError(String errorMessage) {
            endLoad();
            CommonUtils.showToast(CourseContinuationActivity.this,errorMessage);
        }
    };

    /**
     * resultStatus values checked in handleMessage: success, user cancel and network error, in
     * that order. Any other value is reported as a payment error.
     */
    public static final String PAY_SUCCESS = "9000";
    public static final String PAY_CANCLE = "6001";
    public static final String PAY_CONNECT_ERRO = "6002";
    /**
     * Created by a field initializer with the no-argument constructor, so it handles messages on
     * the thread that builds the activity; toasts and finish therefore run there, not on the pay
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.d("PayDialog","PayDialog============="+msg.obj);
            @SuppressWarnings("unchecked")
            String resultStatus = ((HashMap<String, String>) msg.obj).get("resultStatus");
            if (PAY_SUCCESS.equals(resultStatus)) {
                CommonUtils.showToast(CourseContinuationActivity.this, "支付成功");
                // On success an empty CourseContinuationBean is posted on the default EventBus for
                // any subscribers, then the screen closes. Every other outcome leaves it open so
                // the user can try again.
                EventBus.getDefault().post(new CourseContinuationBean());
                CourseContinuationActivity.this.finish();
            } else if (PAY_CANCLE.equals(resultStatus)) {
                CommonUtils.showToast(CourseContinuationActivity.this,"取消支付");
            } else if(PAY_CONNECT_ERRO.equals(resultStatus)){
                CommonUtils.showToast(CourseContinuationActivity.this,"网络连接出错");
            } else {
                CommonUtils.showToast(CourseContinuationActivity.this,"支付异常");
            }
        }
    };

}
