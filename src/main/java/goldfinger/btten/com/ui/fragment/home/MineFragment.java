/*
 * Shows the personal-centre screen: it switches between a logged-in view (user name, logout label)
 * and a logged-out view (login/register entry, login label), and routes taps to other activities.
 * initView caches the views, initData and onSupportVisible redraw the login state through
 * changeLoginShow, and initListener attaches one shared click listener. Most entries check
 * UserUtils.isLogin() and open the login screen instead when no user is logged in. Logout goes
 * through a confirm dialog and a network request, and the local session is cleared only when that
 * request succeeds.
 */
package goldfinger.btten.com.ui.fragment.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.user.ActivationNumberActivity;
import goldfinger.btten.com.ui.activity.user.CollectActivity;
import goldfinger.btten.com.ui.activity.user.CurriculumStateActivity;
import goldfinger.btten.com.ui.activity.user.FeedbackActivity;
import goldfinger.btten.com.ui.activity.user.LoginActivity;
import goldfinger.btten.com.ui.activity.user.ModifyUseNameActivity;
import goldfinger.btten.com.ui.activity.user.MoreActivity;
import goldfinger.btten.com.ui.activity.user.PayRecordActivity;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

/**
 * 描述:个人中心
 */
public class MineFragment extends BaseSupportFragment {
    //登录注册
    private TextView mTv_login_register;
    //用户名
    private TextView mTv_username;
    //激活
    private Button mBtn_mine_activatio;
    //课程状态
    private ImageView mIv_mine_curriculum_state;
    //缴费
    private ImageView mIv_mine_pay_record;
    //收藏
    private ImageView mIv_mine_collec;
    //意见反馈
    private ImageView mIv_mine_back;
    //咨询
    private ImageView mIv_mine_contact;
    //更多
    private ImageView mIv_mine_more;
    //退出登录
    private TextView mBtn_mine_logout;
    //退出登录确认
    private AlertDialog askLogoutDialog;
    //咨询提示
    private AlertDialog askZiXunDialog;

    /**
     * Layout must contain every view id looked up in initView, or the lookups there yield null and
     * the first setText or setOnClickListener fails.
     */
    @Override
    protected int getLayoutResId() {return R.layout.fragment_mine;}

    /**
     * Fills the view fields that changeLoginShow and the click listener use, so it must run before
     * initData or onSupportVisible touch them, or those calls hit null.
     */
    @Override
    protected void initView() {
        mTv_login_register = findView(R.id.tv_login_register);
        mTv_username = findView(R.id.tv_username);
        mBtn_mine_activatio = findView(R.id.btn_mine_activatio);
        mIv_mine_curriculum_state = findView(R.id.iv_mine_curriculum_state);
        mIv_mine_pay_record = findView(R.id.iv_mine_pay_record);
        mIv_mine_collec = findView(R.id.iv_mine_collec);
        mIv_mine_back = findView(R.id.iv_mine_back);
        mIv_mine_contact = findView(R.id.iv_mine_contact);
        mIv_mine_more = findView(R.id.iv_mine_more);
        mBtn_mine_logout = findView(R.id.btn_mine_logout);
    }
    @Override
    protected void initData() {
        // Sets the first login or logout layout as soon as the views exist.
        changeLoginShow();
    }

    @Override
    protected void initListener() {
        // Every clickable view shares one listener, and that listener picks the action by view id.
        mTv_login_register.setOnClickListener(onClickListener);
        mTv_username.setOnClickListener(onClickListener);
        mBtn_mine_activatio.setOnClickListener(onClickListener);
        mIv_mine_curriculum_state.setOnClickListener(onClickListener);
        mIv_mine_pay_record.setOnClickListener(onClickListener);
        mIv_mine_collec.setOnClickListener(onClickListener);
        mIv_mine_back.setOnClickListener(onClickListener);
        mIv_mine_contact.setOnClickListener(onClickListener);
        mIv_mine_more.setOnClickListener(onClickListener);
        mBtn_mine_logout.setOnClickListener(onClickListener);
    }

    @Override
    public void searchClick() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Redraws each time the fragment becomes visible, so a login or logout done in another
        // activity shows up on return.
        changeLoginShow();
    }

    View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The login/register text is only visible when logged out, so it opens
                // LoginActivity without checking.
                case R.id.tv_login_register:
                    jump(LoginActivity.class,getActivity());
                    break;
                case R.id.tv_username:
                    // The cases that check the session follow one pattern: when logged in they
                    // open the target screen, otherwise LoginActivity.
                    if(UserUtils.isLogin()) {
                        jump(ModifyUseNameActivity.class,getActivity());
                    }else {
                        jump(LoginActivity.class,getActivity());
                    }
                    break;
                case R.id.btn_mine_activatio:
                    if(UserUtils.isLogin()) {
                        jump(ActivationNumberActivity.class,getActivity());
                    }else {
                        jump(LoginActivity.class,getActivity());
                    }
                    break;
                case R.id.iv_mine_curriculum_state:
                    if(UserUtils.isLogin()) {
                        jump(CurriculumStateActivity.class,getActivity());
                    }else {
                        jump(LoginActivity.class,getActivity());
                    }
                    break;
                case R.id.iv_mine_pay_record:
                    if(UserUtils.isLogin()) {
                        jump(PayRecordActivity.class,getActivity());
                    }else {
                        jump(LoginActivity.class,getActivity());
                    }
                    break;
                case R.id.iv_mine_collec:
                    if(UserUtils.isLogin()) {
                        jump(CollectActivity.class,getActivity());
                    }else {
                        jump(LoginActivity.class,getActivity());
                    }
                    break;
                case R.id.iv_mine_back:
                    if(UserUtils.isLogin()) {
                        jump(FeedbackActivity.class,getActivity());
                    }else {
                        jump(LoginActivity.class,getActivity());
                    }
                    break;
                case R.id.iv_mine_contact:
                    // Built once and cached, then reused on later taps; the positive button
                    // dismisses the cached instance.
                    if (askZiXunDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("请咨询当地分部老师!");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                askZiXunDialog.dismiss();
                            }
                        });
                        askZiXunDialog = builder.create();
                    }
                    askZiXunDialog.show();
                    break;
                case R.id.iv_mine_more:
                    // More is reachable without a login.
                    jump(MoreActivity.class,getActivity());
                    break;
                case R.id.btn_mine_logout:
                    // One button serves both states: changeLoginShow sets its label, so logged in
                    // it asks to confirm logout, and logged out it opens the login screen.
                    if(UserUtils.isLogin()) {
                        showLogoutDialog();
                    }else {
                        jump(LoginActivity.class,getActivity());
                    }
                    break;
            }
        }
    };

    /**
     * 退出登录确认对话框
     */
    private void showLogoutDialog() {
        // Built once and reused; both buttons refer to the cached field, so it must be assigned
        // before the dialog is shown.
        if (askLogoutDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("您确定要退出吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming only starts the server request; local user data stays until
                    // logoutjsonCallBack reports success.
                    logout();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    askLogoutDialog.dismiss();
                }
            });
            askLogoutDialog = builder.create();
        }
        askLogoutDialog.show();
    }
    private void logout() {
        // Sends the current user id; the loading indicator and the result are handled by
        // logoutjsonCallBack.
        HttpManager.logout(this,UserUtils.getUserid(),logoutjsonCallBack);
    }
    /**
     * onStart shows a loading message and onFinish hides it, so the indicator is cleared whether
     * the request succeeds or fails.
     */
    JsonCallBack<ResponeBean> logoutjsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad("注销中,请稍后");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean bean) {
            //注销本地用户
            UserUtils.logOff();
            // Must run after UserUtils.logOff() so that isLogin() reports false and the logged-out
            // layout is shown.
            changeLoginShow();
            // Shows the info text from the server response, using the application instance as
            // context.
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, bean.getInfo());
        }

        @Override
        public void onCallBackError(String msg) {
            // On failure the local session is left as is, and only the error message is shown.
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, msg);
        }
    };


    /**
     * 用户显示改变
     */
    private void changeLoginShow() {
        //如果为登录状态
        if (UserUtils.isLogin()) {
            // Logged in: the stored name replaces the login/register entry, and the button reads
            // as logout.
            mTv_username.setText(UserUtils.getUsername());
            mTv_username.setVisibility(View.VISIBLE);
            mTv_login_register.setVisibility(View.GONE);
            mBtn_mine_logout.setText("注销");
        } else {
            // The name is cleared as well as hidden, so no previous user's name remains in the
            // view.
            mTv_username.setText("");
            mTv_username.setVisibility(View.GONE);
            mTv_login_register.setVisibility(View.VISIBLE);
            mBtn_mine_logout.setText("登录");
        }
    }
}
