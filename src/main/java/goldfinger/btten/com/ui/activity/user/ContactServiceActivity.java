/*
 * Shows a contact-service screen built entirely from its layout. The code only sets the toolbar
 * title and calls setRightDontShow; it loads no data and registers no listeners.
 */
package goldfinger.btten.com.ui.activity.user;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

/**
 * 联系客服界面
 */

public class ContactServiceActivity extends ToolBarActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_service;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.ac_contact_service_title));
        setRightDontShow();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }
}
