package com.zenrilix.desires.view.activity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Pairs the Observable fixed at construction with each emitted Boolean. Items of any other type
 * throw ClassCastException.
 */
final class UserListActivityObservableConsumer implements Consumer {
    private final Object activity;
    private final Object observable;

    public UserListActivityObservableConsumer(Object obj, Object obj2) {
        activity = obj;
        observable = obj2;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListActivity) activity).onPermissionResult((Observable) observable, (Boolean) obj);
    }
}
