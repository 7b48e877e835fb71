/*
 * Edits the user's nickname. The field is prefilled from UserUtils.getUsername(), and the toolbar
 * confirm action sends the typed name with the stored user id. On success the new name is saved
 * under USER_NAME through SPUtils and the screen closes. On error a toast shows and the screen
 * stays open.
 */
package goldfinger.btten.com.ui.activity.user;

import android.text.TextUtils;

import com.lzy.okgo.request.base.Request;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.customview.SearchInputView;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

public class ModifyUseNameActivity extends ToolBarActivity {

    private SearchInputView siv_modify_username;
    /**
     * Captured when confirm is tapped, so the name saved on success is the one sent, even if the
     * field is edited while the request is in flight.
     */
    private String nickName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_use_name;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.modify_usernamr));
        setRightText(GoldfingerApplication.applicationInstance.getResources().getString(R.string.confirm));
        siv_modify_username = findView(R.id.siv_modify_username);
    }

    @Override
    protected void initData() {
        siv_modify_username.setInputtext(UserUtils.getUsername());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {
        nickName = siv_modify_username.getInputText();
        // TextUtils.isEmpty rejects only null or zero-length text, so a name made only of spaces
        // is still sent.
        if(TextUtils.isEmpty(nickName)){
            CommonUtils.showToast(GoldfingerApplication.applicationInstance,getResources().getString(R.string.input_cant_empty));return;
        }
        HttpManager.getModifyUserInfo(this, UserUtils.getUserid(),nickName,responeBeanJsonCallBack);
    }
    JsonCallBack<ResponeBean> responeBeanJsonCallBack=new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            // Uses the no-argument form, unlike the other screens, which pass a message.
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance,responeBean.getInfo());
            // The local copy is updated only after the server reports success, so a failed request
            // leaves the stored name unchanged.
            SPUtils.put(LibaryApplication.libaryApplication, "USER_NAME",nickName);
            finish();
        }

        @Override
        public void onCallBackError(String error) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance,error);
        }
    };
}
