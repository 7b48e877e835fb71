/*
 * Holds one page of circle posts under the shared ResponeBean envelope, one DataBean per post.
 * getData returns the bean's own list rather than a copy, so a caller that adds to it changes this
 * bean.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Circle/index: one page of circle posts.
 */
public class FingerRingBean extends ResponeBean {
    /**
     * Stays null until setData runs, and the getter hands back that null unchanged.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * content is HTML; view_cnt is the number of views counted by circle/view_record.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String cover;
        /**
         * Kept as the raw string given to setContent; no markup is parsed or altered here.
         */
        private String content;
        /**
         * create_time stays a String, so any date parsing, sorting or formatting happens where it
         * is read.
         */
        private String create_time;
        private int view_cnt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getView_cnt() {
            return view_cnt;
        }

        public void setView_cnt(int view_cnt) {
            this.view_cnt = view_cnt;
        }
    }
}
