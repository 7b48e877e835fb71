/*
 * Shows the user's collections in two swipeable pages under a MagicIndicator tab strip. The class
 * does not use a shared toolbar helper, so initView sets up the toolbar views by hand: the title
 * is shown and the search and right-hand items are hidden. It then builds the ViewPager over two
 * fragments. The back icon's clicks are routed to this activity's onClick, which finishes the
 * screen.
 */
package goldfinger.btten.com.ui.activity.user;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.CommonViewPagerFragmentAdapter;
import goldfinger.btten.com.engine.adapter.mine.CollectNavigatorAdapter;
import goldfinger.btten.com.ui.base.ActivitySupportByFragment;
import goldfinger.btten.com.ui.base.BaseSupportFragment;
import goldfinger.btten.com.ui.fragment.home.collect.CollectBroadCatTeachingFragment;
import goldfinger.btten.com.ui.fragment.home.collect.CollectMusicFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 收藏界面
 */

public class CollectActivity extends ActivitySupportByFragment  {


    /**
     * Kept as a field because initListener attaches its click listener after initView has found
     * it.
     */
    private ImageView mIv_toolbar_back;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView() {
        mIv_toolbar_back = findViewById(R.id.iv_toolbar_back);
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        RelativeLayout rl_toolbar_search = findViewById(R.id.rl_toolbar_search);
        ImageView iv_toolbar_search = findViewById(R.id.iv_toolbar_search);
        TextView tv_toolbar_right = findViewById(R.id.tv_toolbar_right);

        tv_toolbar_title.setText(GoldfingerApplication.applicationInstance.getResources().getString(R.string.ac_collect_title));
        tv_toolbar_title.setVisibility(View.VISIBLE);
        rl_toolbar_search.setVisibility(View.GONE);
        iv_toolbar_search.setVisibility(View.GONE);
        tv_toolbar_right.setVisibility(View.GONE);

        //初始化界面 顶部tab
        initViewPager((MagicIndicator) findView(R.id.ac_collect_magic_indicator),
                (ViewPager) findView(R.id.ac_collect_view_pager));

    }

    /**
     * Page order follows fragmentList: index 0 is CollectBroadCatTeachingFragment and index 1 is
     * CollectMusicFragment. Tab titles come from CollectNavigatorAdapter, which is given the same
     * ViewPager.
     */
    private void initViewPager(MagicIndicator magicIndicator,ViewPager viewPager) {
        CollectNavigatorAdapter collectNavigatorAdapter = new CollectNavigatorAdapter(viewPager);


        List<BaseSupportFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CollectBroadCatTeachingFragment());
        fragmentList.add(new CollectMusicFragment());

        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        final CommonNavigator commonNavigator = new CommonNavigator(CollectActivity.this);
        commonNavigator.setAdapter(collectNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, never before the first or after
        // the last. The ColorDrawable has no colour set, so it acts as blank spacing of its
        // reported width.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable(){
            @Override
            public int getIntrinsicWidth() {
                // Converts 54 dp to pixels at the current screen density. For example, at density
                // 3.0 the gap between the two tabs is 162 px.
                return UIUtil.dip2px(GoldfingerApplication.applicationInstance,54);
            }
        });
        // Binding forwards the pager's scroll and selection events to the indicator, so the tab
        // highlight follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mIv_toolbar_back.setOnClickListener(this);
    }

    /**
     * Only the back icon is registered with this listener. Any other id falls through the switch
     * and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;

        }
    }

}
