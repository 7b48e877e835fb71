/*
 * Shows the user's stored position and nearby shops on an AMap map view. initView creates the
 * MapView, and initData takes its AMap, installs MyInfoWindowAdapter so shop markers can show
 * their names, registers with EventBus and draws the first position. Each redraw clears the map,
 * adds a self-location marker and centres the camera, then requests nearby shops, whose markers
 * are added when the JSON callback succeeds. A ParcelBean posted on the bus triggers a redraw only
 * while the fragment is visible, and onDestroy releases the map and unregisters.
 */
package goldfinger.btten.com.ui.fragment.home.parcel;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.engine.adapter.MyInfoWindowAdapter;
import goldfinger.btten.com.ui.base.BaseSupportFragment;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.LocationUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.httpbean.ParcelBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParcelMapShowFragment extends BaseSupportFragment {
    private MapView map_parcel_show;
    private AMap aMap;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_parcel_mapshow;
    }

    /**
     * Pauses the map while the fragment is hidden; onSupportVisible resumes it and asks for
     * location permission again.
     */
    public void onSupportInvisible() {
        super.onSupportInvisible();
        map_parcel_show.onPause();
    }

    public void onSupportVisible() {
        super.onSupportVisible();
        map_parcel_show.onResume();
        checkLocationPermission();
    }

    @Override
    protected void initView() {
        map_parcel_show = findView(R.id.map_parcel_show);
        // The MapView must get onCreate before getMap is used in initData; passing null means no
        // saved map state is restored.
        map_parcel_show.onCreate(null);
    }

    @Override
    protected void initData() {
        aMap = map_parcel_show.getMap();
        aMap.setInfoWindowAdapter(new MyInfoWindowAdapter(getActivity()));
        aMap.getUiSettings().setScaleControlsEnabled(true);

        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        getMySelfPostion();

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void searchClick() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoordinateChanged(ParcelBean parcelBean){
        // The event's payload is ignored and only signals a refresh; a hidden fragment skips it,
        // so the map isn't rebuilt off-screen.
        if(isSupportVisible()){
            getMySelfPostion();
        }
    }

    private void getMySelfPostion(){
        String latitude = LocationUtils.getLatitude(); //纬度
        String longitude = LocationUtils.getLongitude(); //经度
        // Without both stored coordinates, nothing is drawn and no shop request is sent.
        if( TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
            return;
        }
        // Clearing first removes earlier self and shop markers, so repeated refreshes don't stack
        // duplicates.
        aMap.clear();
        // Double.valueOf throws NumberFormatException if a stored coordinate isn't numeric.
        double wd = Double.valueOf(latitude);
        double jd = Double.valueOf(longitude);
        LatLng llt = new LatLng(wd,jd);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(llt);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_self_location)));
        aMap.addMarker(markerOptions);
        // The arguments are the target, zoom 11, tilt 20 degrees and bearing 0, so the camera
        // centres on the user with a slight tilt, facing north.
        CameraPosition cameraPosition = new CameraPosition(llt, 11, 20, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.moveCamera(cameraUpdate);

       getNearbyShop(latitude,longitude);
    }

    private void getNearbyShop(String latitude,String longitude){
        // Longitude is passed before latitude here, the reverse of this method's own parameter
        // order.
        HttpManager.getNearbyShopList(this, UserUtils.getUserid(),longitude,latitude,0,1,5,null,getNearbyShopjsonCallBack);
    }


    JsonCallBack<ParcelBean> getNearbyShopjsonCallBack = new JsonCallBack<ParcelBean>(ParcelBean.class) {

        @Override
        public void onCallBackSuccess(ParcelBean responseData) {
            // A null store list adds no markers; the shop markers join the self marker, because
            // the map was cleared only before the request.
            List<ParcelBean.DataBean.StoreListBean> list  = responseData.getData().getStore_list();
            if(list != null ){
                for(ParcelBean.DataBean.StoreListBean storeListBean : list){
                    double sWd = Double.valueOf(storeListBean.getLat());
                    double sJd = Double.valueOf(storeListBean.getLng());

                    LatLng nearPosition = new LatLng(sWd,sJd);
                    MarkerOptions nearMarkerOptions = new MarkerOptions();
                    nearMarkerOptions.position(nearPosition);
                    // The title is what MyInfoWindowAdapter renders; with no snippet set, only the
                    // title line shows.
                    nearMarkerOptions.title(storeListBean.getStore_name());
                    nearMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_parcel_map_location)));
                    aMap.addMarker(nearMarkerOptions);
                }
            }
        }

        @Override
        public void onCallBackError(String errorMsg) {
            // The application context is used for the toast, so it does not depend on the fragment
            // still being attached.
            CommonUtils.showToast(GoldfingerApplication.applicationInstance,errorMsg);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map's lifecycle ends here, and unregistering stops further events from reaching this
        // destroyed fragment.
        map_parcel_show.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on every visibility change; a grant does nothing extra, while a denial only shows a
     * toast asking for location access.
     */
    public void checkLocationPermission(){
        AndPermission.with(this)
                .permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        CommonUtils.showToast(GoldfingerApplication.applicationInstance,"请授予APP定位权限后继续");
                    }
                }).start();
    }
}
