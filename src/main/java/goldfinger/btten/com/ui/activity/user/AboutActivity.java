/*
 * Shows an about screen: the toolbar gets its title with the search icon hidden, and initData
 * embeds an AgentWeb web view in the rl_introduceion container that loads a fixed introduction
 * page with the library's default progress indicator.
 */
package goldfinger.btten.com.ui.activity.user;

import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;

import goldfinger.btten.com.R;
import goldfinger.btten.com.ui.base.ToolBarActivity;

/**
 * 关于界面
 */

public class AboutActivity extends ToolBarActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setToolTitle(getResources().getString(R.string.about_title));
        //隐藏掉搜索按钮
        setRightIvShowState(false);

    }

    @Override
    protected void initData() {

        // The web view is added as a child sized MATCH_PARENT in both directions, so the
        // container's own layout decides how much of the screen the page takes.
        AgentWeb.with(this)
                .setAgentWebParent((RelativeLayout) findView(R.id.rl_introduceion), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("http://intro.example/gold_finger/introduction/?tdsourcetag=s_pctim_aiomsg");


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
