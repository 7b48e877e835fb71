/*
 * Settings screen with rows for clearing the cache, about, user agreement, privacy policy,
 * checking for updates and changing the password. The base class drives it through getLayoutResId,
 * initView, initListener and initData: initView binds the rows, initListener gives every row one
 * shared click listener, and initData fills the cache-size and version labels. initData runs again
 * after the cache is cleared, so the size label shows the new total. The password row opens the
 * change-password screen with request code 9009, and onActivityResult closes this screen when that
 * screen also answers 9009.
 */
package goldfinger.btten.com.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.DataCleanUtils;
import torvivik.btten.com.commonutils.UserUtils;

/**
 * 功能：
 * 更多界面
 */

public class MoreActivity extends ToolBarActivity {

    private RelativeLayout mRl_acmore_cleancatch;
    private TextView mTv_acmore_catch_text;
    private RelativeLayout mRl_acmore_about;
    private RelativeLayout mRl_acmore_update;
    private TextView mTv_acmore_update_version;
    private RelativeLayout mRl_acmore_modifpsd;
    private RelativeLayout mRl_acmore_user_agreement;
    private RelativeLayout mRl_acmore_privacy_policy;

    /**
     * One listener serves all six rows and branches on the clicked view's id, so a new row needs
     * both a case here and a setOnClickListener call in initListener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_acmore_cleancatch:
                    // The cache is cleared before the toast, and initData then recomputes the
                    // total so the label shows the size left after clearing.
                    DataCleanUtils.clearAllCache(getApplicationContext());
                    CommonUtils.showToast(getApplicationContext(), "清除缓存成功");
                    initData();
                    break;

                case R.id.rl_acmore_about:
                    jump(AboutActivity.class);
                    break;

                case R.id.rl_acmore_user_agreement:
                    RegistProtocolActivity.start(MoreActivity.this, RegistProtocolActivity.URL_1);
                    break;

                case R.id.rl_acmore_privacy_policy:
                    RegistProtocolActivity.start(MoreActivity.this, RegistProtocolActivity.URL_2);
                    break;

                case R.id.rl_acmore_update:
                    // The update check is handed to the Bugly Beta SDK; this class never sees its
                    // result.
                    Beta.checkUpgrade();
                    break;

                case R.id.rl_acmore_modifpsd:
                    // Users who are not logged in go to the login screen and this screen is
                    // closed, so they do not return here after logging in.
                    if (!UserUtils.isLogin()) {
                        jump(LoginActivity.class);
                        MoreActivity.this.finish();
                    } else {
                        // Request code 9009 matches the check in onActivityResult.
                        jump(ModifPwdActivity.class, 9009);
                    }

                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.ac_more_title));
        setRightDontShow();

        mRl_acmore_cleancatch = findViewById(R.id.rl_acmore_cleancatch);
        mTv_acmore_catch_text = findViewById(R.id.tv_acmore_catch_text);

        mRl_acmore_about = findViewById(R.id.rl_acmore_about);

        mRl_acmore_update = findViewById(R.id.rl_acmore_update);
        mTv_acmore_update_version = findViewById(R.id.tv_acmore_update_version);

        mRl_acmore_modifpsd = findViewById(R.id.rl_acmore_modifpsd);
        mRl_acmore_user_agreement = findView(R.id.rl_acmore_user_agreement);
        mRl_acmore_privacy_policy = findView(R.id.rl_acmore_privacy_policy);
    }

    @Override
    protected void initListener() {
        mRl_acmore_cleancatch.setOnClickListener(onClickListener);
        mRl_acmore_about.setOnClickListener(onClickListener);
        mRl_acmore_update.setOnClickListener(onClickListener);
        mRl_acmore_modifpsd.setOnClickListener(onClickListener);
        mRl_acmore_user_agreement.setOnClickListener(onClickListener);
        mRl_acmore_privacy_policy.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        // Computing the cache size may throw; the error is only printed and the label keeps its
        // previous text.
        try {
            String totalCacheSize = DataCleanUtils.getTotalCacheSize(this);
            mTv_acmore_catch_text.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionName = CommonUtils.getVersionName(this);
        mTv_acmore_update_version.setText(versionName);

    }

    /**
     * Both toolbar search hooks are required by the base class; this screen has no search, so they
     * do nothing.
     */
    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 9009; any other result, such as a plain back press from the password
        // screen, leaves this screen open.
        if (requestCode == 9009 && resultCode == 9009) {
            finish();
        }
    }
}
