package com.zenrilix.desires.view.fragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Pairs each emitted Boolean with the Observable captured at construction, so every call receives
 * that same Observable instance.
 */
final class UserListMapBooleanConsumer implements Consumer {
    private final Object fragment;
    private final Object observable;

    public UserListMapBooleanConsumer(Object fragment, Object observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListMapFragment) this.fragment).onPermissionResult((Observable) this.observable, (Boolean) obj);
    }
}
