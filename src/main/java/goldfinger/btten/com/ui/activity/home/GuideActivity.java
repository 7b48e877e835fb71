/*
 * Shows a swipeable set of guide pages and then leads into the home screen. On creation it hides
 * the navigation bar, records the "IS_OPENED" flag that SplashActivity reads, and binds the pager
 * adapter and both listeners. The open button is visible only while the last page is selected.
 * Tapping it starts HomeActivity and closes the guide.
 */
package goldfinger.btten.com.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.adapter.GuideAcViewPagerAdapter;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.SPUtils;

public class GuideActivity extends Activity {

    private ViewPager ac_guide_vp;
    private ImageView iv_ac_guide_open;
    private GuideAcViewPagerAdapter guideAcViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        hideBottomUIMenu();

        // The flag is written as soon as the guide appears, so leaving before the last page still
        // counts as having opened the app.
        SPUtils.put(LibaryApplication.libaryApplication,"IS_OPENED", true);

        ac_guide_vp = findViewById(R.id.ac_guide_vp);
        iv_ac_guide_open = findViewById(R.id.iv_ac_guide_open);
        initVp();
        initListener();
    }

    /**
     * 初始化vp和数据
     */
    private void initVp() {
        guideAcViewPagerAdapter = new GuideAcViewPagerAdapter(GuideActivity.this);
        ac_guide_vp.setAdapter(guideAcViewPagerAdapter);
    }

    private void initListener() {
        ac_guide_vp.addOnPageChangeListener(simpleOnPageChangeListener);
        iv_ac_guide_open.setOnClickListener(onClickListener);
    }

    ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The button shows only when position + 1 equals the page count. With 3 pages,
            // position 2 shows it, and positions 0 and 1 make it INVISIBLE, so it keeps its space
            // in the layout.
            iv_ac_guide_open.setVisibility(guideAcViewPagerAdapter.getCount()== position+1?View.VISIBLE: View.INVISIBLE);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(GuideActivity.this, HomeActivity.class));
            // Finishing takes the guide off the back stack, so it does not sit under the home
            // screen.
            finish();
        }
    };

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        // The immersive sticky flag needs API 19, so older devices keep their navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
