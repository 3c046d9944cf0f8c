package com.zenrilix.desires.view.fragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Passes each Boolean with the Observable fixed at construction to UserListSwipeFragment; a
 * non-Boolean item throws ClassCastException.
 */
final class UserListSwipeBooleanConsumer implements Consumer {
    private final Object fragment;
    private final Object observable;

    public UserListSwipeBooleanConsumer(Object fragment, Object observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListSwipeFragment) this.fragment).onPermissionResult((Observable) this.observable, (Boolean) obj);
    }
}
