/*
 * Stand-in for the Google Maps MapView API (play-services-maps): the served library no longer has
 * MapView.getMap(), and a map renderer needs Google's servers. No map is drawn: the camera target
 * is shown as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
