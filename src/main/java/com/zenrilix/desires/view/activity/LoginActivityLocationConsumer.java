/*
 * Lets a location Observable subscription deliver its values to LoginActivity.onLocationUpdate
 * without the activity implementing Consumer itself; one instance holds one activity reference.
 */
package com.zenrilix.desires.view.activity;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted Location to LoginActivity.
 */
final class LoginActivityLocationConsumer implements Consumer<Location> {
    private final LoginActivity activity;

    public LoginActivityLocationConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Location location) throws Exception {
        activity.onLocationUpdate(location);
    }
}
