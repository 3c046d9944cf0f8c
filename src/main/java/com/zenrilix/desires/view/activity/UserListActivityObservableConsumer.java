/*
 * Forwards a Boolean grant result to UserListActivity.onPermissionResult with the Location
 * Observable, matching the LoginActivity permission adapter.
 */
package com.zenrilix.desires.view.activity;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Pairs the Observable fixed at construction with each emitted Boolean.
 */
final class UserListActivityObservableConsumer implements Consumer<Boolean> {
    private final UserListActivity activity;
    private final Observable<Location> observable;

    public UserListActivityObservableConsumer(UserListActivity activity, Observable<Location> observable) {
        this.activity = activity;
        this.observable = observable;
    }

    @Override
    public final void accept(Boolean granted) throws Exception {
        // RxJava 2 forbids null emissions, so granted is never null here, though it is still a
        // boxed Boolean.
        activity.onPermissionResult(observable, granted);
    }
}
