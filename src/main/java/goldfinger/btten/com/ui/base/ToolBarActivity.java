/*
 * Wires the shared toolbar to abstract hooks. setContentView looks up the back, search, title and
 * right-text views and routes their taps to one dispatcher. Back finishes the screen. The right
 * icon and the right text both call iv_toolbar_searchClick, and the search bar calls
 * rl_toolbar_searchClick. The setters switch the right slot between the icon, the text or nothing.
 */
package goldfinger.btten.com.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import goldfinger.btten.com.R;

/**
 * A screen with the shared toolbar (layout_toolbar). Its views are bound right after
 * setContentView, so the helpers work in initView. They listen through a private listener, so a
 * subclass overriding onClick keeps its toolbar working.
 */
public abstract class ToolBarActivity extends ActivitySupport {

    private ImageView iv_toolbar_back, iv_toolbar_search;
    private TextView tv_toolbar_title, tv_toolbar_right;

    private final View.OnClickListener toolbarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toolbarClick(v);
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // Every layout passed here must contain all four toolbar ids and rl_toolbar_search, since
        // the lookups and listener calls below run unchecked.
        super.setContentView(layoutResID);
        iv_toolbar_back = findView(R.id.iv_toolbar_back);
        iv_toolbar_search = findView(R.id.iv_toolbar_search);
        tv_toolbar_title = findView(R.id.tv_toolbar_title);
        tv_toolbar_right = findView(R.id.tv_toolbar_right);
        iv_toolbar_back.setOnClickListener(toolbarListener);
        iv_toolbar_search.setOnClickListener(toolbarListener);
        tv_toolbar_right.setOnClickListener(toolbarListener);
        // The search bar container is looked up only to attach the listener; it is not kept.
        findViewById(R.id.rl_toolbar_search).setOnClickListener(toolbarListener);
    }

    @Override
    public void onClick(View v) {
        // Clicks from a subclass's own views that reach here go through the same dispatch, so they
        // do nothing unless they carry a toolbar id.
        toolbarClick(v);
    }

    private void toolbarClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.iv_toolbar_search:
            // Both right-hand views lead to one hook; setRightImgResource and setRightText decide
            // which one is visible.
            case R.id.tv_toolbar_right:
                iv_toolbar_searchClick();
                break;
            case R.id.rl_toolbar_search:
                rl_toolbar_searchClick();
                break;
        }
    }

    protected abstract void rl_toolbar_searchClick();

    /**
     * The right-hand action: the icon or the right text.
     */
    protected abstract void iv_toolbar_searchClick();

    protected void setToolTitle(String title) {
        tv_toolbar_title.setText(title);
    }

    protected void setLeftIvShowState(boolean show) {
        iv_toolbar_back.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setRightIvShowState(boolean show) {
        iv_toolbar_search.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setRightImgResource(int resId) {
        iv_toolbar_search.setImageResource(resId);
        setRightIvShowState(true);
    }

    /**
     * The text and the icon share the right slot. Showing the text hides the icon, but
     * setRightImgResource shows the icon and leaves the text as it was.
     */
    protected void setRightText(String text) {
        tv_toolbar_right.setText(text);
        tv_toolbar_right.setVisibility(View.VISIBLE);
        setRightIvShowState(false);
    }

    /**
     * Hides both right-hand views, leaving back and the search bar as the toolbar's tappable
     * views.
     */
    protected void setRightDontShow() {
        setRightIvShowState(false);
        tv_toolbar_right.setVisibility(View.GONE);
    }
}
