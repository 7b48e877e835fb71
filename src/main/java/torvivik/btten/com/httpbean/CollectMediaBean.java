/*
 * Wraps a response's data object, which carries two lists: one of CollectBroadCatTeachingBean
 * records and one of CollectMusicBean records, each read and written through getters and setters.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

public class CollectMediaBean extends ResponeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating it with new needs an enclosing CollectMediaBean
     * instance; both lists stay null until set.
     */
    public class DataBean {
        List<CollectBroadCatTeachingBean> teaching_list;
        List<CollectMusicBean> chapter_list;

        public List<CollectBroadCatTeachingBean> getTeaching_list() {
            return teaching_list;
        }

        public void setTeaching_list(List<CollectBroadCatTeachingBean> teaching_list) {
            this.teaching_list = teaching_list;
        }

        public List<CollectMusicBean> getChapter_list() {
            return chapter_list;
        }

        public void setChapter_list(List<CollectMusicBean> chapter_list) {
            this.chapter_list = chapter_list;
        }
    }
}
