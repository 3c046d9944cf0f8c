package com.zenrilix.desires.view.fragment;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted User to its UserDesiresFragment; a non-User item throws ClassCastException in
 * accept.
 */
final class UserDesiresUserConsumer implements Consumer {
    private final Object fragment;

    public UserDesiresUserConsumer(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserDesiresFragment) this.fragment).onUserLoaded((User) obj);
    }
}
