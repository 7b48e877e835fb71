/*
 * Shows search results of mixed types as one flat list. Each row decides, from the row before it
 * in the data, whether to show a type header. setDatas and addDatas both store the keyword they
 * are given and use it to mark matches when rows bind, so rows bound later use the latest keyword.
 */
package goldfinger.btten.com.engine.adapter.search;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.httpbean.HomeSearchDataBean;

import java.util.List;

/**
 * Search results, one a row, the keyword marked in the name. The first row of each type carries
 * that type's title (rl_search_data_item_title, tapped for more of the type) unless
 * setNeedTypeTitle(false); the hosts listen to both parts as child clicks.
 */
public class HomeSearchDataListAdapter extends BaseQuickAdapter<HomeSearchDataBean.DataBean.SearchDataBean, BaseViewHolder> {

    private boolean needTypeTitle = true;
    private String keyword;

    public HomeSearchDataListAdapter() {
        super(R.layout.adapter_home_search_data_item);
    }

    public void setNeedTypeTitle(boolean needTypeTitle) {
        this.needTypeTitle = needTypeTitle;
    }

    public void setDatas(List<HomeSearchDataBean.DataBean.SearchDataBean> list, String keyword) {
        this.keyword = keyword;
        setNewData(list);
    }

    public void addDatas(List<HomeSearchDataBean.DataBean.SearchDataBean> list, String keyword) {
        this.keyword = keyword;
        addData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSearchDataBean.DataBean.SearchDataBean item) {
        // A header shows when a row starts a new run of a type. For types 1, 1, 2, rows 0 and 2
        // get headers. Rows of one type that are not next to each other each start a new run and
        // get a header again.
        int index = getData().indexOf(item);
        boolean showTitle = needTypeTitle && (index == 0 || getData().get(index - 1).getType() != item.getType());
        helper.getView(R.id.rl_search_data_item_title).setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // Types count from 1, so type 1 reads search_type_titles[0]. The title text is set even
        // when the header is hidden.
        helper.setText(R.id.tv_search_data_item_title, mContext.getResources().getStringArray(R.array.search_type_titles)[item.getType() - 1]);
        // Colours each occurrence of the keyword in the name with text_tvcolor_91a627.
        helper.setText(R.id.tv_search_data_item_name, CommonUtils.matcherSearchText(mContext.getResources().getColor(R.color.text_tvcolor_91a627), item.getName(), keyword));
        helper.addOnClickListener(R.id.rl_search_data_item_title);
        helper.addOnClickListener(R.id.rl_search_data_item_content);
    }
}
