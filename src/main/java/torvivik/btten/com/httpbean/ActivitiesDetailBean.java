/*
 * JSON model of one campaign's detail reply: ResponeBean's shared fields plus a single DataBean.
 * The DataBean has the list entry's fields except the id, and adds a content body.
 */
package torvivik.btten.com.httpbean;

/**
 * Reply of Activity/detail.
 */
public class ActivitiesDetailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * content is HTML. activity_status follows ActivitiesBean: 0 ended, otherwise days left.
     */
    public static class DataBean {
        private String cover;
        private String title;
        /**
         * Kept as the server's string; nothing here parses it.
         */
        private String start_time;
        /**
         * Until it is set, the field holds 0, which reads as ended.
         */
        private int activity_status;
        /**
         * Holds HTML, so setting it as plain text would show the tags.
         */
        private String content;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
