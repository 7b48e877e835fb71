/*
 * Shows a fixed guide sequence with one image per page, taken from the guideAcPics resource array.
 * Page layouts are reused: destroyItem hands a removed view to mViewCache, and instantiateItem
 * takes from the cache before inflating a new layout. A ViewHolder kept in each view's tag saves
 * repeated findViewById lookups on reused views.
 */
package goldfinger.btten.com.engine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import goldfinger.btten.com.R;

import java.util.LinkedList;

/**
 * 功能：布局引导页的适配器
 */


public class GuideAcViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    //图片资源数组
    private static final int[] guideAcPics = {

            R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three,
            R.mipmap.guide_four
    };


    /**
     * Holds views removed by destroyItem; destroyItem clears it before adding, so it never holds
     * more than one view.
     */
    private LinkedList<View> mViewCache = new LinkedList<>();

    public GuideAcViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The page count follows the image array, so adding an image to it adds a page.
        return guideAcPics.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 返回item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        ViewHolder vh = null;
        // With an empty cache a new page is inflated, and its ImageView is looked up once and
        // stored in the tag.
        if (mViewCache.size() == 0) {

            view = View.inflate(mContext, R.layout.layout_viewpager_acguide, null);

            vh = new ViewHolder();
            vh.iv_viewpager_guide = view.findViewById(R.id
                    .iv_viewpager_guide);

            view.setTag(vh);
        } else {

            // A reused view takes the holder set in its tag when it was first inflated, so only
            // the image needs resetting.
            view = mViewCache.removeFirst();
            vh = (ViewHolder) view.getTag();
        }

        //为item的控件设置数据
        vh.iv_viewpager_guide.setImageResource(guideAcPics[position]);

        container.addView(view);
        return view;
    }

    /**
     * 销毁destroyItem()
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (mViewCache.size() > 0) {
            mViewCache.clear();

        }

        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    private final class ViewHolder {
        private ImageView iv_viewpager_guide;
    }
}
