/*
 * Registration form with phone, SMS code, password, confirmation and an agreement checkbox. The
 * code button sends a code request for the entered phone. While that request is in flight a flag
 * blocks repeat taps, and a success starts the button's countdown. The register button checks the
 * agreement box, empty fields, matching passwords and a 6 to 16 character length, in that order,
 * before sending the registration request. On success, the first returned record logs the user in
 * and the screen closes. The agreement line is rich text whose two titles open the matching page
 * through onClickText, and onDestroy asks HttpManager to remove this activity's requests.
 */
package goldfinger.btten.com.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.ui.base.ActivitySupport;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.GetYzmButtonView;
import torvivik.btten.com.customview.SearchInputView;
import torvivik.btten.com.httpbean.LoginRegistBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;
import torvivik.btten.com.spannabletext.ITextListener;
import torvivik.btten.com.spannabletext.SpannableText;

import java.util.List;

/**
 * 功能：
 * 注册界面
 */

public class RegistActivity extends ActivitySupport implements ITextListener {

    private SearchInputView mSiv_regist_phone;
    private SearchInputView mSiv_regist_yzm;
    private GetYzmButtonView mGbv_regist_getyzm;
    private SearchInputView mSiv_regist_pwd;
    private SearchInputView mSiv_regist_confirpwd;
    private Button mBtn_regist;
    private CheckBox mCb_ac_regist_agreeprotocol;
    private TextView mTv_protocol_name;
    private TextView mTv_go_to_login;

    /**
     * False from the code request's onStart until its onFinish, so taps in between are ignored;
     * onFinish resets it whether the request succeeded or failed.
     */
    boolean getYzmClickable = true;

    View.OnClickListener getYZMClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the flag is false the tap is ignored with no message.
            if (getYzmClickable) {
                String phone = mSiv_regist_phone.getInputText();
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast(RegistActivity.this, "请输入手机号");
                    return;
                }

                // Only emptiness is checked here; the number's format is left to the server.
                HttpManager.getYZMCode(RegistActivity.this, UserUtils.getUserid(), phone, yzmCallback);
            }

        }
    };

    JsonCallBack<ResponeBean> yzmCallback = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(RegistActivity.this, responeBean.getInfo());
            // The countdown starts only on success, so after an error the button can be tapped
            // again at once.
            mGbv_regist_getyzm.startCountdown();
        }

        @Override
        public void onCallBackError(String mErrorMsg) {
            CommonUtils.showToast(RegistActivity.this, mErrorMsg);
        }

        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            getYzmClickable = false;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            getYzmClickable = true;
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView() {
        mSiv_regist_phone = findViewById(R.id.siv_regist_phone);
        mSiv_regist_yzm = findViewById(R.id.siv_regist_yzm);
        mGbv_regist_getyzm = findViewById(R.id.gbv_regist_getyzm);
        mSiv_regist_pwd = findViewById(R.id.siv_regist_pwd);
        mSiv_regist_confirpwd = findViewById(R.id.siv_regist_confirpwd);
        mBtn_regist = findViewById(R.id.btn_regist);
        mCb_ac_regist_agreeprotocol = findViewById(R.id.cb_ac_regist_agreeprotocol);
        mTv_protocol_name = findViewById(R.id.tv_protocol_name);
        mTv_go_to_login = findViewById(R.id.tv_go_to_login);
        initSpannableText();//富文本
    }

    @Override
    protected void initListener() {

        mGbv_regist_getyzm.setGetYZMClickListener(getYZMClickListener);
        // Both views go to this activity's own onClick, which branches on the view id.
        mBtn_regist.setOnClickListener(this);
        mTv_go_to_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Passes a color, the full prompt string and the login string to
        // CommonUtils.matcherSearchText and shows the text it returns.
        mTv_go_to_login.setText(
                CommonUtils.matcherSearchText(
                        getResources().getColor(R.color.text_tvcolor_91a627), getResources().getString(R.string.go_to_login), getResources().getString(R.string.login)
                )
        );
    }

    private void initSpannableText() {
        SpannableText spannableText = new SpannableText(this, this);

        // The two titles pair with URL_1 and URL_2 in that order, and a tap on either one comes
        // back through onClickText with its URL.
        spannableText.setParam("《用户协议》和《隐私政策》","《用户协议》","《隐私政策》", RegistProtocolActivity.URL_1, RegistProtocolActivity.URL_2);

        spannableText.setTargetStyle(R.color.pop_adapter_item_tv_productname_color, false);
        spannableText.setTextView(mTv_protocol_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_go_to_login:
                jump(LoginActivity.class);
                finish();
                break;

            case R.id.tv_protocol_name:
                jump(RegistProtocolActivity.class);
                break;

            case R.id.btn_regist: {
                // The agreement box is checked first, so no field errors show until it is ticked.
                boolean checked = mCb_ac_regist_agreeprotocol.isChecked();
                if (!checked) {
                    CommonUtils.showToast(RegistActivity.this, "请阅读并同意协议后继续");
                    return;
                }

                String phone = mSiv_regist_phone.getInputText();
                String yzm = mSiv_regist_yzm.getInputText();
                String pwd = mSiv_regist_pwd.getInputText();
                String confirpwd = mSiv_regist_confirpwd.getInputText();

                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast(RegistActivity.this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    CommonUtils.showToast(RegistActivity.this, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    CommonUtils.showToast(RegistActivity.this, "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(confirpwd)) {
                    CommonUtils.showToast(RegistActivity.this, "请确认密码");
                    return;
                }

                // Equality is checked before length; for example "12345" typed twice passes this
                // check and then fails the six-character minimum.
                if (!pwd.equals(confirpwd)) {
                    CommonUtils.showToast(RegistActivity.this, "两次输入的密码不同");
                    return;
                }

                // Both limits are inclusive: passwords of 6 and 16 characters pass, and 5 or 17
                // are refused.
                if (pwd.length() < 6) {
                    CommonUtils.showToast(RegistActivity.this, "密码不少6位");
                    return;
                }
                if (pwd.length() > 16) {
                    CommonUtils.showToast(RegistActivity.this, "密码不大于16位");
                    return;
                }

                //注册请求
                HttpManager.registRequest(this, phone, yzm, pwd, loginRegistBeanJsonCallBack);
            }
            break;
        }
    }

    JsonCallBack<LoginRegistBean> loginRegistBeanJsonCallBack = new JsonCallBack<LoginRegistBean>(LoginRegistBean.class) {
        @Override
        public void onStart(Request<LoginRegistBean, ? extends Request> request) {
            super.onStart(request);
            // The loading state spans the whole request; onFinish ends it after success or error.
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(LoginRegistBean loginRegistBean) {
            CommonUtils.showToast(RegistActivity.this, loginRegistBean.getInfo());
            List<LoginRegistBean.DataBean> data = loginRegistBean.getData();
            // With no user record the server message is still shown, but the user is not logged in
            // and the screen stays open.
            if (data == null || data.size() == 0) {
                return;
            }
            // Only the first record's id and nickname are saved as the logged-in user.
            UserUtils.loginSuccess(data.get(0).getUser_id(), data.get(0).getNickname());
            finish();
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(RegistActivity.this, errorMsg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's teardown, so no callback from this activity should touch its
        // views once it is gone.
        HttpManager.removeRequest(this);
    }

    @Override
    public void onClickText(String url) {
        // Opens the web page for whichever of the two titles was tapped.
        RegistProtocolActivity.start(this, url);
    }

}
