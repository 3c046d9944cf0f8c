/*
 * Stand-in for Google Maps' UiSettings (not the real SDK): the gesture and control switches of
 * the map stand-in, which has no gestures or on-screen controls, so they change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
