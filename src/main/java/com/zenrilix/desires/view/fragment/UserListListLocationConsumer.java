package com.zenrilix.desires.view.fragment;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted Location to its UserListListFragment; with a raw Consumer, only this cast
 * checks the item type.
 */
final class UserListListLocationConsumer implements Consumer {
    private final Object fragment;

    public UserListListLocationConsumer(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListListFragment) this.fragment).onLocationUpdate((Location) obj);
    }
}
