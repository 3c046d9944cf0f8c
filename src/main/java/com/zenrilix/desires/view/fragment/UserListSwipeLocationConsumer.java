package com.zenrilix.desires.view.fragment;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted Location to its UserListSwipeFragment; with a raw Consumer, only this cast
 * checks the item type.
 */
final class UserListSwipeLocationConsumer implements Consumer {
    private final Object fragment;

    public UserListSwipeLocationConsumer(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListSwipeFragment) this.fragment).onLocationUpdate((Location) obj);
    }
}
