package com.zenrilix.desires.view.activity;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Forwards each emitted User to the BuyActivity owner. Any other owner or item type throws
 * ClassCastException.
 */
final class BuyActivityUserConsumer implements Consumer {
    private final Object owner;

    public BuyActivityUserConsumer(Object obj) {
        owner = obj;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((BuyActivity) owner).onUserLoaded((User) obj);
    }
}
