package com.zenrilix.desires.view.fragment;

import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.google.firebase.database.DatabaseReference;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Feeds each emitted User, plus five values captured at construction, to a static handler on
 * UserListMapFragment; no fragment instance is held.
 */
final class UserListMapFirstUserConsumer implements Consumer {
    private final Object databaseReference;
    private final Object key;
    private final Object key2;
    private final Object map;
    private final Object userKill;

    public UserListMapFirstUserConsumer(Object userKill, Object map, Object key, Object databaseReference, Object key2) {
        this.userKill = userKill;
        this.map = map;
        this.key = key;
        this.databaseReference = databaseReference;
        this.key2 = key2;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // key and key2 are both cast to String, so swapping them still compiles.
        UserListMapFragment.onAnimalLoaded((UserKill) this.userKill, (Map) this.map, (String) this.key, (DatabaseReference) this.databaseReference, (String) this.key2, (User) obj);
    }
}
