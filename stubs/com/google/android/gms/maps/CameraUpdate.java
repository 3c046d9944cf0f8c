/*
 * Stand-in for Google Maps' CameraUpdate (not the real SDK): a camera move for the map
 * stand-in, a new target and, if given, a new zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    /** NaN keeps the current zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        if (target == null) {
            throw new IllegalArgumentException("A camera update needs a target");
        }
        this.target = target;
        this.zoom = zoom;
    }
}
