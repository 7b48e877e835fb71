/*
 * Shows an agreement page in an embedded web view. Callers go through start, which puts one of the
 * two URL constants in the "url" extra. initData reads it back and picks the toolbar title. A URL
 * containing "protocol.html" gets the user agreement title, and any other URL gets the privacy
 * policy title. It then loads the page with AgentWeb inside rl_regiest_protocol.
 */
package goldfinger.btten.com.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;

import goldfinger.btten.com.R;
import goldfinger.btten.com.ui.base.ToolBarActivity;

/**
 * 功能：
 * 注册协议
 */

public class RegistProtocolActivity extends ToolBarActivity {

    public static final String URL_1="http://app.example/gold_finger/introduction/protocol.html?tdsourcetag=s_pctim_aiomsg";
    public static final String URL_2="http://app.example/gold_finger/introduction/privacy.htm";

    public static void start(Context context,String url){
        Bundle bundle = new Bundle();
        // The "url" key must match the one initData reads.
        bundle.putString("url",url);

        Intent intent = new Intent(context,RegistProtocolActivity.class);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist_protocol;
    }

    @Override
    protected void initView() {
        setRightIvShowState(false);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Expects the extras written by start.
        String url = extras.getString("url");

        // For example, URL_1 contains "protocol.html" and so is titled as the user agreement,
        // while URL_2 gets the privacy title.
        if (url.contains("protocol.html")){
            setToolTitle("用户协议");
        }else {
            setToolTitle("隐私政策");
        }

        // AgentWeb fills the container at full size and shows its default progress indicator while
        // the page loads.
        AgentWeb.with(this)
                .setAgentWebParent((RelativeLayout) findView(R.id.rl_regiest_protocol), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected void iv_toolbar_searchClick() {

    }
}
