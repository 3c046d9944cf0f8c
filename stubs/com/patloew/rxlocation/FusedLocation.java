/*
 * Stand-in for RxLocation's FusedLocation (not the real one): location fixes from Android's
 * LocationManager. updates() listens on every enabled provider (the passive one only for
 * PRIORITY_NO_POWER, or when no other is enabled), on the main looper, and stops listening
 * on dispose; lastLocation() is the newest last-known fix of the enabled providers. Without
 * ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION a SecurityException goes to onError (checked
 * here too, as Robolectric's LocationManager does not check).
 */
package com.patloew.rxlocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class FusedLocation {
    private final Context context;

    FusedLocation(Context context) {
        this.context = context;
    }

    public Observable<Location> updates(final LocationRequest request) {
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(final ObservableEmitter<Location> emitter) {
                final LocationManager manager = locationManager();
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        emitter.onNext(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        manager.removeUpdates(listener);
                    }
                });
                try {
                    checkPermission();
                    for (String provider : providersFor(manager, request.getPriority())) {
                        manager.requestLocationUpdates(provider, request.getInterval(), 0f,
                                listener, Looper.getMainLooper());
                    }
                } catch (SecurityException e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    public Maybe<Location> lastLocation() {
        return Maybe.create(new MaybeOnSubscribe<Location>() {
            @Override
            public void subscribe(MaybeEmitter<Location> emitter) {
                LocationManager manager = locationManager();
                Location newest = null;
                try {
                    checkPermission();
                    for (String provider : manager.getProviders(true)) {
                        Location location = manager.getLastKnownLocation(provider);
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    }
                } catch (SecurityException e) {
                    emitter.tryOnError(e);
                    return;
                }
                if (newest != null) {
                    emitter.onSuccess(newest);
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "Location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> providersFor(LocationManager manager, int priority) {
        List<String> providers = new ArrayList<>();
        if (priority != LocationRequest.PRIORITY_NO_POWER) {
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    providers.add(provider);
                }
            }
        }
        if (providers.isEmpty()) {
            providers.add(LocationManager.PASSIVE_PROVIDER);
        }
        return providers;
    }
}
