/*
 * Carries the SystemCourse/index reply as a list of course entries, with status, info and
 * need_login inherited from ResponeBean. getData returns the stored list itself, not a copy, so
 * changes to it show in the bean.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of SystemCourse/index: the system courses of one semester.
 */
public class CurriculumListBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * id and course_type are ints that stay 0 until set; cover is a String and stays null.
     */
    public static class DataBean {
        private int id;
        private int course_type;
        private String cover;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourse_type() {
            return course_type;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
