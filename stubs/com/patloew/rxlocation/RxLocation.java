/*
 * Stand-in for the RxLocation library (not the real one, which wraps Google Play services'
 * fused location): gives Android's own LocationManager fixes as Rx streams.
 */
package com.patloew.rxlocation;

import android.content.Context;

public class RxLocation {
    private final FusedLocation location;

    public RxLocation(Context context) {
        location = new FusedLocation(context.getApplicationContext());
    }

    public FusedLocation location() {
        return location;
    }
}
