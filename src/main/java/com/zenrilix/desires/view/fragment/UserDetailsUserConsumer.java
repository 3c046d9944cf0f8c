/*
 * An RxJava Consumer that delivers each User its stream emits to UserDetailsFragment.onUserLoaded,
 * one call per emission. Any exception thrown there passes out of accept unchanged.
 */
package com.zenrilix.desires.view.fragment;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Hands each emitted User to its UserDetailsFragment.
 */
final class UserDetailsUserConsumer implements Consumer<User> {
    private final UserDetailsFragment fragment;

    public UserDetailsUserConsumer(UserDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(User user) throws Exception {
        this.fragment.onUserLoaded(user);
    }
}
