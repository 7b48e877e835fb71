/*
 * Holds the search reply for one keyword, split into six lists by kind, inside the shared
 * ResponeBean envelope. Each list holds SearchDataBean entries, and each entry's type field
 * repeats its kind, so an entry keeps its kind after the lists are joined into one. getData
 * returns null until set, while the lists inside DataBean start empty.
 */
package torvivik.btten.com.httpbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of index/search: the matches of one keyword, grouped by kind.
 */
public class HomeSearchDataBean extends ResponeBean {
    /**
     * Not initialised, unlike the lists inside DataBean, so a reply without data leaves getData
     * returning null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The search screen adds all six lists without null checks, so they start empty.
     */
    public static class DataBean {
        /**
         * Each list starts as a fresh, empty ArrayList for every DataBean instance, so a list that
         * is never set stays empty and can be added to. That default lasts only until a setter
         * runs: every setter stores what it is given, null included, and every getter returns the
         * stored list, not a copy.
         */
        private List<SearchDataBean> activity_list = new ArrayList<>();
        private List<SearchDataBean> circle_list = new ArrayList<>();
        private List<SearchDataBean> extended_chapter = new ArrayList<>();
        private List<SearchDataBean> product_list = new ArrayList<>();
        private List<SearchDataBean> system_chapter = new ArrayList<>();
        private List<SearchDataBean> teaching_chapter = new ArrayList<>();

        public List<SearchDataBean> getActivity_list() {
            return activity_list;
        }

        public void setActivity_list(List<SearchDataBean> activity_list) {
            this.activity_list = activity_list;
        }

        public List<SearchDataBean> getCircle_list() {
            return circle_list;
        }

        public void setCircle_list(List<SearchDataBean> circle_list) {
            this.circle_list = circle_list;
        }

        public List<SearchDataBean> getExtended_chapter() {
            return extended_chapter;
        }

        public void setExtended_chapter(List<SearchDataBean> extended_chapter) {
            this.extended_chapter = extended_chapter;
        }

        public List<SearchDataBean> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<SearchDataBean> product_list) {
            this.product_list = product_list;
        }

        public List<SearchDataBean> getSystem_chapter() {
            return system_chapter;
        }

        public void setSystem_chapter(List<SearchDataBean> system_chapter) {
            this.system_chapter = system_chapter;
        }

        public List<SearchDataBean> getTeaching_chapter() {
            return teaching_chapter;
        }

        public void setTeaching_chapter(List<SearchDataBean> teaching_chapter) {
            this.teaching_chapter = teaching_chapter;
        }

        /**
         * type tells what was found: 1 system chapter, 2 extended chapter, 3 teaching chapter, 4
         * circle, 5 campaign, 6 product. For chapters id is the chapter id, with course_type and
         * course_id; otherwise id is the id of the circle, campaign or product. name and cover are
         * for display.
         */
        public static class SearchDataBean {
            /**
             * For a type 4, 5 or 6 entry, course_type and course_id carry nothing and stay 0
             * unless set; only the chapter types use them.
             */
            private int id;
            /**
             * For example, an entry with type 2, id 15 and course_id 3 names chapter 15 of course
             * 3, an extended chapter, while the same id 15 with type 6 names product 15.
             */
            private int type;
            private int course_type;
            private int course_id;
            private String name;
            private String cover;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getCourse_type() {
                return course_type;
            }

            public void setCourse_type(int course_type) {
                this.course_type = course_type;
            }

            public int getCourse_id() {
                return course_id;
            }

            public void setCourse_id(int course_id) {
                this.course_id = course_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }
}
