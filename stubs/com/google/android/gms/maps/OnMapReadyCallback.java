/*
 * Stand-in for Google Maps' OnMapReadyCallback (not the real SDK): receives the GoogleMap of a
 * SupportMapFragment stand-in once its view exists.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
