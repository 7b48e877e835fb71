/*
 * Shows each collected track's name and author in a row. Taps on its collect icon go to the
 * adapter's item child click listener.
 */
package goldfinger.btten.com.engine.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.httpbean.CollectMusicBean;

public class CollectMusicListAdapter extends BaseQuickAdapter<CollectMusicBean, BaseViewHolder> {
    public CollectMusicListAdapter() {
        super(R.layout.adapter_music_teaching);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectMusicBean item) {
        helper.setText(R.id.tv_ad_collect_teaching_item_name, item.getName());
        helper.setText(R.id.tv_ad_collect_teaching_item_playername, item.getAuthor());
        helper.addOnClickListener(R.id.iv_ad_collect_music_item_collect);
    }
}
