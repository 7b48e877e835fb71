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
         * type is the course type (1 system, 2 extended). free is client state, set by the list
         * screen from the list the chapter came in.
         */
        public static class MediaListBean {
            private int id;
            private int course_id;
            private int type;
            private String name;
            private String author;
            private String duration;
            private boolean free;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCourse_id() {
                return course_id;
            }

            public void setCourse_id(int course_id) {
                this.course_id = course_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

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
