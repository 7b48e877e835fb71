/*
 * Listens for connectivity-change broadcasts, asks ConnectivityManager for the active network, and
 * posts a NetWorkStateBean on the default EventBus: false when there is no active network, true
 * otherwise. Broadcasts with any other action are ignored.
 */
package torvivik.btten.com.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class  NetworkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Only whether an active network exists is tested here, not whether it is connected,
            // so any non-null NetworkInfo posts true.
            if (networkInfo == null) {
                Log.d("networkings", "网络断开了");
                EventBus.getDefault().post(new NetWorkStateBean(false));
            } else {
                Log.d("networkings", "网络连接上了");
                EventBus.getDefault().post(new NetWorkStateBean(true));
            }
        }
    }
}
