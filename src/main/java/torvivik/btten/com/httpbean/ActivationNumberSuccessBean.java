package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of serial/actived_list: the serials the user has activated, newest first.
 */
public class ActivationNumberSuccessBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * name is what the serial unlocked; time is when that activation stops being valid, as the
     * server formats it.
     */
    public static class DataBean {
        private String name;
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
