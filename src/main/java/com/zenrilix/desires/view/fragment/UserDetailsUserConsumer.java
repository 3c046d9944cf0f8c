package com.zenrilix.desires.view.fragment;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted User to its UserDetailsFragment; a non-User item throws ClassCastException in
 * accept.
 */
final class UserDetailsUserConsumer implements Consumer {
    private final Object fragment;

    public UserDetailsUserConsumer(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserDetailsFragment) this.fragment).onUserLoaded((User) obj);
    }
}
