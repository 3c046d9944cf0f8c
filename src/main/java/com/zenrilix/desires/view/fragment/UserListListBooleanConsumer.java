package com.zenrilix.desires.view.fragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Passes each Boolean with the Observable fixed at construction to UserListListFragment; a
 * non-Boolean item throws ClassCastException.
 */
final class UserListListBooleanConsumer implements Consumer {
    private final Object fragment;
    private final Object observable;

    public UserListListBooleanConsumer(Object fragment, Object observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListListFragment) this.fragment).onPermissionResult((Observable) this.observable, (Boolean) obj);
    }
}
