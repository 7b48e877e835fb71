package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of SystemCourse/chapter_list: the free chapters and the paid chapters of one course. Both
 * lists are sent, empty when there are none.
 */
public class CourseMediaBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<MediaListBean> free_list;
        private List<MediaListBean> chapter_list;

        public List<MediaListBean> getFree_list() {
            return free_list;
        }

        public void setFree_list(List<MediaListBean> free_list) {
            this.free_list = free_list;
        }

        public List<MediaListBean> getChapter_list() {
            return chapter_list;
        }

        public void setChapter_list(List<MediaListBean> chapter_list) {
            this.chapter_list = chapter_list;
        }

        /**
         * A chapter as CollectMusicBean has it, with its duration. free is client state, set by the
         * list screen from the list the chapter came in.
         */
        public static class MediaListBean extends CollectMusicBean {
            private String duration;
            private boolean free;

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public boolean isFree() {
                return free;
            }

            public void setFree(boolean free) {
                this.free = free;
            }
        }
    }
}
