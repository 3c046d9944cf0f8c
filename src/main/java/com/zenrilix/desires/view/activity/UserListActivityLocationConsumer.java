/*
 * Lets a location Observable subscription deliver values to UserListActivity.onLocationUpdate; it
 * mirrors the LoginActivity location adapter but targets this activity.
 */
package com.zenrilix.desires.view.activity;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted Location to UserListActivity.
 */
final class UserListActivityLocationConsumer implements Consumer<Location> {
    private final UserListActivity activity;

    public UserListActivityLocationConsumer(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Location location) throws Exception {
        activity.onLocationUpdate(location);
    }
}
