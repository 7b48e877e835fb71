/*
 * Resets a password from a phone number, a verification code requested for that number, and a new
 * password typed twice. The code button sends a code request through HttpManager and starts the
 * button's countdown when that request succeeds. The toolbar confirm action checks all four fields
 * and then sends the reset request. Both requests report to JsonCallBack objects held in fields,
 * whose onStart and onFinish either toggle the code-button guard or show and hide the loading
 * indicator. The screen closes only after a successful reset.
 */
package goldfinger.btten.com.ui.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.GetYzmButtonView;
import torvivik.btten.com.customview.SearchInputView;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

public class ForgetPsdActivity extends ToolBarActivity  {

    private SearchInputView mSiv_forgetpsd_phone;
    private SearchInputView mSiv_forgetpsd_yzm;
    private GetYzmButtonView mGbv_forgetpsd_getyzm;
    private SearchInputView mSiv_forgetpsd_pwd;
    private SearchInputView mSiv_forgetpsd_confirpwd;
    /**
     * Guards the code button. It is false from a code request's onStart until its onFinish, so
     * taps in that span send nothing. It starts true, so the first tap goes through.
     */
    boolean getYzmClickable=true;

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.ac_forgetpsd_title));
        setRightText(GoldfingerApplication.applicationInstance.getResources().getString(R.string.confirm));
        mSiv_forgetpsd_phone = findViewById(R.id.siv_forgetpsd_phone);
        mSiv_forgetpsd_yzm = findViewById(R.id.siv_acforgetpsd_yzm);
        mGbv_forgetpsd_getyzm = findViewById(R.id.gbv_acforgetpsd_getyzm);
        mSiv_forgetpsd_pwd = findViewById(R.id.siv_acforgetpsd_pwd);
        mSiv_forgetpsd_confirpwd = findViewById(R.id.siv_acforgetpsd_pwdagin);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The code button uses its own listener hook rather than the activity's onClick, which
        // stays empty.
        mGbv_forgetpsd_getyzm.setGetYZMClickListener(getYZMClickListener);
    }

    View.OnClickListener getYZMClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the phone field matters for a code request. An empty phone shows a toast and
            // sends nothing; the other fields are not read here.
            if(getYzmClickable) {
                String phone = mSiv_forgetpsd_phone.getInputText();
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast(ForgetPsdActivity.this, "请输入手机号");
                    return;
                }
                // Sends the stored user id together with the typed phone number, and yzmCallback
                // receives the reply.
                HttpManager.getYZMCode(ForgetPsdActivity.this, UserUtils.getUserid(), phone, yzmCallback);
            }
        }
    };

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {
        // Runs its checks in order, and the first one that fails shows its toast and stops. Each
        // field must be non-empty, the two passwords must match, and the length must be 6 to 16
        // characters inclusive. For example, a matching 5-character password fails the minimum, 16
        // characters passes, and 17 fails the maximum.
        String phoneNumber = mSiv_forgetpsd_phone.getInputText();
        String yzm = mSiv_forgetpsd_yzm.getInputText();
        String newpwd = mSiv_forgetpsd_pwd.getInputText();
        String confirmpwd = mSiv_forgetpsd_confirpwd.getInputText();
        if(TextUtils.isEmpty(phoneNumber)){
            CommonUtils.showToast(this,"请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(yzm)){
            CommonUtils.showToast(this,"请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(newpwd)){
            CommonUtils.showToast(this,"请输入密码");
            return;
        }
        if(TextUtils.isEmpty(confirmpwd)){
            CommonUtils.showToast(this,"请确认密码");
            return;
        }
        // Equality is checked before length, so a mismatched pair reports the mismatch even if
        // both are too short.
        if(!newpwd.equals(confirmpwd)){
            CommonUtils.showToast(this,"两次输入的密码不同");
            return;
        }
        if(newpwd.length()<6){
            CommonUtils.showToast(this,"密码不少6位");
            return;
        }
        if(newpwd.length()>16){
            CommonUtils.showToast(this,"密码不大于16位");
            return;
        }
        HttpManager.forgetPassworld(this,phoneNumber,yzm,newpwd,forgetpsdjsonCallBack);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_psd_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the base teardown with this activity, the same object each request call
        // here passes first.
        HttpManager.removeRequest(this);
    }

    /**
     * Replies to the code request. The server's info text is shown as a toast on success, and the
     * error text on failure.
     */
    JsonCallBack<ResponeBean> yzmCallback=new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onCallBackSuccess(ResponeBean bean) {
            CommonUtils.showToast(ForgetPsdActivity.this, bean.getInfo());
            // The countdown starts only after a successful reply. After an error the button is
            // usable again once onFinish resets the guard.
            mGbv_forgetpsd_getyzm.startCountdown();
        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(ForgetPsdActivity.this, error);
        }

        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            getYzmClickable=false;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            getYzmClickable=true;
        }
    };

    /**
     * Keeps the loading indicator up from onStart to onFinish. A successful reset closes the
     * screen; an error leaves the typed fields in place so the user can retry.
     */
    JsonCallBack<ResponeBean> forgetpsdjsonCallBack=new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad("加载中,请稍后");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean bean) {
            CommonUtils.showToast(ForgetPsdActivity.this,bean.getInfo());
            finish();
        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(ForgetPsdActivity.this,error);
        }
    };

    @Override
    public void onClick(View view) {

    }
}
