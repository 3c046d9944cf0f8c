/*
 * Pairs every Boolean it receives with the location Observable given at construction and passes
 * both to UserListListFragment.onPermissionResult, one call per value.
 */
package com.zenrilix.desires.view.fragment;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Passes each Boolean with the Observable fixed at construction to UserListListFragment.
 */
final class UserListListBooleanConsumer implements Consumer<Boolean> {
    private final UserListListFragment fragment;
    /**
     * This Observable is never subscribed here; it is only handed to the fragment with each flag.
     */
    private final Observable<Location> observable;

    public UserListListBooleanConsumer(UserListListFragment fragment, Observable<Location> observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    @Override
    public final void accept(Boolean granted) throws Exception {
        this.fragment.onPermissionResult(this.observable, granted);
    }
}
