/*
 * Pairs each Boolean it receives with the location Observable fixed at construction and passes
 * both to UserListMapFragment.onPermissionResult. The Observable is only forwarded and is never
 * subscribed here.
 */
package com.zenrilix.desires.view.fragment;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

final class UserListMapBooleanConsumer implements Consumer<Boolean> {
    private final UserListMapFragment fragment;
    private final Observable<Location> observable;

    public UserListMapBooleanConsumer(UserListMapFragment fragment, Observable<Location> observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    @Override
    public final void accept(Boolean granted) throws Exception {
        this.fragment.onPermissionResult(this.observable, granted);
    }
}
