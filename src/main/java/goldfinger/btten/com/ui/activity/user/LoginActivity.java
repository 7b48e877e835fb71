/*
 * Signs a user in with phone number and password, and links to registration, password reset and
 * the agreement pages. The login button sends a request only when the agreement box is checked and
 * both fields are filled. loginRegistBeanJsonCallBack handles the reply: it stores the first
 * returned user through UserUtils.loginSuccess and closes the screen. initData reads a flag from
 * the launching intent that marks a launch following a password change. In that case a successful
 * login also switches the home screen to its homepage fragment. Every tap is routed by view id
 * through the single onClick.
 */
package goldfinger.btten.com.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import goldfinger.btten.com.ui.base.ActivitySupport;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.SearchInputView;
import torvivik.btten.com.httpbean.LoginRegistBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;
import torvivik.btten.com.spannabletext.ITextListener;
import torvivik.btten.com.spannabletext.SpannableText;

import java.util.List;

public class LoginActivity extends ActivitySupport implements ITextListener {

    private TextView tv_go_to_regist;
    private SearchInputView mSiv_login_phone;
    private SearchInputView mSiv_login_pwd;
    private Button mBtn_login;
    private CheckBox mCbAcLoginAgreeprotocol;
    private TextView mTvLoginProtocolName;
    private String phoneNumber;
    private String passworld;
    /**
     * Defaults to false and becomes true only when the launching extras carry
     * START_LOGIN_IS_MODIFPWD set to true, as ModifPwdActivity sends.
     */
    private boolean start_login_is_modifpwd;//是否为修改完密码后启动登录界面
    private TextView tv_ac_login_forgetpsd;

    @Override
    protected void initView() {
        tv_go_to_regist = findView(R.id.tv_go_to_regist);
        mSiv_login_phone = findViewById(R.id.siv_login_phone);
        mSiv_login_pwd = findViewById(R.id.siv_login_pwd);
        tv_ac_login_forgetpsd = findViewById(R.id.tv_ac_login_forgetpsd);
        mBtn_login = findViewById(R.id.btn_login);
        mCbAcLoginAgreeprotocol = findViewById(R.id.cb_ac_login_agreeprotocol);
        mTvLoginProtocolName = findViewById(R.id.tv_login_protocol_name);
        // Must run after mTvLoginProtocolName is looked up, because initSpannableText attaches the
        // built text to that view.
        initSpannableText();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListener() {
        tv_go_to_regist.setOnClickListener(this);
        mBtn_login.setOnClickListener(this);
        tv_ac_login_forgetpsd.setOnClickListener(this);
        mCbAcLoginAgreeprotocol.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        // With no extras at all, the flag keeps its default of false.
        if(bundle!=null)
        start_login_is_modifpwd=bundle.getBoolean("START_LOGIN_IS_MODIFPWD",false);
        // Passes a color, the full go-to-register sentence and the register word to
        // matcherSearchText, and uses the result as the link's text.
        tv_go_to_regist.setText(CommonUtils.matcherSearchText(getResources().getColor(R.color.text_tvcolor_91a627),
                getResources().getString(R.string.go_to_regist),getResources().getString(R.string.regist)));
    }

    /**
     * Builds the agreement line from the full sentence and two bracketed targets, each paired by
     * position with an address. Because this activity is passed as the listener, taps on either
     * target arrive in onClickText.
     */
    private void initSpannableText() {
        SpannableText spannableText = new SpannableText(this, this);
        spannableText.setParam("《用户协议》和《隐私政策》", "《用户协议》", "《隐私政策》",
                "http://app.example/gold_finger/introduction/protocol.html?tdsourcetag=s_pctim_aiomsg", "http://app.example/gold_finger/introduction/privacy.htm");
        spannableText.setTargetStyle(R.color.pop_adapter_item_tv_productname_color, false);
        spannableText.setTextView(mTvLoginProtocolName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_to_regist:
                jump(RegistActivity.class);
                // Login closes after opening registration, while the forgot-password branch leaves
                // it open underneath.
                finish();
                break;
            case R.id.btn_login:
                // The agreement box is checked before the fields are even read, so an unchecked
                // box blocks login whatever was typed.
                if (!mCbAcLoginAgreeprotocol.isChecked()) {
                    CommonUtils.showToast(this, "请阅读并同意协议后继续");
                    return;
                }
                phoneNumber = mSiv_login_phone.getInputText();
                passworld = mSiv_login_pwd.getInputText();
                if (TextUtils.isEmpty(phoneNumber)) {
                    // Validation toasts here use the application context, not the activity.
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(passworld)) {
                    CommonUtils.showToast(GoldfingerApplication.applicationInstance, "请输入密码");
                    return;
                }
                HttpManager.loginRequest(this, phoneNumber, passworld, loginRegistBeanJsonCallBack);
                break;
            case R.id.tv_ac_login_forgetpsd:
                jump(ForgetPsdActivity.class);
                break;
            case R.id.cb_ac_login_agreeprotocol:
                // Each tap on the box saves its new checked state under LOGIN_IS_AGREE, whether it
                // was just checked or unchecked.
                SPUtils.put(this, "LOGIN_IS_AGREE", mCbAcLoginAgreeprotocol.isChecked());
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity, the same object given to loginRequest, to
        // HttpManager.removeRequest after the base teardown.
        HttpManager.removeRequest(this);
    }

    JsonCallBack<LoginRegistBean> loginRegistBeanJsonCallBack = new JsonCallBack<LoginRegistBean>(LoginRegistBean.class) {
        @Override
        public void onStart(Request<LoginRegistBean, ? extends Request> request) {
            super.onStart(request);
            startLoad("登录中,请稍后");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(LoginRegistBean loginRegistBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, loginRegistBean.getInfo());
            List<LoginRegistBean.DataBean> dataBeanList = loginRegistBean.getData();
            // If the data list is null or empty, the info toast still shows, but no user is stored
            // and the screen stays open.
            if (dataBeanList != null && dataBeanList.size() != 0) {
                LoginRegistBean.DataBean dataBean = dataBeanList.get(0);
                UserUtils.loginSuccess(dataBean.getUser_id(), dataBean.getNickname());
                if(start_login_is_modifpwd){
                    // If no home activity instance is registered, the fragment switch is skipped
                    // and login still finishes.
                    if(GoldfingerApplication.homeActivityInstance!=null){
                        GoldfingerApplication.homeActivityInstance.changeFr(HomeActivity.FR_HOMEPAGE);
                    }
                }
                finish();
            }
        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, error);
        }
    };

    @Override
    public void onClickText(String url) {
        // Opens RegistProtocolActivity with the address paired to whichever target was tapped.
        RegistProtocolActivity.start(this, url);
    }
}
