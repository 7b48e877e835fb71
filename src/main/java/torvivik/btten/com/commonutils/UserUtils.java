/*
 * Keeps login state as a user id and name in SPUtils preferences, where an id of 0 means logged
 * out. Logging in or out also posts a WriteOffEventBean with true or false on the default
 * EventBus, so subscribers can react.
 */
package torvivik.btten.com.commonutils;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.httpbean.WriteOffEventBean;

import org.greenrobot.eventbus.EventBus;


public class UserUtils {

    public static void logOff() {
        SPUtils.put(LibaryApplication.libaryApplication, SPConstant.USER_NAME,"");
        // Storing 0 is what makes isLogin return false afterwards.
        SPUtils.put(LibaryApplication.libaryApplication,SPConstant.USERID,0);
        EventBus.getDefault().post(new WriteOffEventBean(false));
    }

    public static void loginSuccess(int userID,String username) {
        SPUtils.put(LibaryApplication.libaryApplication, SPConstant.USER_NAME,username);
        SPUtils.put(LibaryApplication.libaryApplication,SPConstant.USERID,userID);
        EventBus.getDefault().post(new WriteOffEventBean(true));
    }

    public static boolean isLogin() {
        // A missing key defaults to 0, so a fresh install counts as logged out.
        return 0 != SPUtils.getInt(LibaryApplication.libaryApplication,SPConstant.USERID,0);
    }

    public static int getUserid() {
        return  SPUtils.getInt(LibaryApplication.libaryApplication,SPConstant.USERID,0);
    }

    public static String getUsername() {
        return SPUtils.getString(LibaryApplication.libaryApplication,SPConstant.USER_NAME);
    }
}
