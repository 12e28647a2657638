/*
 * Stand-in for the Google Maps MapView API (play-services-maps): the served library no longer has
 * MapView.getMap(), and a map renderer needs Google's servers. No map is drawn: the camera target
 * is shown as plain text.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
