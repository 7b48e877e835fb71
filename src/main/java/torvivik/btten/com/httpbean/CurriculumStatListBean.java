/*
 * Holds a data object with three lists of CurriculumStateListBean, kept apart only by the field
 * they sit in: system_list, extended_list and teaching_list.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/***
 * 用户全部课程列表返回数据
 */
public class CurriculumStatListBean extends ResponeBean {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a CurriculumStatListBean; each list is null
     * until its setter is called, and the three lists share one element type.
     */
    public static class DataBean {
        private List<CurriculumStateListBean> system_list;
        private List<CurriculumStateListBean> extended_list;
        private List<CurriculumStateListBean> teaching_list;

        public List<CurriculumStateListBean> getSystem_list() {
            return system_list;
        }

        public void setSystem_list(List<CurriculumStateListBean> system_list) {
            this.system_list = system_list;
        }

        public List<CurriculumStateListBean> getExtended_list() {
            return extended_list;
        }

        public void setExtended_list(List<CurriculumStateListBean> extended_list) {
            this.extended_list = extended_list;
        }

        public List<CurriculumStateListBean> getTeaching_list() {
            return teaching_list;
        }

        public void setTeaching_list(List<CurriculumStateListBean> teaching_list) {
            this.teaching_list = teaching_list;
        }
    }
}
