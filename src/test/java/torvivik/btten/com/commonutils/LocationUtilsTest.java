/*
 * Robolectric test that LocationUtils, after init with location permission granted, keeps the
 * latest simulated fix as latitude and longitude strings. After onStop, a new fix no longer
 * changes those values.
 */
package torvivik.btten.com.commonutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import torvivik.btten.com.LibaryApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibaryApplication.class)
public class LocationUtilsTest {

    /**
     * Stamps the fix with the current time, since a new Location otherwise carries time 0.
     */
    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aFixLandsUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        LocationUtils.getLocationServiceInstance().init(app);

        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.5, 121.25));
        // Idles the main looper so the simulated fix reaches the registered listener before the
        // values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.5", LocationUtils.getLatitude());
        assertEquals("121.25", LocationUtils.getLongitude());

        LocationUtils.getLocationServiceInstance().onStop();
        // A fix from another provider after onStop must leave the stored latitude at 31.5.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1.0, 2.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.5", LocationUtils.getLatitude());
    }
}
