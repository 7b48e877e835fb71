package torvivik.btten.com.httpbean;

/**
 * Reply of Order/order. data is the order string handed unchanged to the pay SDK.
 */
public class PayDetailBean extends ResponeBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
