/*
 * Adapts an RxJava Consumer callback to BuyActivity, so a User stream subscription can deliver its
 * results to the activity's onUserLoaded method.
 */
package com.zenrilix.desires.view.activity;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Forwards each emitted User to the BuyActivity owner.
 */
final class BuyActivityUserConsumer implements Consumer<User> {
    private final BuyActivity owner;

    public BuyActivityUserConsumer(BuyActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(User user) throws Exception {
        owner.onUserLoaded(user);
    }
}
