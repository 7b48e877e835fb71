/*
 * Builds a view intent that opens the first installed map app, checked in a fixed order by package
 * name, with the given point as the destination. Each URI puts latitude before longitude.
 */
package torvivik.btten.com.commonutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MapAppUtils {
    public static final String GAODEMAP = "com.autonavi.minimap";
    public static final String BAIDUMAP = "com.baidu.BaiduMap";
    public static final String TENGXUNMAP = "com.tencent.map";

    /**
     * Only the first installed app in the order below is used, even when several are present.
     */
    public static Intent openMapApp(Context context,double lat,double lng) {
        if (CommonUtils.isAppAvilible(context, GAODEMAP)){
            return  new Intent(Intent.ACTION_VIEW,  Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=" +
                    "&sname=我的位置&dlat="+String.valueOf(lat)+"&dlon="+String.valueOf(lng)+"&dname=目的地&dev=0&t=2"));
        }
        else if (CommonUtils.isAppAvilible(context, BAIDUMAP)){

            return  new Intent(Intent.ACTION_VIEW,  Uri.parse("baidumap://map/geocoder?location=" +
                   String.valueOf(lat)+","+String.valueOf(lng) ));
        }else if (CommonUtils.isAppAvilible(context,TENGXUNMAP)){

            return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=目的地&tocoord="+
                   String.valueOf(lat)+","+String.valueOf(lng)+"&policy=0&referer=appName"));
        }


        // Returned when none of the three apps is installed, so callers must check for null.
        return null;
    }
}
