package com.zenrilix.desires.view.fragment;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted Location to its UserListMapFragment; a non-Location item throws
 * ClassCastException in accept.
 */
final class UserListMapLocationConsumer implements Consumer {
    private final Object fragment;

    public UserListMapLocationConsumer(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListMapFragment) this.fragment).onLocationUpdate((Location) obj);
    }
}
