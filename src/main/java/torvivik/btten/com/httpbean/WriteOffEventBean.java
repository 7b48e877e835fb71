/*
 * Carries a single login flag, set only by its constructor; it has no getter.
 */
package torvivik.btten.com.httpbean;

public class WriteOffEventBean {
    private boolean isLogin;

    public WriteOffEventBean() {
    }

    public WriteOffEventBean(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
