package com.zenrilix.desires.view.activity;

import android.location.Location;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted Location to UserListActivity. Non-Location items or an owner of another type
 * throw.
 */
final class UserListActivityLocationConsumer implements Consumer {
    private final Object activity;

    public UserListActivityLocationConsumer(Object obj) {
        activity = obj;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((UserListActivity) activity)._lambda$_com_zenrilix_desires_view_activity_UserListActivity_4458((Location) obj);
    }
}
