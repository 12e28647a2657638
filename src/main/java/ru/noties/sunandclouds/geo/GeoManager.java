package ru.noties.sunandclouds.geo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import ru.noties.sunandclouds.AppContext;
import ru.noties.sunandclouds.task.EventManager;

/**
 * Asks for the location permission and a location, and posts the result as a GeoEvent.
 */
public class GeoManager {

    private static final GeoManager sInstance = new GeoManager();

    private static final int REQUEST_CODE = 71;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER
    };

    public static GeoManager get() {
        return sInstance;
    }

    /**
     * False for NaN or out of range values.
     */
    public static boolean isValidLatLng(double lat, double lon) {
        return lat >= -90D && lat <= 90D && lon >= -180D && lon <= 180D;
    }

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            post(location);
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

    private GeoManager() {}

    /**
     * Without the permission asks for it; with it takes a location, and when no location provider
     * is on opens the system's location settings.
     */
    public void requestLocation(Activity activity) {
        final int fine = ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]);
        final int coarse = ContextCompat.checkSelfPermission(activity, PERMISSIONS[1]);
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        } else if (!takeLocation()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
        }
    }

    /**
     * True only for its own request: tries again when granted, else posts a null location.
     */
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        boolean granted = false;
        for (final int result: grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            requestLocation(activity);
        } else {
            post(null);
        }
        return true;
    }

    /**
     * True only for its own request, back from the location settings: tries again, posting a null
     * location when there is still none.
     */
    public boolean onActivityResult(int resultCode, int requestCode) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (!takeLocation()) {
            post(null);
        }
        return true;
    }

    /**
     * Posts the last known location of an enabled provider, else asks it for one single update;
     * false when no provider is enabled.
     */
    @SuppressWarnings("MissingPermission")
    private boolean takeLocation() {
        final LocationManager manager = (LocationManager) AppContext.getSystemService(Context.LOCATION_SERVICE);
        String enabled = null;
        for (final String provider: PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    post(location);
                    return true;
                }
                enabled = provider;
            }
        }
        if (enabled == null) {
            return false;
        }
        manager.requestSingleUpdate(enabled, mListener, Looper.getMainLooper());
        return true;
    }

    private static void post(Location location) {
        EventManager.post(new GeoEvent().setValue(location));
    }
}
