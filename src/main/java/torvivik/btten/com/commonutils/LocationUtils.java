/*
 * Listens to the network and GPS location providers and saves each fix as latitude and longitude
 * strings in a private preferences file, which the static getters read back. The single instance
 * must get init before anything else: init stores the context, looks up the LocationManager and
 * registers the listener. onStop unregisters it. Reads and writes go through the application
 * object's context, not the one passed to init.
 */
package torvivik.btten.com.commonutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import torvivik.btten.com.LibaryApplication;


public class LocationUtils{

    public static String SELF_LATITUDE = "latitude";
    public static String SELF_LONGITUDE  = "longitude";

    private static LocationUtils locationUtils;
    /**
     * Set by init; initLocation reads it, so it must be assigned first.
     */
    private static Context applicationContext;

    public static LocationUtils getLocationServiceInstance(){
        if(locationUtils == null){
            locationUtils = new LocationUtils();
        }
        return locationUtils;
    }


    private LocationUtils(){

    }

    /**
     * The order matters: initLocation needs the stored context, and onStart needs the
     * LocationManager that initLocation fetches.
     */
    public void init(Context context) {
        applicationContext = context;
        initLocation();
        onStart();
    }



    /**
     * Returns an empty string until the first fix has been saved.
     */
    public static String getLatitude(){
        return LocationUtils.getString(LocationUtils.SELF_LATITUDE);
    }


    public static String getLongitude(){
        return LocationUtils.getString(LocationUtils.SELF_LONGITUDE);
    }

    /**
     * Only String, Integer and Boolean values are written; anything else leaves the editor empty,
     * and apply still runs. apply writes to disk in the background.
     */
    public static void put(String key,Object value) {
        SharedPreferences sharedPreferences = LibaryApplication.libaryApplication.getSharedPreferences("locationBtten",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(value instanceof String){
            editor.putString(key,(String)value);
        } else if(value instanceof Integer){
            editor.putInt(key,(Integer)value);
        }else if(value instanceof Boolean){
            editor.putBoolean(key,(Boolean)value);
        }
        editor.apply();
    }

    /**
     * Gives an empty string when the key is missing.
     */
    public static  String getString(String key) {
        SharedPreferences sharedPreferences = LibaryApplication.libaryApplication.getSharedPreferences("locationBtten",Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,"");
    }

    private LocationManager locationManager;
    // Each fix is stored as strings, where getLatitude/getLongitude read it.
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            put(SELF_LATITUDE, String.valueOf(location.getLatitude()));
            put(SELF_LONGITUDE, String.valueOf(location.getLongitude()));
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        @Override
        public void onProviderEnabled(String provider) {}
        @Override
        public void onProviderDisabled(String provider) {}
    };

    private void initLocation(){
        locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks the network and GPS providers the device has for updates; without the location
     * permission a provider is skipped.
     */
    public void onStart() {
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!locationManager.getAllProviders().contains(provider)) continue;
            try {
                // Updates arrive at most every 5000 ms and only after at least 10 metres of
                // movement.
                locationManager.requestLocationUpdates(provider, 5000, 10, locationListener);
            } catch (SecurityException e) {
                // 没有定位权限
            }
        }
    }



    /**
     * The null check lets onStop run safely even if init was never called.
     */
    public void onStop() {
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }



}
