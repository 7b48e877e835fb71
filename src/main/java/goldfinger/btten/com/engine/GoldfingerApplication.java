package goldfinger.btten.com.engine;

import goldfinger.btten.com.ui.activity.home.HomeActivity;

import torvivik.btten.com.LibaryApplication;

/**
 * The manifest's application. The SDKs start later, through initSDK, once the user has agreed.
 */
public class GoldfingerApplication extends LibaryApplication {

    public static GoldfingerApplication applicationInstance;
    /**
     * Set by HomeActivity, so other screens can switch its tabs.
     */
    public static HomeActivity homeActivityInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationInstance = this;
    }
}
