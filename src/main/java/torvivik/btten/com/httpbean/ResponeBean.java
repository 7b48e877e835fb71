package torvivik.btten.com.httpbean;

/**
 * The envelope every server reply shares: status 1 is success, any other status is an error whose
 * text is info. need_login 1 tells the app that the user it sent is no longer logged in on the
 * server; a missing key reads as 0.
 */
public class ResponeBean {
    private int status;
    private String info;
    private int need_login;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public boolean needLogin() {
        return need_login == 1;
    }
}
