/*
 * Connects device location to the geofire index under USER_GEOFIRE. updates builds the RxLocation
 * stream, and buildGoogleApiClient subscribes to it once a permission check passes. savePosition
 * keeps each fix in the static lastLocation and, for a signed-in user, writes it through
 * setPosition. The static members are shared by every screen, so the most recent writer's fix is
 * the one kept.
 */
package com.zenrilix.desires.helper.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.zenrilix.desires.AppData;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.patloew.rxlocation.RxLocation;

import io.reactivex.Observable;

/**
 * Follows the device position while location permission is granted: keeps the last fix and the
 * signed-in user's position in geofire.
 */
public class GeoLocationHelper {

    /**
     * The newest fix of any screen or of this helper; null until the first one.
     */
    public static Location lastLocation;

    private final Context context;

    public GeoLocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts location updates if a location permission is granted; without one nothing starts.
     */
    public void buildGoogleApiClient() {
        // Either permission is enough to start the updates.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Each fix goes to savePosition; an error is printed and ends the stream.
            updates(context).subscribe(GeoLocationHelper::savePosition, Throwable::printStackTrace);
        }
    }

    /**
     * Low-power device fixes about every 5000 ms; the caller must hold a location permission.
     */
    public static Observable<Location> updates(Context context) {
        // PRIORITY_LOW_POWER trades accuracy for battery, and setInterval asks for a fix about
        // every 5000 ms but does not guarantee that rate.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                .setInterval(5000);
        return new RxLocation(context).location().updates(locationRequest);
    }

    /**
     * Keeps the fix and, when a user is signed in, writes it to geofire under the user's uid.
     */
    public static void savePosition(Location location) {
        // Stored before the auth check, so the fix is kept even when no one is signed in, and
        // UserDao.setUserPosition can use it after sign-in.
        lastLocation = location;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            setPosition(user.getUid(), location);
        }
    }

    /**
     * Writes the position of uid to geofire.
     */
    public static void setPosition(String uid, Location location) {
        // A new GeoFire is built on the USER_GEOFIRE reference for each call. The uid is the
        // geofire key, so a later call overwrites the earlier position.
        new GeoFire(FirebaseDatabase.getInstance().getReference(AppData.USER_GEOFIRE))
                .setLocation(uid, new GeoLocation(location.getLatitude(), location.getLongitude()));
    }
}
