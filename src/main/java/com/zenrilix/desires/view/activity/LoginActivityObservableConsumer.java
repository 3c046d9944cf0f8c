/*
 * Passes a Boolean grant result to LoginActivity.onPermissionResult along with the Location
 * Observable fixed at construction.
 */
package com.zenrilix.desires.view.activity;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

final class LoginActivityObservableConsumer implements Consumer<Boolean> {
    private final LoginActivity activity;
    /**
     * Kept so each Boolean result reaches the activity paired with this same Location stream.
     */
    private final Observable<Location> observable;

    public LoginActivityObservableConsumer(LoginActivity activity, Observable<Location> observable) {
        this.activity = activity;
        this.observable = observable;
    }

    @Override
    public final void accept(Boolean granted) throws Exception {
        activity.onPermissionResult(observable, granted);
    }
}
