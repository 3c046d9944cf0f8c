/*
 * Stand-in for RxLocation's FusedLocation (not the real one): location fixes from Android's
 * LocationManager. updates() listens on every enabled provider (the passive one only for
 * PRIORITY_NO_POWER, or when no other is enabled), on the main looper, and stops listening
 * on dispose. Without ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION a SecurityException goes
 * to onError (checked here too, as Robolectric's LocationManager does not check).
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

import io.reactivex.Observable;

public class FusedLocation {
    private final Context context;

    FusedLocation(Context context) {
        this.context = context;
    }

    public Observable<Location> updates(final LocationRequest request) {
        return Observable.create(emitter -> {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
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
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                emitter.tryOnError(new SecurityException("Location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION"));
                return;
            }
            for (String provider : providersFor(manager, request.getPriority())) {
                // The request's smallest displacement, fastest interval and number of updates are
                // ignored here, so the stream never completes on its own, while the fused provider
                // honours them.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, Looper.getMainLooper());
            }
        });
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
