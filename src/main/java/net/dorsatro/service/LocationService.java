/*
 * Gets a LocationManager on creation. Between requestLocationUpdates and removeLocationUpdates, it
 * forwards each GPS fix through one listener as an in-app broadcast. Clients bind, take the
 * service from LocalBinder, and start or stop updates themselves, so binding alone starts nothing.
 */
package net.dorsatro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Bound service that follows the device position through the LocationManager and passes each fix
 * on as a local broadcast (ACTION_BROADCAST, the Location in EXTRA_LOCATION).
 */
public class LocationService extends Service {

    private static final String TAG = "LocationService";
    private static final String PACKAGE_NAME = "net.dorsatro.service.locationupdatesforegroundservice";
    public static final String ACTION_BROADCAST = PACKAGE_NAME + ".broadcast";
    public static final String EXTRA_LOCATION = PACKAGE_NAME + ".location";

    /**
     * Minimum time between fixes, 10000 ms, that is 10 s; the distance limit passed beside it is
     * 0, so a fix is never held back for lack of movement.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private final IBinder mBinder = new LocalBinder();
    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Intent intent = new Intent(ACTION_BROADCAST);
            intent.putExtra(EXTRA_LOCATION, location);
            // LocalBroadcastManager delivers only to receivers registered in this process, so the
            // fix stays inside the app.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Same-process binding: onBind always returns this one binder, and getService gives callers
     * the service object itself.
     */
    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Starts GPS updates; without the location permission it only logs. */
    public void requestLocationUpdates() {
        try {
            // Callbacks run on the main looper, and the same listener object is used for every
            // request and for removeUpdates.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_IN_MILLISECONDS, 0,
                    locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + e);
        }
    }

    public void removeLocationUpdates() {
        locationManager.removeUpdates(locationListener);
    }
}
