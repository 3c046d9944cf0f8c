package com.zenrilix.desires.view.activity;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Forwards each emitted User to the BuyActivity$1 owner. Any other owner or item type throws
 * ClassCastException.
 */
final class BuyActivityUserConsumer implements Consumer {
    private final Object owner;

    public BuyActivityUserConsumer(Object obj) {
        owner = obj;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((BuyActivity$1) owner)._lambda$_com_zenrilix_desires_view_activity_BuyActivity$1_3378((User) obj);
    }
}
