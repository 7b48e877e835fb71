/*
 * Holds a list of items typed as HomeSearchDataBean's nested SearchDataBean, so both share one
 * item shape; the list is null until set.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/*搜索结果更多*/
public class HomeSearchMoreDataBean extends ResponeBean {

    private List<HomeSearchDataBean.DataBean.SearchDataBean> data;

    public List<HomeSearchDataBean.DataBean.SearchDataBean> getData() {
        return data;
    }

    public void setData(List<HomeSearchDataBean.DataBean.SearchDataBean> data) {
        this.data = data;
    }
}
