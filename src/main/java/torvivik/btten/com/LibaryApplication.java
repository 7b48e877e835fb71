/*
 * An application class that stores itself in a static field at creation and offers initSDK, which
 * sets up the app's libraries when called; onCreate itself does not call it. initSDK clears the
 * stored coordinates, installs the video player's media engine, registers a connectivity receiver,
 * initialises HTTP, location and JPush, and creates the WeChat API object that getWXAPI returns.
 */
package torvivik.btten.com;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import torvivik.btten.com.commonutils.LocationUtils;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.mediaplayer.jzvd.JZAliYunSystem;
import torvivik.btten.com.mediaplayer.jzvd.JzvdStd;
import torvivik.btten.com.network.NetworkBroadcastReceiver;

public class LibaryApplication extends MultiDexApplication{

    public static LibaryApplication libaryApplication;
    private IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned in onCreate so that initSDK, which passes this static field to the
        // location service, finds it set.
        libaryApplication = this;
    }

    public void initSDK() {
        resetData();
        JzvdStd.setMediaInterface(new JZAliYunSystem());
        startNetworkListener();
        HttpManager.httpInit();
        LocationUtils.getLocationServiceInstance().init(libaryApplication);
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        //推送
        JPushInterface.init(this);
        regiestWechat();
    }

    private void resetData() {
        //清空上一次保存的位置信息
        LocationUtils.put(LocationUtils.SELF_LATITUDE, "");
        LocationUtils.put(LocationUtils.SELF_LONGITUDE, "");
    }

    /**
     * 开启网络状态变化的监听
     */
    private void startNetworkListener() {
        IntentFilter filter = new IntentFilter();
        // 添加网络变化的Action
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册我们自定义的广播
        registerReceiver(new NetworkBroadcastReceiver(), filter);
    }

    /**
     * This returns null until initSDK has run regiestWechat.
     */
    public IWXAPI  getWXAPI() {
       return api;
    }

    private void regiestWechat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
// 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
