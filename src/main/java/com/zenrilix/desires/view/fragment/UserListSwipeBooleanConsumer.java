/*
 * Pairs every Boolean it receives with the location Observable given at construction and passes
 * both to UserListSwipeFragment.onPermissionResult, one call per value.
 */
package com.zenrilix.desires.view.fragment;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Passes each Boolean with the Observable fixed at construction to UserListSwipeFragment.
 */
final class UserListSwipeBooleanConsumer implements Consumer<Boolean> {
    private final UserListSwipeFragment fragment;
    /**
     * This Observable is never subscribed here; the same instance goes to the fragment with every
     * flag.
     */
    private final Observable<Location> observable;

    public UserListSwipeBooleanConsumer(UserListSwipeFragment fragment, Observable<Location> observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    @Override
    public final void accept(Boolean granted) throws Exception {
        this.fragment.onPermissionResult(this.observable, granted);
    }
}
