package torvivik.btten.com.httpbean;

/**
 * Reply of Circle/detail. detail is the URL of the post's page, loaded in a WebView.
 */
public class FingerRingDetailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String detail;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
