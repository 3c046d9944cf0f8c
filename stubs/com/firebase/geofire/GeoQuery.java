/*
 * Stand-in for GeoFire's GeoQuery (not the real library).
 * While it has listeners, watches the GeoFire data with a value listener and reports keys whose
 * "l" location is within the radius (haversine great-circle distance, Earth radius 6371 km):
 * exited, entered and moved keys after each change, and ready once after the first data.
 * Use it on the main thread; all callbacks come on the main looper.
 */
package com.firebase.geofire;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeoQuery {
    private static final double EARTH_RADIUS_KM = 6371;

    private final GeoFire geoFire;
    private final GeoLocation center;
    private final double radiusKm;
    private final List<GeoQueryEventListener> listeners = new ArrayList<>();
    private Map<String, GeoLocation> inside = new LinkedHashMap<>();
    private ValueEventListener dataListener;
    private boolean ready;

    GeoQuery(GeoFire geoFire, GeoLocation center, double radiusKm) {
        this.geoFire = geoFire;
        this.center = center;
        this.radiusKm = radiusKm;
    }

    /** The first listener starts watching the data; later ones get only later changes. */
    public void addGeoQueryEventListener(GeoQueryEventListener listener) {
        // The real GeoQuery throws when the same listener is added twice, and replays the keys
        // already inside plus onGeoQueryReady to a listener added after it is ready. This stub
        // accepts duplicates and replays nothing.
        listeners.add(listener);
        if (dataListener == null) {
            dataListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    update(snapshot);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    for (GeoQueryEventListener l : new ArrayList<>(listeners)) {
                        l.onGeoQueryError(error);
                    }
                }
            };
            geoFire.getDatabaseReference().addValueEventListener(dataListener);
        }
    }

    public void removeAllListeners() {
        listeners.clear();
        if (dataListener != null) {
            geoFire.getDatabaseReference().removeEventListener(dataListener);
            dataListener = null;
        }
        inside = new LinkedHashMap<>();
        ready = false;
    }

    private void update(DataSnapshot snapshot) {
        Map<String, GeoLocation> now = new LinkedHashMap<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            GeoLocation location = readLocation(child);
            if (location != null && distanceKm(center, location) <= radiusKm) {
                now.put(child.getKey(), location);
            }
        }
        Map<String, GeoLocation> before = inside;
        inside = now;
        List<GeoQueryEventListener> targets = new ArrayList<>(listeners);
        for (String key : before.keySet()) {
            if (!now.containsKey(key)) {
                for (GeoQueryEventListener l : targets) {
                    l.onKeyExited(key);
                }
            }
        }
        for (Map.Entry<String, GeoLocation> e : now.entrySet()) {
            GeoLocation old = before.get(e.getKey());
            for (GeoQueryEventListener l : targets) {
                if (old == null) {
                    l.onKeyEntered(e.getKey(), e.getValue());
                } else if (!old.equals(e.getValue())) {
                    l.onKeyMoved(e.getKey(), e.getValue());
                }
            }
        }
        if (!ready) {
            ready = true;
            for (GeoQueryEventListener l : targets) {
                l.onGeoQueryReady();
            }
        }
    }

    private static GeoLocation readLocation(DataSnapshot child) {
        Object lat = child.child("l/0").getValue();
        Object lng = child.child("l/1").getValue();
        if (!(lat instanceof Number) || !(lng instanceof Number)) {
            return null;
        }
        try {
            return new GeoLocation(((Number) lat).doubleValue(), ((Number) lng).doubleValue());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static double distanceKm(GeoLocation a, GeoLocation b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
