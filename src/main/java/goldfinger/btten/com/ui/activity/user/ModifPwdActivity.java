/*
 * Changes the logged-in user's password. The toolbar confirm action validates the old, new and
 * repeated passwords and sends them with the stored user id. On success the screen sends a logout
 * request, clears the local session, and opens the login screen with START_LOGIN_IS_MODIFPWD set
 * to true. It then returns result code 9009 and finishes. The loading indicator appears in the
 * change request's onStart and is hidden either in its error handler or, on success, in the logout
 * callback's onFinish.
 */
package goldfinger.btten.com.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.SearchInputView;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

public class ModifPwdActivity extends ToolBarActivity {


    private SearchInputView siv_modif_pwd_oldpwd;
    private SearchInputView siv_modif_pwd_newpwd;
    private SearchInputView siv_modif_pwd_newpwdagin;

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.modif_psd_title));
        setRightText(GoldfingerApplication.applicationInstance.getResources().getString(R.string.confirm));
        siv_modif_pwd_oldpwd = findView(R.id.siv_modif_pwd_oldpwd);
        siv_modif_pwd_newpwd = findView(R.id.siv_modif_pwd_newpwd);
        siv_modif_pwd_newpwdagin = findView(R.id.siv_modif_pwd_newpwdagin);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {
        // Checks run in order and stop at the first failure. Any empty field gives one shared
        // toast, then a mismatch is reported, then a new password equal to the old one, then a
        // length outside 6 to 16. For example, old "abc123" with new "abc123" typed twice passes
        // the first two checks and fails the third.
        String oldpwd = siv_modif_pwd_oldpwd.getInputText();
        String newPwd = siv_modif_pwd_newpwd.getInputText();
        String newPwdAgin = siv_modif_pwd_newpwdagin.getInputText();
        if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdAgin)) {
            CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.input_cant_empty));
            return;
        }
        if (!newPwd.equals(newPwdAgin)) {
            CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.newpwd_cant_canfim));
            return;
        }
        if (newPwd.equals(oldpwd)) {
            CommonUtils.showToast(getApplicationContext(), "新密码不能与旧密码相同");
            return;
        }
        if (newPwd.length() < 6) {
            CommonUtils.showToast(getApplicationContext(), "密码不少6位");
            return;
        }
        if (newPwd.length() > 16) {
            CommonUtils.showToast(getApplicationContext(), "密码不大于16位");
            return;
        }
        // Sends the repeated password as well as the new one, after confirming locally that they
        // match.
        HttpManager.getModifyPsd(this, UserUtils.getUserid(), oldpwd, newPwd, newPwdAgin, responeBeanJsonCallBack);
    }

    /**
     * Has no onFinish, so a successful change leaves the indicator up. The logout callback's
     * onFinish ends it instead.
     */
    JsonCallBack<ResponeBean> responeBeanJsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad("修改中,请稍后");
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, "修改成功，请重新登录");
            // The logout request is only sent from here. The login screen opens without waiting
            // for its response, so the local session is cleared here, whether the server logout
            // succeeds or fails, and a late response cannot clear a login made meanwhile.
            logout();//修改密码成功后，退出当前登录账号
            // logout() has already read UserUtils.getUserid() for its request, so that request
            // carries the id held before logOff runs.
            UserUtils.logOff();
            Bundle bundle = new Bundle();
            bundle.putBoolean("START_LOGIN_IS_MODIFPWD", true);
            jump(LoginActivity.class, bundle, false);
            // Set before finish so a caller that started this screen for a result receives 9009.
            setResult(9009);
            finish();
        }

        @Override
        public void onCallBackError(String error) {
            endLoad();
            CommonUtils.showToast(getApplicationContext(), error);
        }
    };

    private void logout() {
        HttpManager.logout(this, UserUtils.getUserid(), logoutjsonCallBack);
    }

    /**
     * Success and error are both ignored here. This callback's only job is ending the loading
     * indicator once the logout request completes, whatever its outcome.
     */
    JsonCallBack<ResponeBean> logoutjsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {

        }

        @Override
        public void onCallBackError(String error) {

        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modif_pwd;
    }
}
