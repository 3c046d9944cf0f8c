package com.zenrilix.desires.view.activity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Keeps the Observable given at construction and passes it to LoginActivity along with each
 * emitted Boolean.
 */
final class LoginActivityObservableConsumer implements Consumer {
    private final Object activity;
    private final Object observable;

    public LoginActivityObservableConsumer(Object obj, Object obj2) {
        activity = obj;
        observable = obj2;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((LoginActivity) activity).onPermissionResult((Observable) observable, (Boolean) obj);
    }
}
