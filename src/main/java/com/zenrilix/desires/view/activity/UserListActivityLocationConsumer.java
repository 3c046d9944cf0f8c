package com.zenrilix.desires.view.activity;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted Location to UserListActivity. Non-Location items or an owner of another type
 * throw.
 */
final class UserListActivityLocationConsumer implements Consumer {
    private final Object activity;

    public UserListActivityLocationConsumer(Object obj) {
        activity = obj;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListActivity) activity).onLocationUpdate((Location) obj);
    }
}
