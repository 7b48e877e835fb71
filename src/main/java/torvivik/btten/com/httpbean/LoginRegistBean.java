/*
 * Carries the login or register reply, with status and info from ResponeBean. data is a list even
 * though one user is read from it, so that user is getData().get(0), which throws
 * IndexOutOfBoundsException on an empty list and needs data to be non-null.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Login/login and Login/register. The logged-in user is the first entry of data.
 */
public class LoginRegistBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int user_id;
        private String nickname;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
