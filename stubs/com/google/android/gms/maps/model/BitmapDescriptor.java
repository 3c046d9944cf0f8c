/*
 * Stand-in for Google Maps' BitmapDescriptor (not the real SDK): names the image of a marker, a
 * drawable resource, which the map stand-in loads when it shows the marker.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The image as a drawable (used by the map stand-in's view). */
    public Drawable loadDrawable(Context context) {
        // The real BitmapDescriptor has no public loadDrawable and is opaque.
        return ContextCompat.getDrawable(context, resourceId);
    }
}
