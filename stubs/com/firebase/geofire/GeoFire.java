/*
 * Stand-in for GeoFire (not the real library).
 * Stores key locations under a database reference as ref/key = {"l": [latitude, longitude]} and
 * makes GeoQuery objects that watch that data for keys inside a circle.
 */
package com.firebase.geofire;

import com.google.firebase.database.DatabaseReference;

import java.util.Arrays;
import java.util.Collections;

public class GeoFire {
    private final DatabaseReference ref;

    public GeoFire(DatabaseReference ref) {
        this.ref = ref;
    }

    public DatabaseReference getDatabaseReference() {
        return ref;
    }

    public void setLocation(String key, GeoLocation location) {
        // Writes only the l list, without the g geohash and the priority that the real GeoFire
        // also stores.
        ref.child(key).setValue(Collections.singletonMap("l", Arrays.asList(location.latitude, location.longitude)));
    }

    /** A query for the keys within radiusKm kilometres of center. */
    public GeoQuery queryAtLocation(GeoLocation center, double radiusKm) {
        return new GeoQuery(this, center, radiusKm);
    }
}
