package com.zenrilix.desires.view.fragment;

import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.google.firebase.database.DatabaseReference;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Holds the same captured values as UserListMapFirstUserConsumer and sends each User to the same
 * static handler.
 */
final class UserListMapSecondUserConsumer implements Consumer {
    private final Object databaseReference;
    private final Object key;
    private final Object key2;
    private final Object map;
    private final Object userKill;

    public UserListMapSecondUserConsumer(Object userKill, Object map, Object key, Object databaseReference, Object key2) {
        this.userKill = userKill;
        this.map = map;
        this.key = key;
        this.databaseReference = databaseReference;
        this.key2 = key2;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Argument order must match the constructor's; key and key2 share one type, so a swap goes
        // unnoticed.
        UserListMapFragment.onAnimalLoaded((UserKill) this.userKill, (Map) this.map, (String) this.key, (DatabaseReference) this.databaseReference, (String) this.key2, (User) obj);
    }
}
