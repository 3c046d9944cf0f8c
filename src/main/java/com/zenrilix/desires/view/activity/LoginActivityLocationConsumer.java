package com.zenrilix.desires.view.activity;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Each emitted item must be a Location and the owner a LoginActivity, or accept throws.
 */
final class LoginActivityLocationConsumer implements Consumer {
    private final Object activity;

    public LoginActivityLocationConsumer(Object obj) {
        activity = obj;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((LoginActivity) activity).onLocationUpdate((Location) obj);
    }
}
