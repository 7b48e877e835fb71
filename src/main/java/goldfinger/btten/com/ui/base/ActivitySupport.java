/*
 * Base for the app's screens. onCreate sets the layout and then runs the subclass's setup steps in
 * a fixed order, so initListener can use views found in initView, and initData runs once listeners
 * are attached. It also shares one loading dialog and wraps starting other screens.
 */
package goldfinger.btten.com.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base screen: setContentView(getLayoutResId()), then initView, initListener and initData.
 */
public abstract class ActivitySupport extends FragmentActivity implements View.OnClickListener {

    /**
     * Created on the first startLoad and reused afterwards. It is not cancelable, so the back key
     * does not close it; endLoad does.
     */
    private ProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView();
        initListener();
        initData();
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void startLoad() {
        startLoad(null);
    }

    protected void startLoad(String msg) {
        // A finishing screen shows no dialog.
        if (isFinishing()) return;
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setCancelable(false);
        }
        // The message is set on every call, so startLoad() passes null in place of any earlier
        // text.
        loadDialog.setMessage(msg);
        loadDialog.show();
    }

    /**
     * Safe with nothing showing and after the screen has gone.
     */
    protected void endLoad() {
        if (loadDialog != null && loadDialog.isShowing() && !isDestroyed()) loadDialog.dismiss();
    }

    /**
     * The load found nothing: the lists show their own empty views, so only the loading ends.
     */
    protected void setLoadEmpty() {
        endLoad();
    }

    protected void jump(Class<?> cls) {
        jump(cls, null, false);
    }

    protected void jump(Class<?> cls, boolean finishSelf) {
        jump(cls, null, finishSelf);
    }

    /**
     * With finishSelf, this screen closes after starting the next one, so pressing back does not
     * return to it.
     */
    protected void jump(Class<?> cls, Bundle bundle, boolean finishSelf) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        if (finishSelf) finish();
    }

    /**
     * The answer comes back to this activity's onActivityResult under requestCode.
     */
    protected void jump(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
