/*
 * Holds the preference keys used with SPUtils; UserUtils keeps login state under USERID and
 * USER_NAME.
 */
package torvivik.btten.com.commonutils;

public interface SPConstant {


    String APP_UUID_SPKEY = "APP_UUID_SPKEY";

    String LOGIN_IS_AGREE = "LOGIN_IS_AGREE";

    String NEAREST_STOREID = "NEAREST_STOREID";

    String IS_OPENED = "IS_OPENED";

    String IS_AGREE = "IS_AGREE";

    String USERID = "USERID";

    String USER_NAME = "USER_NAME";
}
