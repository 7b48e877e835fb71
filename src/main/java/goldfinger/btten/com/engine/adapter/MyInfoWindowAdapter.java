/*
 * Supplies the map with a custom info-window view for markers: getInfoWindow inflates a fresh
 * layout for each call and render fills its title and snippet text views, hiding whichever one is
 * empty.
 */
package goldfinger.btten.com.engine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import goldfinger.btten.com.R;

public class MyInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Activity activity;
    private View infoWindow = null;

    public MyInfoWindowAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        // When both texts are empty, no custom view is built and null is returned, so a marker
        // without text gets no custom window.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(snippet)) {
            return null;
        }
        // A new view is inflated on every call and stored in infoWindow, replacing the previous
        // one; render has to run after inflation because it looks up ids in that view.
        infoWindow = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(title, snippet, infoWindow);
       return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(String title, String snippet, View view) {
        // Empty fields are hidden with GONE rather than given empty text, so a marker with only a
        // title shows a single line; the layout must contain R.id.title and R.id.snippet text
        // views.
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (TextUtils.isEmpty(title)) {
            titleUi.setVisibility(View.GONE);
        } else {
            titleUi.setText(title);
        }

        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (TextUtils.isEmpty(snippet)) {
            snippetUi.setVisibility(View.GONE);
        } else {
            snippetUi.setText(snippet);
        }
    }
}
