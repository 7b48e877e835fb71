/*
 * JSON model of a campaign list reply: ResponeBean's shared fields plus a list of DataBean, each
 * holding one campaign's id, cover, title, start time and status.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Activity/index: one page of campaigns.
 */
public class ActivitiesBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * activity_status 0 means the campaign has ended; any other value is the number of days left.
     */
    public static class DataBean {
        /**
         * Identifies the campaign; the detail reply has no id field of its own.
         */
        private int id;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
    }
}
