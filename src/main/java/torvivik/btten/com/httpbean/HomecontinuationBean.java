package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Index/is_renew. info is the dialog title and each string of data one course to renew.
 * The server answers an error status when there is nothing to renew, so no dialog shows.
 */
public class HomecontinuationBean extends ResponeBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
