/*
 * Carries one connectivity flag as the event posted on EventBus; the no-arg constructor leaves it
 * null rather than false.
 */
package torvivik.btten.com.network;

public class NetWorkStateBean {
    private  Boolean netWorkIsAvailable;

    public NetWorkStateBean() {
    }

    public NetWorkStateBean(Boolean netWorkIsAvailable) {
        this.netWorkIsAvailable = netWorkIsAvailable;
    }

    public Boolean getNetWorkIsAvailable() {
        return netWorkIsAvailable;
    }

    public void setNetWorkIsAvailable(Boolean netWorkIsAvailable) {
        this.netWorkIsAvailable = netWorkIsAvailable;
    }
}
