/*
 * An RxJava Consumer that passes every Location its stream emits to
 * UserListSwipeFragment.onLocationUpdate, one call per update. The fragment is bound once in the
 * constructor.
 */
package com.zenrilix.desires.view.fragment;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted Location to its UserListSwipeFragment.
 */
final class UserListSwipeLocationConsumer implements Consumer<Location> {
    private final UserListSwipeFragment fragment;

    public UserListSwipeLocationConsumer(UserListSwipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Location location) throws Exception {
        this.fragment.onLocationUpdate(location);
    }
}
